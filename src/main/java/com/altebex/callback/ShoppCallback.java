package com.altebex.callback;

/**
 * Events keyed by position: delete one, update a total, or delete all.
 */
public interface ShoppCallback {
    void deleteCallback(int position);

    void totalCallback(String s1, int position);

    void deleteAllCallback(int status);

}
