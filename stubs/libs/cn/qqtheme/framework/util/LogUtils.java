/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework, not served here): debug logging of the picker
 * views. Own code written from the app's callers.
 */
package cn.qqtheme.framework.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "AndroidPicker";

    private LogUtils() {
    }

    public static void debug(Object object, String message) {
        Log.d(TAG, object.getClass().getSimpleName() + ": " + message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }
}
