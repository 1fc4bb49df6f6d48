/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework, not served here): reads a whole stream as UTF-8
 * text. Own code written from the app's callers.
 */
package cn.qqtheme.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** Reads the stream to its end and closes it; null when it can't be read. */
    public static String toString(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.verbose("toString failed: " + e);
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
