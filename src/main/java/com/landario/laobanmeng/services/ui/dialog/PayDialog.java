/*
 * Presents a bottom-anchored, full-width sheet offering three payment options, and wires each
 * option's frame to onClick. The chosen option is reported through a LoadCallback set with
 * setPayListener. The dialog stays open after a choice, so closing it is left to the caller or to
 * a touch outside.
 */
package com.landario.laobanmeng.services.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.callback.LoadCallback;

public class PayDialog extends Dialog
    implements OnClickListener
{
    /**
     * Null until setPayListener is called; while it is null, taps on the payment options do
     * nothing.
     */
    private LoadCallback listener;

    private FrameLayout aliPay;

    private FrameLayout wechatPay;

    private FrameLayout unionPay;

    public PayDialog(Context context)
    {
        super(context, R.style.bottom_dialog);
        initView();
    }

    private void initView()
    {
        setContentView(R.layout.dlg_pay);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        LayoutParams p = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the window span the screen's bottom edge,
        // and the layout content sets its height.
        p.gravity = Gravity.BOTTOM;
        p.height = LayoutParams.WRAP_CONTENT;
        p.width = LayoutParams.MATCH_PARENT;
        window.setAttributes(p);

        aliPay = (FrameLayout)findViewById(R.id.fl_pay_ali);
        wechatPay = (FrameLayout)findViewById(R.id.fl_pay_wechat);
        unionPay = (FrameLayout)findViewById(R.id.fl_pay_union);

        aliPay.setOnClickListener(this);
        wechatPay.setOnClickListener(this);
        unionPay.setOnClickListener(this);
    }

    public void setPayListener(LoadCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // The null check wraps the whole switch, and no branch calls dismiss.
        if (listener != null)
        {
            switch (v.getId())
            {
                case R.id.fl_pay_ali:
                    listener.onAliPay();
                    break;
                case R.id.fl_pay_wechat:
                    listener.onWechatPay();
                    break;
                case R.id.fl_pay_union:
                    listener.onUnionPay();
                    break;
            }
        }
    }
}
