/*
 * Bottom-anchored dialog that shows a withdrawal amount and collects a numeric password. The
 * constructor builds the window and wires the password grid once. Callers register a listener with
 * setPasswordListener and open the dialog with showWithAmount, which formats the amount before
 * showing. Each text change, and the completed entry, from the grid is forwarded to that listener
 * when one is set.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;

/**
 * 底部弹出的提现密码输入框，显示提现金额并输入数字密码。
 */
public class DrawPasswordDialog extends Dialog {

    // 显示金额
    private TextView moneyText;
    // 关闭
    private ImageView backView;
    // 密码控件
    private GridPasswordView passwordView;
    // 金额
    private String amount;
    // 金额前的提示文本
    private String moneyFormat;
    // 密码输入监听
    private GridPasswordView.OnPasswordChangedListener passwordListener;
    // 宿主
    private BaseActivity host;

    /**
     * The context must be a BaseActivity, since it is cast directly. initViews runs here, so the
     * dialog is ready before any show call.
     */
    public DrawPasswordDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.host = (BaseActivity) context;
        initViews();
    }

    // 初始化试图
    private void initViews() {
        moneyFormat = getContext().getString(R.string.draw_password_money_format);
        setContentView(R.layout.dlg_draw_password);
        setCanceledOnTouchOutside(true);
        // Window attributes are set after setContentView so the dialog sits at the bottom edge,
        // spans the full width and is only as tall as its content.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        moneyText = (TextView) findViewById(R.id.tv_draw_money);
        backView = (ImageView) findViewById(R.id.iv_draw_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        passwordView = (GridPasswordView) findViewById(R.id.gpv_normal);
        passwordView.setPasswordType(PasswordType.NUMBER);
        // The grid's listener is fixed here and forwards to the passwordListener field. A listener
        // set or replaced later therefore still receives events, and nothing is forwarded while it
        // is null.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                if (null != passwordListener) {
                    passwordListener.onTextChanged(psw);
                }
            }

            @Override
            public void onInputFinish(String psw) {
                if (null != passwordListener) {
                    passwordListener.onInputFinish(psw);
                }
            }
        });
    }

    // 显示金额
    private void updateAmountText() {
        // Joins the unstyled prefix text with the formatted amount coloured red. It reads amount,
        // so it must run after amount is set.
        SpannableStringBuilder builder = SpanUtil.concat(new SpannableString(moneyFormat),
                SpanUtil.applyForegroundColor((new SpannableString(TextFormatUtil.formatAmountString(amount))),
                        getContext().getResources().getColor(R.color.txt_red)));
        moneyText.setText(builder);
    }

    // 设置密码监听
    public void setPasswordListener(GridPasswordView.OnPasswordChangedListener listener) {
        this.passwordListener = listener;
    }

    // 显示dialog 并设置金额
    public void showWithAmount(String money) {
        // Amount is stored before formatting, and show is called last, so the text is updated
        // before the dialog appears.
        this.amount = money;
        updateAmountText();
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
