/*
 * Starts activities from an Activity by explicit target class. The four methods cover a plain
 * launch, a launch with a Bundle of extras, and launches that request a result with a request
 * code. A result returns to the calling activity under the code passed in.
 */
package com.landario.laobanmeng.services.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    public static void startActivity(Activity from, Class target) {
        Intent intent = new Intent(from, target);
        from.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class target, int code) {
        Intent intent = new Intent(activity, target);
        activity.startActivityForResult(intent, code);
    }

    public static void startActivityWithBundle(Activity activity, Class target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        // The bundle's entries are copied into the intent's extras, where the target activity
        // reads them.
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startActivityWithBundleForResult(Activity activity, Class target, Bundle bundle, int code) {
        Intent intent = new Intent(activity, target);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, code);
    }
}
