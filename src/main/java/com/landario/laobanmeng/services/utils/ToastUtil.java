/*
 * Shows toasts tied to one Context. Plain text toasts reuse a single Toast, so a new message
 * replaces the current one. Custom-layout toasts are rebuilt on each call, after cancelling the
 * previous one.
 */
package com.landario.laobanmeng.services.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landario.laobanmeng.services.R;

public class ToastUtil {

    private Context context;
    private Toast toast;
    private Toast customToast;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public void showToast(int resId, int duration) throws Resources.NotFoundException {
        // The Toast is created on the first call and reused afterwards, so the duration given then
        // stays in effect. Later calls only change the text.
        if (toast == null)
            toast = Toast.makeText(context, resId, duration);
        else
            toast.setText(resId);
        toast.show();
    }

    public void showToast(String text, int duration) {
        if (toast == null)
            toast = Toast.makeText(context, text, duration);
        else
            toast.setText(text);
        toast.show();
    }

    /**
     * 取消当前展示的自定义toast后再展示一个新的
     */
    public void showCustomToast(String rawContent, int layoutResource, int duration) {
        // Cancelling the previous custom toast first keeps custom toasts from queueing one after
        // another.
        if (customToast != null) {
            customToast.cancel();
        }
        customToast = new Toast(context);
        customToast.setDuration(duration);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        // The layout's root view must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(layoutResource, null);
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_item_content);
        // Layouts without a tv_item_content view are shown without setting any text.
        if (tvContent != null)
            tvContent.setText(rawContent);
        customToast.setView(layout);
        customToast.show();
    }
}
