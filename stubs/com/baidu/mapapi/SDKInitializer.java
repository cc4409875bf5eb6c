/*
 * Stand-in for the Baidu map SDK (not served on any registry). No map is rebuilt here: the app
 * only initialises the SDK at start.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Does nothing, whereas Baidu's call sets up the map SDK.
     */
    public static void initialize(Context context) {
    }
}
