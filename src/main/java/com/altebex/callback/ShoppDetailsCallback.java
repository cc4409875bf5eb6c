/*
 * Passes one list position to the listener through a single hook.
 */
package com.altebex.callback;

public interface ShoppDetailsCallback {
     void specificaCallback(int position);
}
