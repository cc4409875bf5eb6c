package com.altebex.callback;

public interface MyOrderCallback {

     /**
      * Carries a message, a position and one more int value.
      */
     void Callback(String msg, int position, int i);
     void OrderCallback(int id);
}
