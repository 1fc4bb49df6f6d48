/*
 * Places a drawable to the left or right of a TextView's text, with padding given in dp. A
 * resource id of 0 clears every compound drawable instead.
 */
package com.landario.laobanmeng.services.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewDrawableUtil {

    /**
     * An id of 0 removes all four compound drawables, not only the right one.
     */
    public static void setRightDrawable(int imgResId, Context context, TextView textView, int paddingInDp) {
        if (imgResId == 0){
            textView.setCompoundDrawables(null,null,null,null);
        }else{
            Drawable drawable = context.getResources().getDrawable(imgResId);
            // setCompoundDrawables draws using the drawable's bounds, so they are set here to the
            // drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(DensityUtils.dpToPx(context, paddingInDp));
        }
    }

    public static void setLeftDrawable(int imgResId, TextView textView) {
        // Uses the TextView's own context and a fixed 3 dp padding.
        setLeftDrawableWithPadding(imgResId, textView.getContext(), textView, 3);
    }

    public static void setLeftDrawableWithPadding(int imgResId, Context context, TextView textView, int paddingInDpi) {
        if (imgResId == 0){
            textView.setCompoundDrawables(null,null,null,null);
        }else {
            Drawable drawable = context.getResources().getDrawable(imgResId);
            drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(DensityUtils.dpToPx(context,paddingInDpi));
        }
    }
}
