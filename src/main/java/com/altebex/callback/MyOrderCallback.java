package com.altebex.callback;

public interface MyOrderCallback {

     /**
      * Carries the button tapped ("左" or "右"), the order's status (0 to 6) and its position.
      */
     void Callback(String button, int status, int position);
     void OrderCallback(int position);
}
