/*
 * Passes info-level messages straight to android.util.Log under the given tag.
 */
package com.altebex.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
