/*
 * Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served here): opening and closing rows by
 * position. Own code written from the app's callers.
 */
package com.daimajia.swipe.interfaces;

import com.daimajia.swipe.SwipeLayout;

public interface SwipeItemMangerInterface {

    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    boolean isOpen(int position);
}
