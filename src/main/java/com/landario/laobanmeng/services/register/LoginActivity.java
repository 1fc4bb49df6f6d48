/*
 * Signs a user in with a phone number or email and a password, then routes to a main screen chosen
 * by user type. initViews validates the input and sends the name and encoded password through
 * RequestSigner.sign to loginUser. On status 1 it builds a UserEntity, posts a LoginEvent, logs
 * into ChatManager, and opens either SupplyInfoActivity or the main screen. Credentials passed as
 * username and password extras, at creation or through onNewIntent, fill the fields and start the
 * login at once. onCreate clears the stored user, and its EventBus registration is removed in
 * onDestroy.
 */
package com.landario.laobanmeng.services.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.jaeger.library.StatusBarUtil;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.callback.MessageCallback;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.event.LoginEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ApiServer;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.shop.ShopMainActivity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PasswordEncoder;
import com.landario.laobanmeng.services.utils.PhoneUtils;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_login_login)
    TextView loginText;

    @BindView(R.id.et_login_phone)
    EditText phoneEdit;

    @BindView(R.id.et_login_pw)
    EditText pwEdit;

    @BindView(R.id.iv_login_back)
    ImageView iv_login_back;
    @BindView(R.id.iv_login_bg)
    ImageView iv_login_bg;


    /**
     * Refreshes user info, then opens the main activity for types 2, 4, 5 and 6; any other type
     * starts nothing, yet both callers still finish this screen.
     */
    private void navigateByType(int type) {
        UserManager.getInstance().refreshUserInfo();

        switch (type) {
            case 2:
                IntentUtil.startActivity(this, ShopMainActivity.class);
                break;
            case 4:
                IntentUtil.startActivity(this, DesignerMainActivity.class);
                break;
            case 5:
                IntentUtil.startActivity(this, SupervisorMainActivity.class);
                break;
            case 6:
                IntentUtil.startActivity(this, WorkerMainActivity.class);
                break;
        }
    }

    private void restoreLoginFromIntent(Intent intent) {
        // Fills and submits only when both extras are non-empty; the cursor is moved to the end of
        // each field before initViews sends the login.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String pwd = bundle.getString("password");
            String name = bundle.getString("username");
            if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(name)) {
                phoneEdit.setText(name);
                phoneEdit.setSelection(phoneEdit.getText().length());
                pwEdit.setText(pwd);
                pwEdit.setSelection(pwEdit.getText().length());
                initViews();
            }
        }
    }

    private void initIntent() {
        TextView.OnEditorActionListener onKeyListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // 5 is EditorInfo.IME_ACTION_NEXT and 6 is IME_ACTION_DONE on the password
                    // field: next is consumed with no effect, and done submits as if the login
                    // button were tapped.
                    case 5:
                        return true;
                    case 6:
                        LoginActivity.this.onClick(LoginActivity.this.loginText);
                        return true;
                    default:
                        return false;
                }
            }
        };
        this.pwEdit.setOnEditorActionListener(onKeyListener);
    }

    private void initViews() {
        // Only the name is trimmed; the password is used as typed. The name format is checked
        // before the password, so an invalid name shows login_name_error even when the password is
        // empty.
        final String phone = this.phoneEdit.getText().toString().trim();
        final String psw = this.pwEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
        }
        if (PhoneUtils.isValidPhone(phone) || PhoneUtils.isEmail(phone)) {
            if (TextUtils.isEmpty(psw)) {
                MainApp.getInstance().showToast(R.string.register_pw_empty_error);
                return;
            }
            // The encoded form is what is sent, and it is also what gets stored on the UserEntity.
            final String password = PasswordEncoder.encode(psw);
            Map<String, Object> param = new HashMap<>();
            param.put("user_login_name", phone);
            param.put("user_login_pwd", password);
            Call<JsonObject> loginCall = ApiManager.getInstance().getRetrofit().create(ApiServer.class).loginUser(RequestSigner.sign(param));
            // The user cannot cancel this dialog; in this class only fillErrorMessage dismisses
            // it.
            showUncancelableLoading(getString(R.string.login_ing_waiting));
            loginCall.enqueue(new ErrorHandlingCallback<JsonObject>() {
                @Override
                public void fillErrorMessage() {
                    super.fillErrorMessage();
                    LoginActivity.this.dismissLoadingDelayed();
                    if (!this.handled) {
                        MainApp.getInstance().showToastMessage(this.errorMessage);
                    }
                }

                @Override
                public void handleFailure(Call<JsonObject> call, Throwable t) {
                    // Failures are only printed here; any message the user sees comes from
                    // fillErrorMessage.
                    t.printStackTrace();
                }

                @Override
                public void handleResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        JsonObject object = response.body();
                        // A null body or a missing status throws inside the try and is only
                        // printed; the success path also needs sessionid and resultInfos to be
                        // present.
                        if (object.get("status").getAsInt() == 1) {
                            UserEntity entity = new UserEntity();
                            entity.setSessionid(object.get("sessionid").getAsString());
                            // resultInfos is re-parsed as an org.json object so the opt getters
                            // return 0 or an empty string for missing keys instead of throwing.
                            JSONObject dataJson = new JSONObject(object.get("resultInfos").getAsJsonObject().toString());
                            entity.setCheck_status(dataJson.optInt("check_status"));
                            entity.setIdentity_card_cover(dataJson.optString("identity_card_cover"));
                            entity.setUser_avatar(dataJson.optString("user_avatar"));
                            entity.setUser_code(dataJson.optString("user_code"));
                            entity.setUser_id(dataJson.optLong("user_id"));
                            entity.setUser_level(dataJson.optInt("user_level"));
                            entity.setUser_name(dataJson.optString("user_name"));
                            entity.setUser_nick(dataJson.optString("user_nick"));
                            entity.setUser_type(dataJson.optInt("user_type"));
                            entity.setRecom_user_phone(dataJson.optString("recom_user_phone"));
                            entity.setPassword(password);
                            // This LoginEvent also reaches this activity's own onLoginEvent. The
                            // chat login result is only logged and does not affect navigation.
                            EventBus.getDefault().post(new LoginEvent(entity));
                            ChatManager.getInstance().saveUserFromEntity(entity);
                            ChatManager.getInstance().login(entity.getUser_code(), PasswordEncoder.encode(password), new MessageCallback() {
                                @Override
                                public void onSuccess() {
                                    Log.i("LoginActivity", "onSuccess: ");
                                }

                                @Override
                                public void onError(int code, String message) {
                                    Log.i("LoginActivity", "onError: " + code + "||" + message);
                                }

                                @Override
                                public void onProgress(int code, String message) {
                                    Log.i("LoginActivity", "onProgress: " + code + "||" + message);

                                }
                            });
                            // Users without an approved identity card have to complete their info first
                            if (TextUtils.isEmpty(entity.getIdentity_card_cover()) || entity.getCheck_status() == 2) {
                                // SupplyInfoActivity gets the user type and user_id as extras;
                                // this screen finishes in both branches.
                                Bundle args = new Bundle();
                                args.putInt("type", entity.getUser_type());
                                args.putLong("user_id", entity.getUser_id());
                                IntentUtil.startActivityWithBundle(LoginActivity.this, SupplyInfoActivity.class, args);
                                LoginActivity.this.finish();
                            } else {
                                LoginActivity.this.navigateByType(entity.getUser_type());
                                LoginActivity.this.finish();
                            }
                        }
                        // desc is stored as errorMessage on every response that parses this far,
                        // whether or not the status was 1.
                        this.errorMessage = object.get("desc").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        MainApp.getInstance().showToast(R.string.login_name_error);
    }

    @Override
    public void onContentViewReady() {
        // Listeners are set before restoreLoginFromIntent, which may start a login right away.
        initIntent();
        restoreLoginFromIntent(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used for ForgetPwActivity. On RESULT_OK (-1) a logged-in current
        // user is routed to the main screen; otherwise (getCurrentUser gives an empty user, no id)
        // this screen stays open to log in with the new password.
        if (requestCode == 101) {
            if (resultCode == -1) {
                UserEntity entity = UserManager.getInstance().getCurrentUser();
                if (entity.getUser_id() != null) {
                    navigateByType(entity.getUser_type());
                    finish();
                }
            }
        }
    }

    @OnClick({R.id.tv_login_forget, R.id.tv_login_login, R.id.tv_login_register,R.id.fl_login_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_forget:
                IntentUtil.startActivityForResult(this, ForgetPwActivity.class, 101);
                return;
            case R.id.tv_login_login:
                initViews();
                return;
            case R.id.tv_login_register:
                IntentUtil.startActivity(this, RegisterActivity.class);
                return;
            case R.id.fl_login_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        statusBarTint = false;
        // Marks the user as logged out and clears the stored user every time this screen is
        // created.
        UserManager.getInstance().setLoggedIn(false);
        UserManager.getInstance().clearUser();
        // Paired with the unregister in onDestroy; this registration is what lets onLoginEvent
        // close the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Any LoginEvent on the default bus closes this screen; the check skips finish when it is
        // already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // restoreLoginFromIntent can start a login immediately; any exception it throws is printed
        // rather than propagated.
        try {
            restoreLoginFromIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The status bar colour is reapplied on every resume, after the base class's onResume has
        // run.
        StatusBarUtil.setColor(this,this.getResources().getColor(R.color.main_green));
        Log.i("LoginActivity", "onResume: ");

    }
}
