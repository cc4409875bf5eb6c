/*
 * Passes a name string to the listener's delSystem hook.
 */
package com.altebex.callback;

public interface SystemMsgCallBack {
    void delSystem(String name);
}
