/*
 * Passes one list position from the caller to its listener.
 */
package com.altebex.callback;

public interface EvaluateCallback {
    void Callback(int position);
}
