/*
 * Three position-based hooks; delete and total each also carry a boolean flag.
 */
package com.altebex.callback;

public interface ShoppCartCallBack {
     void deleteCallback(int position,boolean cb);
     void totalCallback(int position,boolean isCb);
     void toSpecifiCallback(int position);
}
