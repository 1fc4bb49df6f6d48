/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout, not served here): taps on a tab. Own code
 * written from the app's callers.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tab other than the current one was tapped and is now current. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
