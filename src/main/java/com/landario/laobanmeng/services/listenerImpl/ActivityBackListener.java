/*
 * Header action listener whose left button acts as the back key of the given activity. If the
 * activity is null, the click does nothing. The right button does nothing at all.
 */
package com.landario.laobanmeng.services.listenerImpl;

import android.app.Activity;

import com.landario.laobanmeng.services.ui.view.HeaderView;

/**
 * @Desc 处理返回事件的listener
 */

public class ActivityBackListener implements HeaderView.HeaderActionListener {

    private Activity activity;

    public ActivityBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onRightClick() {

    }
}
