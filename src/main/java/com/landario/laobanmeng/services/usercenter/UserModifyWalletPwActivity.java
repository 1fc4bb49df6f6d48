/*
 * Lets the signed-in user change the wallet password, following the same steps as the
 * login-password screen but with a different length rule and endpoint. The finish button's onClick
 * runs validateInput first. Only when it passes are both passwords encoded and sent to
 * modifyWalletPw, with the session id and user id, in one signed map. Status 1 shows the server's
 * text and closes the screen; other statuses, a missing body and network failures show a message
 * and leave the screen open.
 */
package com.landario.laobanmeng.services.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改钱包密码
 */
public class UserModifyWalletPwActivity extends EventBusActivity {
    @BindView(R.id.et_user_modify_pw_cur)
    EditText et_user_modify_pw_cur;
    @BindView(R.id.et_user_modify_pw_new)
    EditText et_user_modify_pw_new;
    @BindView(R.id.et_user_modify_pw_confirm)
    EditText etConfirm;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_modify_wallet_pw);
    }


    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_modify_wallet_pw_title);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {

    }

    /**
     * Stops at the first failing check and shows one toast. The empty-old and empty-new messages
     * reuse the login-password strings. Because mismatch is tested before emptiness, blank new and
     * confirm fields pass the equality test and reach the empty-new message.
     */
    private boolean validateInput() {
        boolean result = false;
        String oldPw = et_user_modify_pw_cur.getText().toString();
        String newPw = et_user_modify_pw_new.getText().toString();
        String confirmationPw = etConfirm.getText().toString();
        if (TextUtils.isEmpty(oldPw)) {
            MainApp.getInstance().showToast(R.string.user_modify_login_pw_old_need);
        } else if (!TextUtils.equals(newPw, confirmationPw)) {
            MainApp.getInstance().showToast(R.string.register_pw_unequal_error);
        } else if (TextUtils.isEmpty(newPw)) {
            MainApp.getInstance().showToast(R.string.user_modify_login_pw_new_need);
        } else {
            // The length must equal the integer resource exactly, not just reach it: for a
            // required length N, inputs of N-1 and N+1 characters are both rejected.
            if (newPw.length() != this.getResources().getInteger(R.integer.wallet_password_length)) {
                MainApp.getInstance().showToast(R.string.user_modify_wallet_pw_length);
            } else {
                result = true;
            }
        }
        return result;
    }

    @OnClick(R.id.tv_user_modify_pw_finish)
    public void onClick() {
        if (validateInput()) {
            long user_id = UserManager.getInstance().getCurrentUser().getUser_id();
            String sessionid = UserManager.getInstance().getCurrentUser().getSessionid();
            // Both passwords are read again from the fields and encoded before they enter the map.
            String oldPwd = PasswordEncoder.encode(et_user_modify_pw_cur.getText().toString());
            String newPwd = PasswordEncoder.encode(et_user_modify_pw_new.getText().toString());
            Map<String, Object> map = new HashMap<>();
            map.put("new_pwd", newPwd);
            map.put("old_pwd", oldPwd);
            map.put("sessionid", sessionid);
            map.put("user_id", user_id);
            // The signed map goes to modifyWalletPw, with the same payload keys as the
            // login-password request.
            ApiManager.getInstance().getApiService().modifyWalletPw(RequestSigner.sign(map)).enqueue(new Callback<BaseResEntity>() {
                @Override
                public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                    try {
                        // A null body throws on getStatus() and ends in the catch, which shows the
                        // generic save-failure toast.
                        BaseResEntity res = response.body();
                        if (res.getStatus() == 1) {
                            MainApp.getInstance().showToastMessage(res.getDesc());
                            // The screen closes only on status 1, so after a rejection the typed
                            // values stay available for a retry.
                            finish();
                        } else {
                            MainApp.getInstance().showToastMessage(res.getDesc());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MainApp.getInstance().showToast(R.string.common_save_fail);
                    }
                }

                @Override
                public void onFailure(Call<BaseResEntity> call, Throwable t) {
                    // Transport failures leave the screen open and show the same generic toast.
                    MainApp.getInstance().showToast(R.string.common_save_fail);
                }
            });

        }
    }
}
