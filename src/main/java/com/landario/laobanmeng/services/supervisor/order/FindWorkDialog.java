/*
 * Shows a centered, wrap-content dialog with two image buttons, appoint and competition, and
 * passes the chosen one to a listener together with a caller-supplied target id. The constructor
 * inflates the layout and wires both buttons. Callers then set the id and the listener before
 * showing it. Any click on either button closes the dialog, whether or not a listener is set.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.landario.laobanmeng.services.R;

/**
 * 选择找工人方式（指定或竞选）的对话框
 */

public class FindWorkDialog extends Dialog implements View.OnClickListener {

    ImageView appointButton;
    ImageView competitionButton;
    private OnOptionSelectedListener optionListener;
    /**
     * Passed unchanged to whichever listener method fires; stays 0 if setTargetId is never called.
     */
    private long targetId;

    public FindWorkDialog(Context context) {
        super(context, R.style.dim_dialog);
        setupWindow();
    }

    private void setupWindow() {
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dlg_find_worker);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Must follow setContentView, since both buttons are looked up in the inflated layout.
        bindViews();
    }

    private void bindViews() {
        appointButton = (ImageView) findViewById(R.id.iv_find_decoration_appoint);
        competitionButton = (ImageView) findViewById(R.id.iv_find_decoration_competition);
        competitionButton.setOnClickListener(this);
        appointButton.setOnClickListener(this);
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setOptionListener(OnOptionSelectedListener listener) {
        this.optionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler; the clicked view's id picks which listener method
        // receives targetId.
        switch (v.getId()) {
            case R.id.iv_find_decoration_competition://竞选
                if (null != optionListener) optionListener.onCompetition(targetId);
                break;
            case R.id.iv_find_decoration_appoint://指定
                if (null != optionListener) optionListener.onAppoint(targetId);
                break;
        }
        dismiss();
    }

    public interface OnOptionSelectedListener {
        void onAppoint(long targetId);

        void onCompetition(long targetId);
    }

}
