/*
 * Offers a bottom sheet with take-picture, pick-local and cancel entries, and forwards the first
 * two to a SelectPicDialogListener. A tap on any of the three entries closes the dialog after the
 * listener, if one is set, has been told.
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

public class SelectPicDialog extends Dialog implements OnClickListener
{
    /**
     * May stay null; in that case taps only dismiss the dialog.
     */
    private SelectPicDialogListener listener;

    public SelectPicDialog(Context context)
    {
        super(context, R.style.bottom_dialog);
        initView();
    }

    private void initView()
    {
        setContentView(R.layout.dlg_common_select_pic);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.height = LayoutParams.WRAP_CONTENT;
        p.width = LayoutParams.MATCH_PARENT;
        window.setAttributes(p);

        // These views are kept only as locals because nothing else in the class touches them once
        // their click listener is set.
        TextView takePicture = (TextView)findViewById(R.id.tv_take_picture);
        TextView local = (TextView)findViewById(R.id.tv_local);
        TextView cancel = (TextView)findViewById(R.id.tv_cancel);

        takePicture.setOnClickListener(this);
        local.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void setListener(SelectPicDialogListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        if (listener != null)
        {
            switch (v.getId())
            {
                case R.id.tv_take_picture:
                    listener.onTakePicture();
                    break;
                case R.id.tv_local:
                    listener.onPickLocal();
                    break;
                // The cancel entry lands here: it notifies nothing and relies on the dismiss
                // below.
                default:
                    break;
            }
        }
        // Sits outside the null check, so the dialog closes even when no listener is set.
        dismiss();
    }

    public interface SelectPicDialogListener
    {
        void onTakePicture();

        void onPickLocal();
    }
}
