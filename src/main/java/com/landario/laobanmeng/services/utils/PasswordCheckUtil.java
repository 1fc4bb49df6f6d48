/*
 * Splits comma-separated text into a list, and checks a password against its confirmation. The
 * check reports the first problem it finds through an application toast.
 */
package com.landario.laobanmeng.services.utils;

import android.text.TextUtils;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;

import java.util.Arrays;
import java.util.List;

public class PasswordCheckUtil {

    public static List<String> splitCommaList(String baseString) {
        // Returns null, not an empty list, for null or empty input.
        return TextUtils.isEmpty(baseString) ? null : Arrays.asList(baseString.split(","));
    }

    /**
     * The checks run in order, and only the first failing one shows its toast. For example, "abc"
     * with "abc" passes the empty and equality checks, then fails the 8-character minimum. Null
     * arguments are not handled.
     */
    public static boolean isPasswordValid(String password, String passwordConfirm) {
        boolean flag = false;
        if (password.isEmpty() || passwordConfirm.isEmpty()) {
            MainApp.getInstance().showToast(R.string.register_pw_empty_error);
        } else if (!TextUtils.equals(password, passwordConfirm)) {
            MainApp.getInstance().showToast(R.string.register_pw_unequal_error);
        } else if (password.length() < 8) {
            MainApp.getInstance().showToast(R.string.register_pw_less_error);
        } else {
            flag = true;
        }
        return flag;
    }
}
