/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout, not served here): title and icons of one tab.
 * Own code written from the app's callers.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
