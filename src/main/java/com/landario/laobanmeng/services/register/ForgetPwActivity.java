/*
 * Lets a user request a password-reset code for a phone number or email, then go on to
 * SetPwActivity with that code. A successful request stores the request time in Paper under the
 * typed login name and starts a 60 second countdown. CountDownHelper posts ticks to CodeHandler,
 * which calls updateCodeButton to show the seconds left and disable the button. The stored time is
 * read back when the name field reaches 11 characters or the button is pressed, so the cooldown
 * survives leaving the screen. A RESULT_OK from SetPwActivity is passed up to the caller and
 * closes this screen.
 */
package com.landario.laobanmeng.services.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.area.CountDownHelper;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PhoneUtils;

import io.paperdb.Paper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwActivity extends BaseActivity {
    @BindView(R.id.tv_forget_code)
    TextView getCodeText;
    @BindView(R.id.et_forget_name)
    EditText nameEdit;
    @BindView(R.id.et_forget_code)
    EditText codeEdit;
    @BindView(R.id.tv_forget_next)
    TextView tv_forget_next;
    /**
     * Created in onCreate and shared by every CountDownHelper this screen starts; onDestroy clears
     * its activity reference.
     */
    private CodeHandler countdownHandler;
    private HeaderView headerView;
    private CountDownHelper countDownTimer;
    /**
     * Login name of the last request that succeeded here; the text watcher skips restoring a
     * cooldown for it, since its countdown was already started directly.
     */
    private String lastRequestedPhone;
    /**
     * Format string with one integer slot for the seconds left; it is loaded in onCreate and must
     * exist before any tick reaches updateCodeButton.
     */
    private String retryCodeFormat;

    /**
     * Receives countdown ticks and updates the "get code" button of the activity, if it is still alive.
     */
    public static class CodeHandler extends Handler {
        /**
         * Held weakly so pending tick messages do not keep a destroyed activity reachable; once
         * cleared or collected, ticks are ignored.
         */
        private WeakReference<ForgetPwActivity> activityRef;

        public CodeHandler(ForgetPwActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void clearActivity() {
            this.activityRef.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPwActivity activity = this.activityRef.get();
            if (activity != null) {
                // Messages 11 and 12 are handled alike, and obj must be an Integer holding the
                // seconds value or the cast throws.
                switch (msg.what) {
                    case 11:
                    case 12:
                        activity.updateCodeButton(((Integer) msg.obj).intValue());
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Cancels any running countdown first so two timers never post ticks to the same button;
     * countDown is in seconds, so 40 gives 40000 ms in total with a tick every 1000 ms.
     */
    private void startCountDown(int countDown) {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = new CountDownHelper(this.countdownHandler, countDown * 1000, 1000L);
        this.countDownTimer.start();
    }

    // Resumes the 60 second resend cooldown from the time the last code was requested
    private void restoreCountDown(long startTime) {
        long lastTime = System.currentTimeMillis() - startTime;
        int elapsed = (int) (lastTime / 1000);
        // Example: a code requested 20 s ago gives elapsed 20 and time 40. A negative elapsed,
        // from a clock set back, counts as 0 and gives the full 60; a missing record read as 0
        // gives a huge elapsed and time 0, so nothing starts.
        int time = 60 - (elapsed <= 0 ? 0 : elapsed);
        if (time <= 0) {
            time = 0;
        }
        if (time != 0) {
            startCountDown(time);
        }
    }

    /**
     * Any value other than -1 is shown as seconds remaining with the button grey and unclickable;
     * -1 restores the red, clickable get-code button.
     */
    private void updateCodeButton(int time) {
        if (time != -1) {
            String string = String.format(this.retryCodeFormat, new Object[]{Integer.valueOf(time)});
            this.getCodeText.setText(string);
            this.getCodeText.setClickable(false);
            this.getCodeText.setBackgroundResource(R.drawable.shape_round_rect_gray);
            return;
        }
        this.getCodeText.setText(getResources().getString(R.string.forget_get_check_code));
        this.getCodeText.setClickable(true);
        this.getCodeText.setBackgroundResource(R.drawable.shape_round_rect_red);
    }

    private void initIntent() {
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String phone = s.toString();
                // Only a full 11-character entry triggers a lookup, and not for the name just
                // requested, whose countdown is already running.
                if (phone.length() == 11 && !TextUtils.equals(phone, ForgetPwActivity.this.lastRequestedPhone)) {
                    ForgetPwActivity.this.restoreCountDown(Paper.book().read(phone, Long.valueOf(0)).longValue());
                }
            }
        });
        this.codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // 6 is EditorInfo.IME_ACTION_DONE: pressing done on the code field acts like
                    // tapping next, and returning true marks the action as handled.
                    case 6:
                        ForgetPwActivity.this.onClick(ForgetPwActivity.this.tv_forget_next);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Sends the code request only when the name is a valid phone number or email; otherwise it
     * only shows an error toast. The type parameter is sent as the string 2.
     */
    private void initViews() {
        final String phone = this.nameEdit.getText().toString();
        if (PhoneUtils.isValidPhone(phone) || PhoneUtils.isEmail(phone)) {
            showLoading(this.context.getString(R.string.common_get_check_code_ing));
            Map<String, Object> params = new HashMap<>();
            params.put("type", "2");
            params.put("user_login_name", phone);
            ApiManager.getInstance().getApiService().getPhoneCheckCode(RequestSigner.sign(params)).enqueue(new Callback<BaseResEntity>() {
                @Override
                public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                    BaseResEntity entity = response.body();
                    ForgetPwActivity.this.dismissLoadingDelayed();
                    // Loading is already dismissed at this point, so an empty body ends quietly,
                    // with no toast.
                    if (entity == null) {
                        return;
                    }
                    // Only status 1 records the name and time in Paper and starts the countdown;
                    // the server's desc is toasted for both outcomes.
                    if (entity.getStatus() == 1) {
                        ForgetPwActivity.this.lastRequestedPhone = phone;
                        Paper.book().write(phone, Long.valueOf(System.currentTimeMillis()));
                        ForgetPwActivity.this.startCountDown(60);
                    }
                    MainApp.getInstance().showToastMessage(entity.getDesc());
                }

                @Override
                public void onFailure(Call<BaseResEntity> call, Throwable t) {
                    ForgetPwActivity.this.dismissLoadingDelayed();
                }
            });
            return;
        }
        MainApp.getInstance().showToast(R.string.register_phone_email_error);
    }

    @Override
    public void initData() {
        super.initData();
        // Builds a header with the reset title, a white background and a back action through
        // ActivityBackListener.
        this.headerView = new HeaderView(this);
        this.headerView.setTitleText(R.string.forget_title);
        this.headerView.setBackgroundColor(getResources().getColor(R.color.main_white));
        this.headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(this.headerView);
    }

    @Override
    public void onContentViewReady() {
        initIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (-1) from SetPwActivity is forwarded to the caller before this screen
        // finishes; other results leave it open.
        switch (resultCode) {
            case -1:
                setResult(-1);
                finish();
            default:
                return;
        }
    }

    @OnClick({2131493254, 2131493255})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_code:
                // The raw, untrimmed field text is the Paper key; an unknown name reads as 0 and
                // so leaves no remaining time.
                long time = Paper.book().read(this.nameEdit.getText().toString(), Long.valueOf(0)).longValue();
                int elapsed = (int) ((System.currentTimeMillis() - time) / 1000);
                // Same rule as restoreCountDown: a request made 45 s ago leaves 15, so a hint
                // toast is shown and the countdown restarts at 15 instead of sending a new
                // request.
                int lastTime = 60 - (elapsed <= 0 ? 0 : elapsed);
                if (lastTime <= 0) {
                    lastTime = 0;
                }
                if (lastTime == 0) {
                    initViews();
                    return;
                }
                MainApp.getInstance().showToast(R.string.register_info_code_hint);
                startCountDown(lastTime);
                return;
            case R.id.tv_forget_next:
                // Only emptiness is checked here; code and name go to SetPwActivity as typed,
                // under request code 100, and onActivityResult handles the reply.
                if (TextUtils.isEmpty(this.nameEdit.getText().toString()) || TextUtils.isEmpty(this.codeEdit.getText().toString())) {
                    MainApp.getInstance().showToast(R.string.common_input_empty);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("verific_code", this.codeEdit.getText().toString());
                bundle.putString("user_login_name", this.nameEdit.getText().toString());
                IntentUtil.startActivityWithBundleForResult(this, SetPwActivity.class, bundle, 100);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_pw);
        this.countdownHandler = new CodeHandler(this);
        this.retryCodeFormat = getString(R.string.forget_retry_check_code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handler's weak reference so ticks arriving after destruction no longer touch
        // the views.
        this.countdownHandler.clearActivity();
    }
}
