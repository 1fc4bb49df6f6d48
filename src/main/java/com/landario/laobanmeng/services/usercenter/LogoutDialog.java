/*
 * Shows a centred, full-width confirmation dialog for logging out. Tapping OK posts a LogoutEvent
 * on the default EventBus, opens the login screen from the owner activity and finishes that
 * activity. Any click, including cancel, then dismisses the dialog. The owner activity must be set
 * before a click, because onClick uses it directly.
 */
package com.landario.laobanmeng.services.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.event.LogoutEvent;
import com.landario.laobanmeng.services.register.LoginActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;

import org.greenrobot.eventbus.EventBus;

public class LogoutDialog extends Dialog implements
        View.OnClickListener {
    private TextView cancelButton;
    private TextView okButton;

    public LogoutDialog(Context context) {
        super(context, R.style.dim_dialog);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dlg_logout);

        // Touching outside closes the dialog the way cancel does, without posting the event.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT width with WRAP_CONTENT height spans the window horizontally while keeping
        // the dialog only as tall as its content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        okButton = (TextView) findViewById(R.id.tv_logout_ok);
        cancelButton = (TextView) findViewById(R.id.tv_logout_cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout_ok:
                EventBus.getDefault().post(new LogoutEvent());
                IntentUtil.startActivity(getOwnerActivity(), LoginActivity.class);
                getOwnerActivity().finish();
                break;
            default:
                break;
        }
        dismiss();
    }
}
