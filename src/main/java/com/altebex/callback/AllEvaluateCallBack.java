/*
 * Reports a state together with the list position it concerns.
 */
package com.altebex.callback;

public interface AllEvaluateCallBack {
    void callback(int state, int position);

}
