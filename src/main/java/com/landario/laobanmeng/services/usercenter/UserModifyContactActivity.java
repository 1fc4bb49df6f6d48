/*
 * Edits the current user's phone in the act_user_modify_name layout. On content ready, initIntent
 * finishes the activity if no user is logged in; otherwise it fills the field with the saved
 * phone, switches to phone input and puts the cursor at the end. The header's save action sends
 * the phone through the signed modifyDesignerSupervisorInfo call. On status 1 it updates the local
 * user, posts UserInfoModifyEvent and finishes; on any other result it shows a message and stays
 * open.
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

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserModifyContactActivity extends EventBusActivity {


    @BindView(R.id.ll_user_modify_name_input)
    CommonEditLayout ll_user_modify_name_input;

    private HeaderView header;
    private String phone;

    private void initIntent() {
        // With no current user there is no phone to show and no session id for the save, so the
        // screen closes.
        if (UserManager.getInstance().getCurrentUser() == null) {
            finish();
            return;
        }
        phone = UserManager.getInstance().getCurrentUser().getUser_phone();
        EditText editText = ll_user_modify_name_input.getEditText();
        editText.setText(phone);
        // The phone input type is set on the same EditText that was just filled.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            // The cursor goes to the end of the prefilled phone. An empty phone skips this step.
            ll_user_modify_name_input.getEditText().setSelection(phone.length());
        }
    }

    /**
     * The trimmed input must not be empty. It is sent as user_phone and, on success, stored with
     * setUser_phone.
     */
    private void initViews() {
        final String name = ll_user_modify_name_input.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MainApp.getInstance().showToast(R.string.user_modify_name_empty);
            return;
        }
        // This loading dialog cannot be cancelled, and both callbacks dismiss it.
        showUncancelableLoading(R.string.common_commit_ing);
        Map<String, Object> reqs = new HashMap<>();
        reqs.put("user_phone", name);
        // The session id and user id from the current user go with the change.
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
                        // The dialog is dismissed before the body is checked, so it closes on
                        // every response.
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
                            // name is the trimmed input taken before the request, so edits made
                            // after pressing save are not stored.
                            UserManager.getInstance().getCurrentUser().setUser_phone(name);
                            EventBus.getDefault().post(new UserInfoModifyEvent(UserManager.getInstance().getCurrentUser()));
                            finish();
                        } else {
                            // On a non-1 status the server desc is shown, and the screen stays
                            // open for another try.
                            MainApp.getInstance().showToastMessage(resEntity.getDesc());
                        }
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_modify_contact_title);
        header.setRightText(R.string.common_save);
        header.setRightTextColor(getResources().getColor(R.color.txt_gray));
        header.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The save action validates the input and sends it.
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
