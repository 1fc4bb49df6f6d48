/*
 * Hashes text to a lowercase hex MD5 string, the form PasswordEncoder sends passwords in.
 */
package com.landario.laobanmeng.services.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Lowercase hex MD5 of the UTF-8 text, two digits a byte.
     */
    public static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes in 0–255, so each byte prints as exactly
                // two digits.
                result.append(String.format("%02x", b & 0xff));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
