/*
 * Second registration step. It collects the phone number (used as the login name), the
 * verification code, the referral code and the email into the RegisterEntity shared by
 * RegisterActivity. initViews fetches the entity and refills the fields. The code button either
 * calls requestCheckCode or restarts a running cooldown. A successful request stores its time in
 * Paper under the phone number and starts a 60-second CountDownHelper, whose ticks reach
 * updateCodeButton through CountdownHandler. The scan icon fills the referral field from a ZXing
 * scan. Next requires protocol consent and a non-empty name, code and email before saving and
 * showing the password step.
 */
package com.landario.laobanmeng.services.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.RegisterEntity;
import com.landario.laobanmeng.services.enums.DescType;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.area.CountDownHelper;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.act.CommonDescActivity;
import com.landario.laobanmeng.services.ui.act.ScannerActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PhoneUtils;

import io.paperdb.Paper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterInfoFrag extends BaseFragment {
    @BindView(R.id.et_register_info_email)
    EditText etRegisterInfoEmail;

    @BindView(R.id.et_register_info_name)
    EditText etRegisterInfoName;

    @BindView(R.id.et_register_info_recommend)
    EditText etRegisterInfoRecommend;

    @BindView(R.id.et_register_info_code)
    EditText etRegisterInfoCode;

    @BindView(R.id.tv_register_info_code)
    TextView tvRegisterInfoCode;

    @BindView(R.id.tv_register_next)
    TextView tvRegisterNext;

    @BindView(R.id.iv_register_info_qrcode)
    ImageView ivRegisterInfoQrcode;

    @BindView(R.id.iv_register_check)
    ImageView ivRegisterCheck;

    @BindView(R.id.tv_register_protocol)
    TextView tvRegisterProtocol;

    private HeaderView headerView;
    private RegisterEntity registerEntity;
    private CountDownHelper countDownTimer;
    private String countdownFormat;

    /**
     * Copies all four fields into the shared entity. It runs before going back and before the next
     * step, so bindBaseViews can restore the input when this step is shown again.
     */
    private void saveInputToEntity() {
        registerEntity.setUser_login_name(etRegisterInfoName.getText().toString());
        registerEntity.setRecom_code(etRegisterInfoRecommend.getText().toString());
        registerEntity.setMail(etRegisterInfoEmail.getText().toString());
        registerEntity.setVerific_code(etRegisterInfoCode.getText().toString());
    }

    /**
     * The login-name field is validated with PhoneUtils before any network call, and an invalid
     * number only shows a toast. The signed request always sends type "1", regardless of the
     * entity's own type.
     */
    private void requestCheckCode() {
        String type = String.valueOf(registerEntity.getType());
        String mobile = etRegisterInfoName.getText().toString();

        if (!PhoneUtils.isValidPhone(mobile)) {
            MainApp.getInstance().showToast(R.string.register_phone_number_error);
        } else {
            // Storing the number in the entity first ensures the Paper key written on success
            // matches the number that was requested.
            registerEntity.setUser_login_name(mobile);
            showLoadingMessage(context.getString(R.string.common_get_check_code_ing));

            Map<String, Object> param = new HashMap<>();
            param.put("type", "1");
            param.put("user_login_name", mobile);

            ApiManager.getInstance()
                    .getApiService()
                    .getPhoneCheckCode(RequestSigner.sign(param))
                    .enqueue(new ErrorHandlingCallback<BaseResEntity>() {
                        @Override
                        public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                            try {
                                BaseResEntity result = response.body();
                                hideLoading();
                                // Only status 1 sets handled and starts the cooldown. errorMessage
                                // is taken from desc in both cases, and the fillErrorMessage
                                // override below shows it as a toast unless the fragment is
                                // detached.
                                if (result.getStatus() == 1) {
                                    handled = true;
                                    // The request time is keyed by the phone number, so
                                    // bindBaseViews and the code button can read it back and
                                    // continue the cooldown after the step is reopened.
                                    Paper.book().write(registerEntity.getUser_login_name(), System.currentTimeMillis());
                                    startCountDown(60);
                                }
                                errorMessage = result.getDesc();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                            hideLoading();
                        }

                        @Override
                        public void fillErrorMessage() {
                            super.fillErrorMessage();
                            if (!isDetached())
                                MainApp.getInstance().showToastMessage(errorMessage);
                        }
                    });
        }

    }

    /**
     * A running timer is cancelled first so that two timers never post to the handler at once.
     * Example: 60 gives a 60000 ms run that ticks every 1000 ms.
     */
    private void startCountDown(int seconds) {
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownHelper(countdownHandler, seconds * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * The remaining time is 60 minus the whole seconds elapsed, floored at 0. Example: a lastTime
     * 25500 ms ago gives 25 elapsed and 35 remaining, so a 35-second countdown starts. A stored 0
     * (no earlier request) gives a huge elapsed value and no timer. A lastTime in the future
     * counts as 0 elapsed, giving the full 60.
     */
    private void resumeCountDown(long lastTime) {
        long currentTimeMillis = System.currentTimeMillis();
        int seconds = (int) ((currentTimeMillis - lastTime) / 1000);
        seconds = 60 - (seconds <= 0 ? 0 : seconds);
        if (seconds <= 0) seconds = 0;
        if (seconds != 0) startCountDown(seconds);
    }

    /**
     * The value -1 restores the clickable red get-code button. Any other value is formatted into
     * countdownFormat and shown on a gray, unclickable button.
     */
    private void updateCodeButton(int seconds) {
        if (seconds != -1) {
            String isFormat = String.format(countdownFormat, seconds);
            tvRegisterInfoCode.setText(isFormat);
            tvRegisterInfoCode.setClickable(false);
            tvRegisterInfoCode.setBackgroundResource(R.drawable.shape_round_rect_gray);
        } else {
            tvRegisterInfoCode.setText(getResources().getString(R.string.forget_get_check_code));
            tvRegisterInfoCode.setClickable(true);
            tvRegisterInfoCode.setBackgroundResource(R.drawable.shape_round_rect_red);
        }
    }

    /**
     * Arguments are an empty bundle; all data comes from the host activity's entity.
     */
    public static RegisterInfoFrag newInstance() {
        Bundle extra = new Bundle();
        RegisterInfoFrag fragment = new RegisterInfoFrag();
        fragment.setArguments(extra);
        return fragment;
    }

    /**
     * Fills the fields from the entity, then resumes any cooldown stored for that login name, so
     * returning to this step shows the remaining wait.
     */
    private void bindBaseViews() {
        etRegisterInfoName.setText(registerEntity.getUser_login_name());
        etRegisterInfoCode.setText(registerEntity.getVerific_code());
        etRegisterInfoRecommend.setText(registerEntity.getRecom_code());
        etRegisterInfoEmail.setText(registerEntity.getMail());
        updateProtocolCheck();

        long lastTime = Paper.book()
                .read(registerEntity.getUser_login_name(), 0L);

        resumeCountDown(lastTime);
    }

    private void updateProtocolCheck() {
        if (registerEntity.isHasReadProtocol()) {
            ivRegisterCheck.setImageResource(R.mipmap.icon_check);
        } else {
            ivRegisterCheck.setImageResource(R.mipmap.icon_uncheck);
        }
    }

    @Override
    public void initViews() {
        // countdownFormat must be read before bindBaseViews, because that call can start the
        // countdown whose ticks format with it.
        countdownFormat = getString(R.string.forget_retry_check_code);
        // The host is cast to RegisterActivity. If the host has no entity, a blank one is used
        // locally, and unlike the host's default it gets no type.
        registerEntity = ((RegisterActivity) getActivity()).getEntity();
        if (registerEntity == null) registerEntity = new RegisterEntity();
        setContentLayout(R.layout.frag_register_step2);
        bindBaseViews();
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        //头布局
        headerView = new HeaderView(getActivity());
        headerView.setTitleText(R.string.register_title);
        headerView.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                //回退的时候，保存信息回去
                saveInputToEntity();
                ((RegisterActivity) getActivity()).setEntity(registerEntity);
                getActivity().onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        addHeaderView(headerView);
    }

    /**
     * The handler keeps only a weak reference to the fragment, so pending timer messages do not
     * keep a destroyed fragment alive.
     */
    private CountdownHandler countdownHandler = new CountdownHandler(this);

    /**
     * Declared static so the handler holds no implicit reference to the enclosing fragment.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<RegisterInfoFrag> frameRef;

        public CountdownHandler(RegisterInfoFrag frag) {
            frameRef = new WeakReference<>(frag);
        }

        public void clearRef() {
            frameRef.clear();
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the reference is cleared or collected are dropped.
            RegisterInfoFrag infoFrag = frameRef.get();
            if (infoFrag != null) {
                switch (msg.what) {
                    // Both 11 and 12 carry the remaining value as an Integer in obj, and both go
                    // to updateCodeButton.
                    case 11:
                    case 12:
                        int remaining = (int) msg.obj;
                        infoFrag.updateCodeButton(remaining);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that did not come from an IntentIntegrator
        // scan.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // A non-null value from getContents() is written into the referral code field. Null leaves the
            // field unchanged.
            if (result.getContents() == null) {
                Log.e("RegisterInfoFrag", "------->Cancelled scan");
            } else {
                Log.e("RegisterInfoFrag", "------->Scanned");
                Log.e("RegisterInfoFrag", "------->content = " + result.getContents());
                etRegisterInfoRecommend.setText(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the weak reference turns any tick that arrives after destruction into a no-op.
        countdownHandler.clearRef();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick({
            R.id.iv_register_info_qrcode,
            R.id.iv_register_check,
            R.id.tv_register_protocol,
            R.id.tv_register_next,
            R.id.tv_register_info_code
    })
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.iv_register_info_qrcode:
                //扫码获取推荐码
                IntentIntegrator.forSupportFragment(this)
                        .setOrientationLocked(true)
                        .setCaptureActivity(ScannerActivity.class).initiateScan();
                break;
            case R.id.iv_register_check:
                //勾选协议
                registerEntity.setHasReadProtocol(!registerEntity.isHasReadProtocol());
                updateProtocolCheck();
                break;
            case R.id.tv_register_protocol:
                //协议
                Bundle urlBundle = new Bundle();
                // CommonDescActivity receives a description type and a title rather than a url.
                urlBundle.putString("type", DescType.USER_PROTOCOL.getDesc());
                urlBundle.putString("title", getString(R.string.protocol_title));
                IntentUtil.startActivityWithBundle(getActivity(), CommonDescActivity.class, urlBundle);
                break;
            case R.id.tv_register_info_code:
                //发送验证码
                long lastTime = Paper.book()
                        .read(etRegisterInfoName.getText().toString(), 0L);
                long currentTimeMillis = System.currentTimeMillis();
                int seconds = (int) ((currentTimeMillis - lastTime) / 1000);
                seconds = 60 - (seconds <= 0 ? 0 : seconds);
                if (seconds <= 0) seconds = 0;
                if (seconds == 0) {
                    requestCheckCode();
                } else {
                    MainApp.getInstance().showToast(R.string.register_info_code_hint);
                    startCountDown(seconds);
                }

                break;
            case R.id.tv_register_next:
                // Consent is checked before the fields. The referral code is not part of the
                // emptiness check, so it may be left blank.
                if (!registerEntity.isHasReadProtocol()) {
                    MainApp.getInstance().showToast(R.string.register_need_agree_protocol);
                } else {
                    if (TextUtils.isEmpty(etRegisterInfoName.getText().toString())
                            || TextUtils.isEmpty(etRegisterInfoCode.getText().toString())
                            || TextUtils.isEmpty(etRegisterInfoEmail.getText().toString())) {
                        MainApp.getInstance().showToast(R.string.register_input_empty_error);
                    } else {
                        // The entity is saved and passed back before showSetPwStep, so
                        // RegisterSetPwFrag reads the complete entity in its initViews.
                        saveInputToEntity();
                        ((RegisterActivity) getActivity()).setEntity(registerEntity);
                        ((RegisterActivity) getActivity()).showSetPwStep();
                    }
                }
                break;
        }
    }

}
