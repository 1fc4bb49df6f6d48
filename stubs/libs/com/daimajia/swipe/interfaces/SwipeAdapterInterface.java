/*
 * Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served here): what a swipe adapter tells
 * its manager. Own code written from the app's callers.
 */
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {

    /** Id of the SwipeLayout inside the row at this position. */
    int getSwipeLayoutResourceId(int position);
}
