/*
 * Asks the listener to delete the item at a position.
 */
package com.altebex.callback;

public interface CollectionCallback {

    void deleteCallback(int position);
}
