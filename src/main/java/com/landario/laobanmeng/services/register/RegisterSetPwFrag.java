/*
 * Final registration step. It reads the shared RegisterEntity from RegisterActivity and checks the
 * two password fields with PasswordCheckUtil. On Finish it sends all collected fields to the
 * register endpoint, with the password run through PasswordEncoder and the map signed by
 * RequestSigner. Status 1 opens LoginActivity with the login name and the entered password, then
 * finishes the registration activity. Any other status, an unreadable response or a network
 * failure shows a toast and hides the loading indicator.
 */
package com.landario.laobanmeng.services.register;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.RegisterEntity;
import com.landario.laobanmeng.services.entity.RegisterResEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ApiServer;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PasswordCheckUtil;
import com.landario.laobanmeng.services.utils.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置密码界面
 */
public class RegisterSetPwFrag extends BaseFragment {
    private HeaderView headerView;
    private RegisterEntity entity;
    @BindView(R.id.et_register_pw_first)
    EditText et_register_pw_first;
    @BindView(R.id.et_register_pw_confirm)
    EditText et_register_pw_confirm;
    @BindView(R.id.tv_register_finish)
    TextView tv_register_finish;


    /**
     * The login screen receives the credentials under "username" and "password". Finishing the
     * host removes the whole registration flow, not just this step.
     */
    private void launchLogin(String mobile, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("username", mobile);
        bundle.putString("password", password);
        IntentUtil.startActivityWithBundle(getActivity(), LoginActivity.class, bundle);
        getActivity().finish();
    }

    public static RegisterSetPwFrag newInstance() {
        Bundle extra = new Bundle();
        RegisterSetPwFrag fragment = new RegisterSetPwFrag();
        fragment.setArguments(extra);
        return fragment;
    }

    /**
     * Reports whether the two entered passwords pass PasswordCheckUtil.
     */
    private boolean isPasswordValid() {
        return PasswordCheckUtil.isPasswordValid(et_register_pw_first.getText().toString(), et_register_pw_confirm.getText().toString());
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_set_pw);
        // This is the same object RegisterInfoFrag passed back through setEntity, so it already
        // holds the name, codes and email.
        entity = ((RegisterActivity) getActivity()).getEntity();
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        //头布局
        headerView = new HeaderView(getActivity());
        headerView.setTitleText(R.string.register_set_pw_title);
        headerView.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                getActivity().onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        addHeaderView(headerView);
    }

    @OnClick(R.id.tv_register_finish)
    public void onClick() {
        // If the check fails, the method returns without building or sending a request.
        if (isPasswordValid()) {
            entity.setUser_login_pwd(et_register_pw_confirm.getText().toString());

            Map<String, Object> param = new HashMap<>();
            //点击完成操作
            param.put("email", entity.getMail());
            param.put("recom_code", entity.getRecom_code());
            param.put("user_login_name", entity.getUser_login_name());
            // Only the encoded password goes into the request. The entity keeps the plain text,
            // which launchLogin passes on later.
            param.put("user_login_pwd", PasswordEncoder.encode(entity.getUser_login_pwd()));
            param.put("type", String.valueOf(entity.getType()));
            param.put("verific_code", entity.getVerific_code());

            // The service is created from the Retrofit instance here, while step two uses
            // getApiService().
            Call<RegisterResEntity> call = ApiManager.getInstance()
                    .getRetrofit()
                    .create(ApiServer.class)
                    .registerUser(RequestSigner.sign(param));
            // Loading starts before enqueue, and every callback path ends by hiding it or by
            // leaving the screen.
            showLoadingMessage(context.getString(R.string.register_ing_hint));
            call.enqueue(new Callback<RegisterResEntity>() {

                @Override
                public void onResponse(Call<RegisterResEntity> call, Response<RegisterResEntity> response) {
                    try {
                        RegisterResEntity result = response.body();
                        //处理结果
                        if (result.getStatus() == 1) {
                            //成功则返回登录
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", entity.getType());
                            bundle.putLong("user_id", result.getUser_id());
                            // On success the loading view switches to a success message, and the
                            // login screen then opens with the entity's login name and plain
                            // password.
                            showLoadingForRes(R.string.register_ok_login_hint);
                            launchLogin(entity.getUser_login_name(), entity.getUser_login_pwd());
                        } else {
                            //失败
                            MainApp.getInstance().showToastMessage(result.getDesc());
                            hideLoading();
                        }
                    } catch (Exception e) {
                        // A null body fails at getStatus and lands here, so the user sees the
                        // generic failure toast.
                        e.printStackTrace();
                        MainApp.getInstance().showToast(R.string.register_fail_error);
                        hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<RegisterResEntity> call, Throwable t) {
                    MainApp.getInstance().showToast(R.string.register_fail_error);
                    hideLoading();
                }
            });
        }
    }
}
