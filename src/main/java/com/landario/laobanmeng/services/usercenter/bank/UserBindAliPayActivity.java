/*
 * Shows an account field, a password field and a commit button under a header titled for Alipay
 * binding, with a back action. UserBindAliPayActivityUnbinder binds the views and sends commit
 * clicks to onClick.
 */
package com.landario.laobanmeng.services.usercenter.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

/**
 * 绑定支付宝界面
 */

public class UserBindAliPayActivity extends EventBusActivity {


    @BindView(R.id.et_bind_account)
    EditText etBindAccount;
    @BindView(R.id.et_bind_password)
    EditText etBindPassword;
    @BindView(R.id.tv_bind_commit)
    TextView tvBindCommit;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_bind_alipay);
    }

    /**
     * Builds the header with a back action bound to this activity and passes it to the base class,
     * as the other bank screens do.
     */
    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_bind_alipay_title);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {

    }

    @OnClick(R.id.tv_bind_commit)
    public void onClick(View v) {
    }
}
