/*
 * Plain stand-in for the fir.im SDK (im.fir.sdk, not served here): fir.im is an online service for
 * crash reports and app updates, which is not rebuilt. init only records that it ran.
 */
package im.fir.sdk;

import android.content.Context;
import android.util.Log;

public final class FIR {

    private FIR() {
    }

    public static void init(Context context) {
        Log.i("FIR", "fir.im stand-in: no crash reports or update checks are sent");
    }
}
