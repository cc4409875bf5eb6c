package com.altebex.callback;

/**
 * Events of the list: delete one, update a total (state 1 checked, 2 unchecked), or delete all.
 */
public interface ShoppCallback {
    void deleteCallback(int position);

    void totalCallback(String item, int state);

    void deleteAllCallback(int status);

}
