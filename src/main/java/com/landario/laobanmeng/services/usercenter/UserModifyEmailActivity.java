/*
 * Edits the current user's email in the act_user_modify_name layout. On content ready, initIntent
 * closes the screen if no user is logged in, and otherwise prefills the saved email with an email
 * input type and the cursor at the end. The header's save action runs initViews, which checks that
 * the trimmed input is not empty and passes PhoneUtils.isEmail, then sends it through the signed
 * modifyDesignerSupervisorInfo call. On status 1 the local user's email is replaced,
 * UserInfoModifyEvent is posted and the screen finishes.
 */
package com.landario.laobanmeng.services.usercenter;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.event.UserInfoModifyEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.view.CommonEditLayout;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.PhoneUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserModifyEmailActivity extends EventBusActivity {

    @BindView(R.id.ll_user_modify_name_input)
    CommonEditLayout ll_user_modify_name_input;


    private HeaderView header;
    private String email;

    private void initIntent() {
        if (UserManager.getInstance().getCurrentUser() == null) {
            finish();
            return;
        }
        // This field keeps the value loaded at start. The save path reads the input into a local
        // of the same name instead.
        email = UserManager.getInstance().getCurrentUser().getEmail();
        EditText editText = ll_user_modify_name_input.getEditText();
        editText.setText(email);
        // Text class combined with the web-email variation, which gives an email keyboard.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        if (!TextUtils.isEmpty(email)) {
            ll_user_modify_name_input.getEditText().setSelection(email.length());
        }
    }

    private void initViews() {
        // This local hides the field with the same name, and the callbacks capture this trimmed
        // value.
        final String email = ll_user_modify_name_input.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            MainApp.getInstance().showToast(R.string.user_modify_name_empty);
            return;
        }
        // A failed format check, like an empty value, shows a toast and returns before the loading
        // dialog or any request.
        if (!PhoneUtils.isEmail(email)) {
            MainApp.getInstance().showToast(R.string.user_modify_email_error);
            return;
        }
        showLoading(R.string.common_commit_ing);
        Map<String, Object> reqs = new HashMap<>();
        // The parameter name is eamil exactly as written. Changing it changes the request the
        // server receives.
        reqs.put("eamil", email);
        reqs.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        reqs.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        ApiManager.getInstance().getApiService()
                .modifyDesignerSupervisorInfo(RequestSigner.sign(reqs))
                .enqueue(new retrofit2.Callback<BaseResEntity>() {
                    @Override
                    public void onFailure(Call<BaseResEntity> call, Throwable t) {
                        dismissLoadingDelayed();
                        MainApp.getInstance().showToast(R.string.common_save_fail);
                    }

                    @Override
                    public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                        // The dialog is dismissed on every response, before the body is checked.
                        dismissLoadingDelayed();
                        BaseResEntity resEntity = response.body();
                        // Retrofit gives a null body for non-2xx responses, and these are reported
                        // as a failed save.
                        if (resEntity == null) {
                            MainApp.getInstance().showToast(R.string.common_save_fail);
                            return;
                        }
                        if (resEntity.getStatus() == 1) {
                            MainApp.getInstance().showToastMessage(resEntity.getDesc());
                            // The email is stored locally only after status 1, so a rejected
                            // change leaves the user's email as it was.
                            UserManager.getInstance().getCurrentUser().setEmail(email);
                            EventBus.getDefault().post(new UserInfoModifyEvent(UserManager.getInstance().getCurrentUser()));
                            finish();
                        } else {
                            MainApp.getInstance().showToastMessage(resEntity.getDesc());
                        }
                    }
                });
    }


    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_modify_email_title);
        header.setRightText(R.string.common_save);
        header.setRightTextColor(getResources().getColor(R.color.txt_gray));
        header.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The save action checks the input and sends it.
                initViews();
            }
        });
        setHeaderLayout(header);

    }

    @Override
    public void onContentViewReady() {
        initIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_modify_name);
    }
}
