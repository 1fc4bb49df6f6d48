package com.landario.laobanmeng.services.utils;

/**
 * Passwords leave the app only in this form; the server stores and compares the encoded text.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return Md5Util.md5(password);
    }
}
