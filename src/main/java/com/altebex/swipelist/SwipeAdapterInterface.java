/*
 * Lets an adapter report the swipe layout resource for each list position.
 */
package com.altebex.swipelist;

public interface SwipeAdapterInterface {

	public int getSwipeLayoutResourceId(int position);


}
