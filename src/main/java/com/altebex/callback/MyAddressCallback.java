/*
 * Passes a type together with an address id to the listener.
 */
package com.altebex.callback;

public interface MyAddressCallback {
    void Callback(int type,int addressId);


}
