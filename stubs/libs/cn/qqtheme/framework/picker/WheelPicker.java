/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework, not served here): a bottom popup of wheels, with
 * the look its wheels share. Own code written from the app's callers; only the members they call.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import cn.qqtheme.framework.popup.ConfirmPopup;

public abstract class WheelPicker extends ConfirmPopup {

    /** In sp. */
    protected int textSize = 16;
    protected int textColorNormal = 0xFF999999;
    protected int textColorFocus = 0xFF0288CE;
    protected int lineColor = 0xFF83CDE6;
    protected boolean lineVisible = true;
    /** Rows shown above and below the selected one. */
    protected int offset = 2;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
