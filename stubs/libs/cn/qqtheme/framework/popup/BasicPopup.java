/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework, not served here): a dialog that slides in at the
 * bottom of the screen, full width, and shows the view its subclass makes. Own code written from the
 * app's callers; only the members they call.
 */
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasicPopup {

    protected Activity activity;
    protected int screenWidthPixels;
    private final Dialog dialog;
    private final FrameLayout contentLayout;
    private boolean contentMade;

    public BasicPopup(Activity activity) {
        this.activity = activity;
        this.screenWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        contentLayout = new FrameLayout(activity);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentLayout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    /** Makes the view shown in the popup; called once, on the first show. */
    protected abstract View makeContentView();

    /** The popup's root, for inflating its parts. */
    public ViewGroup getRootView() {
        return contentLayout;
    }

    public void setAnimationStyle(int animRes) {
        dialog.getWindow().setWindowAnimations(animRes);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        if (!contentMade) {
            contentLayout.addView(makeContentView());
            contentMade = true;
        }
        dialog.show();
        dialog.getWindow().setLayout(screenWidthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
