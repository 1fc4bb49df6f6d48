/*
 * Shows a centered, full-width confirm dialog with a title and two text buttons, built from a
 * layout resource in the constructor. Clicks on either button reach onClick, which forwards them
 * to the registered CommonDialogListener and then closes the dialog.
 */
package com.landario.laobanmeng.services.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;

public class CommonDialog extends Dialog implements OnClickListener
{
    private TextView okButton;

    private TextView cancelButton;

    private TextView titleText;

    /**
     * Optional; when it is null, button clicks still dismiss the dialog but notify no one.
     */
    private CommonDialogListener listener;

    public CommonDialog(Context context)
    {
        super(context, R.style.dim_dialog);
        initView();
    }

    private void initView()
    {
        setContentView(R.layout.dlg_common);

        // Touching outside cancels the dialog without going through onClick, so neither listener
        // callback runs in that case.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = LayoutParams.WRAP_CONTENT;
        p.width = LayoutParams.MATCH_PARENT;
        window.setAttributes(p);

        okButton = (TextView)findViewById(R.id.tv_ok);
        titleText = (TextView)findViewById(R.id.tv_title);
        cancelButton = (TextView)findViewById(R.id.tv_cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(CommonDialogListener listener)
    {
        this.listener = listener;
    }

    /**
     * Overridden so that a string resource id goes into the custom title view from the layout
     * instead of the window title.
     */
    @Override
    public void setTitle(int titleId)
    {
        titleText.setText(titleId);
    }

    public void setTitleText(String title)
    {
        titleText.setText(title);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_cancel:
                if (listener != null)
                {
                    listener.onCancel();
                }
                break;
            case R.id.tv_ok:
                if (listener != null)
                {
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
        // Runs after the listener callback for both buttons, so dismiss has not yet been called
        // while the callback executes.
        dismiss();
    }

    public interface CommonDialogListener
    {
        void onConfirm();

        void onCancel();
    }
}
