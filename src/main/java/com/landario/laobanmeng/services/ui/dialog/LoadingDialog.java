package com.landario.laobanmeng.services.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;

/**
 * The loading dialog of the base activity and fragment: a spinner with one line of text.
 */
public class LoadingDialog extends Dialog {

    private TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_loading);
        messageText = (TextView) findViewById(R.id.tv_loading_message);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
