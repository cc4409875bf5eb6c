/*
 * Sends any number of string keys, possibly none, to the listener.
 */
package com.altebex.callback;

public interface FragmentCallback {
    void switchCallback(String... Key);
}
