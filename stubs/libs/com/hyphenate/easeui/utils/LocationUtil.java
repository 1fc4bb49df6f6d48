/*
 * Stand-in for the app's own addition to EaseUI (not in stock EaseUI, not in the tree): keeps the last
 * device location, for EaseUI's location messages, in shared preferences. Only the member called.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

public class LocationUtil {

    private static final String PREFS = "ease_location";

    public void saveLocation(Context context, double latitude, double longitude, String address) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("latitude", String.valueOf(latitude))
                .putString("longitude", String.valueOf(longitude))
                .putString("address", address)
                .apply();
    }
}
