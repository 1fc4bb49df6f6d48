/*
 * Stand-in for StatusBarUtil (com.jaeger.library, not served here): colours the status bar of an
 * activity (Android 5.0 and later). Own code written from the app's callers; only the members they
 * call.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {

    /** Alpha of the dark veil that setColor lays over the colour. */
    private static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    private StatusBarUtil() {
    }

    /** The colour darkened by a half-transparent black veil, as a translucent bar looks. */
    public static void setColor(Activity activity, int color) {
        float keep = 1 - DEFAULT_STATUS_BAR_ALPHA / 255f;
        setStatusBarColor(activity, Color.argb(255, (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }

    /** The colour as it is. */
    public static void setColorNoTranslucent(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    private static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
