/*
 * Lets the user type a new password twice and, if PasswordCheckUtil accepts the pair, sends it
 * with the login name and verification code from the launch extras to the reset-password endpoint.
 * The finish button and the keyboard's done action on the confirm field both go through onClick,
 * which shows a loading indicator and calls resetPassword. A submitting flag drops repeat calls
 * until the Retrofit callback answers. On status 1 the activity returns RESULT_OK to its caller
 * and closes.
 */
package com.landario.laobanmeng.services.register;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ApiServer;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.PasswordCheckUtil;
import com.landario.laobanmeng.services.utils.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetPwActivity extends BaseActivity {
    @BindView(R.id.et_set_pw_first)
    EditText et_set_pw_first;
    @BindView(R.id.et_set_pw_confirm)
    EditText et_set_pw_confirm;
    @BindView(R.id.tv_set_pw_finish)
    TextView tv_set_pw_finish;

    /**
     * Filled from the launch extras by initIntent and sent unchanged in the request body.
     */
    private String userLoginName;
    private String verificCode;
    /**
     * Sent as the "type" parameter and never changed in this class.
     */
    private String userType = "2";

    /**
     * True while a reset request is in flight; both Retrofit callbacks clear it, so a later tap
     * can submit again.
     */
    private boolean submitting = false;

    private void resetPassword(String newPw) {
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, Object> signedParams = new HashMap<>();
        signedParams.put("type", userType);
        signedParams.put("user_login_name", userLoginName);
        signedParams.put("verific_code", verificCode);
        // Only the password goes through PasswordEncoder; the other values are sent as they are,
        // and the whole map is passed through RequestSigner.sign before the call.
        signedParams
                .put("user_login_pwd", PasswordEncoder.encode(newPw));
        ApiManager.getInstance().getRetrofit().create(ApiServer.class).
                resetPassword(RequestSigner.sign(signedParams))
                .enqueue(new Callback<BaseResEntity>() {
                    @Override
                    public void onFailure(Call<BaseResEntity> call, Throwable t) {
                        // Cleared before the toast so the user can retry after a network failure.
                        submitting = false;
                        dismissLoadingDelayed();
                        MainApp.getInstance().showToast(R.string.set_pw_fail);

                    }

                    @Override
                    public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                        submitting = false;
                        dismissLoadingDelayed();
                        // Retrofit gives a null body for non-2xx responses, which gets the same
                        // generic failure toast as onFailure.
                        BaseResEntity entity = response.body();
                        if (entity == null) {
                            MainApp.getInstance().showToast(R.string.set_pw_fail);
                            return;
                        }
                        // On status 1 the caller gets RESULT_OK, but the server's desc is toasted
                        // on both success and failure.
                        if (entity.getStatus() == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        MainApp.getInstance().showToastMessage(entity.getDesc());
                    }

                });

    }

    private void initIntent() {
        // Without extras the screen throws during setup, so callers must pass both user_login_name
        // and verific_code.
        if (extras != null) {
            userLoginName = extras.getString("user_login_name");
            verificCode = extras.getString("verific_code");
        } else {
            throw new RuntimeException("需要参数");
        }
    }

    private void initViews() {
        et_set_pw_confirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Only the done action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClick();
                    handle = true;
                }
                return handle;
            }
        });
    }

    private HeaderView headerView;

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.register_set_pw_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        // initIntent runs first, so missing extras fail before any listener is attached.
        initIntent();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_pw);
    }

    @OnClick(R.id.tv_set_pw_finish)
    public void onClick() {
        // Both entries are read exactly as typed, without trimming.
        String etFirstString = et_set_pw_first.getText().toString();
        String ConfirmString = et_set_pw_confirm.getText().toString();
        // Whether the entries are acceptable, including whether they match, is left entirely to
        // PasswordCheckUtil; when it returns false nothing else happens here.
        boolean isPwValid = PasswordCheckUtil.isPasswordValid(etFirstString, ConfirmString);
        if (isPwValid) {
            showLoading(R.string.common_commit_ing);
            // Only the first entry is sent, since the check above has already compared it with the
            // confirmation.
            resetPassword(etFirstString);
        }
    }
}
