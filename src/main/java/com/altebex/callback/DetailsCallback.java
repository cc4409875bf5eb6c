/*
 * Passes a single integer type from the caller to its listener.
 */
package com.altebex.callback;

public interface DetailsCallback {
    void Callback(int type);
}
