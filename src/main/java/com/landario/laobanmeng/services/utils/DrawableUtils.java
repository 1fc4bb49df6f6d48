/*
 * Fetches drawables through the support library and turns an image file into a smaller JPEG.
 * compressImage first reads only the image bounds and then decodes at a power-of-two sample size.
 * It scales the long side down to MAX_SIZE exactly, and rotates camera shots by the angle
 * readDegree gets from EXIF. It then writes a new file into FileUtil's image folder.
 */
package com.landario.laobanmeng.services.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class DrawableUtils {
    /**
     * Long-side limit in pixels. It is used both to pick the sample size and for the final exact
     * scale.
     */
    private static final int MAX_SIZE = 1280;

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Writes a JPEG copy, at most MAX_SIZE pixels on its long side, into the image folder and
     * returns its path. A camera photo (fromCamera) is also turned upright by its EXIF
     * orientation. A file that does not decode as an image is returned as it is.
     */
    public static String compressImage(String path, boolean fromCamera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In a bounds-only pass, decodeFile fills outWidth and outHeight without allocating any
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Zero or negative bounds mean the file did not decode as an image, so the input path is
        // handed back.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        int sampleSize = 1;
        // Doubles the sample size while one more halving still leaves the long side at or above
        // MAX_SIZE. For example, 4000 px gives 4000/2=2000 (so sampleSize becomes 2), then
        // 4000/4=1000 (stop), so the image decodes at about 2000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        // Fresh options turn bounds-only mode off so the real pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIZE) {
            // Sampling only reaches powers of two, so this exact scale does the rest. For example,
            // 2000 px gets scale 0.64 and becomes 1280, and the short side is rounded and kept at
            // least 1.
            float scale = (float) MAX_SIZE / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // Rotation runs after scaling, on the smaller bitmap, and non-camera images skip the EXIF
        // read.
        int degree = fromCamera ? readDegree(path) : 0;
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // A random name gives each call its own file.
        File output = new File(FileUtil.getImageDir(), UUID.randomUUID().toString() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return output.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            // If the output file cannot be opened or written, the caller gets the original path
            // back.
            return path;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to a degree count for Matrix.postRotate. Any other
     * orientation, a missing tag or an unreadable file gives 0.
     */
    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
