/*
 * Lets the signed-in user change the login password. Three bound fields hold the current, new and
 * repeated password, and initData builds a header whose back action closes the screen. The finish
 * button's onClick runs validateInput first and sends nothing unless it passes. It then encodes
 * both passwords and sends them with the session id and user id in one signed map. A server status
 * of 1 shows the server's text and closes the screen; any other outcome shows a message and leaves
 * the fields open for another try.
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
 * 修改登录密码
 */
public class UserModifyLoginPwActivity extends EventBusActivity {
    @BindView(R.id.et_user_modify_pw_cur)
    EditText et_user_modify_pw_cur;
    @BindView(R.id.et_user_modify_pw_new)
    EditText et_user_modify_pw_new;
    @BindView(R.id.et_user_modify_pw_confirm)
    EditText et_user_modify_pw_confirm;
    private HeaderView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_modify_login_pw);
    }


    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_modify_login_pw_title);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {

    }

    /**
     * Checks run in a fixed order, and the first failure shows its own toast and returns false, so
     * one tap gives one message. The mismatch test comes before the empty-new test: when new and
     * confirm are both empty they are equal, so the empty-new message appears. Example: old "a",
     * new "12" and confirm "13" give the mismatch toast, whatever the length rule would say.
     */
    private boolean validateInput() {
        boolean result = false;
        String oldPw = et_user_modify_pw_cur.getText().toString();
        String newPw = et_user_modify_pw_new.getText().toString();
        String confirmationPw = et_user_modify_pw_confirm.getText().toString();
        if (TextUtils.isEmpty(oldPw)) {
            MainApp.getInstance().showToast(R.string.user_modify_login_pw_old_need);
        } else if (!TextUtils.equals(newPw, confirmationPw)) {
            MainApp.getInstance().showToast(R.string.register_pw_unequal_error);
        } else if (TextUtils.isEmpty(newPw)) {
            MainApp.getInstance().showToast(R.string.user_modify_login_pw_new_need);
        } else {
            // Only a minimum is enforced, read from an integer resource. A length equal to it
            // passes, and there is no upper bound.
            if (newPw.length() < this.getResources().getInteger(R.integer.password_length_min)) {
                MainApp.getInstance().showToast(R.string.user_modify_login_pw_length_min);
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
            // The fields are read again here, and both passwords pass through PasswordEncoder, so
            // only encoded values go into the map.
            String oldPwd = PasswordEncoder.encode(et_user_modify_pw_cur.getText().toString());
            String newPwd = PasswordEncoder.encode(et_user_modify_pw_new.getText().toString());
            Map<String, Object> map = new HashMap<>();
            map.put("new_pwd", newPwd);
            map.put("old_pwd", oldPwd);
            map.put("sessionid", sessionid);
            map.put("user_id", user_id);
            // RequestSigner signs the map before modifyLoginPw gets it. enqueue sends the request
            // asynchronously, and one of the two callbacks below reports the result.
            ApiManager.getInstance().getApiService().modifyLoginPw(RequestSigner.sign(map)).enqueue(new Callback<BaseResEntity>() {
                @Override
                public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                    // A missing body makes res.getStatus() throw, and the catch turns that into
                    // the generic save-failure toast.
                    try {
                        BaseResEntity res = response.body();
                        // Status 1 is the only success. Other statuses show the server's
                        // description and keep the screen open.
                        if (res.getStatus() == 1) {
                            MainApp.getInstance().showToastMessage(res.getDesc());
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
                    // Transport failures get the same generic toast, and the screen stays open.
                    MainApp.getInstance().showToast(R.string.common_save_fail);
                }
            });

        }

    }
}
