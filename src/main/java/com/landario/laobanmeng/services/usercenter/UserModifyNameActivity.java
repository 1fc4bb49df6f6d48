/*
 * Edits the current user's name, or the shop name when the user type is 2. onContentViewReady
 * fills the input from the cached user, and the header's right action calls submitName. submitName
 * trims the input, rejects empty text and sends a signed request to one of two endpoints, chosen
 * by type. On status 1 the cached user gets the new value, a UserInfoModifyEvent carrying that
 * user is posted on the default EventBus, and the screen closes; otherwise a toast explains and
 * the input stays.
 */
package com.landario.laobanmeng.services.usercenter;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.event.UserInfoModifyEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.CommonEditLayout;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 编辑昵称
 */
public class UserModifyNameActivity extends EventBusActivity {

    private HeaderView header;
    @BindView(R.id.ll_user_modify_name_input)
    CommonEditLayout ll_user_modify_name_input;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_modify_name);
    }


    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        // user type 2: merchant, edits the shop name
        if (UserManager.getInstance().getCurrentUser().getUser_type() == 2) {
            header.setTitleText(R.string.user_modify_shop_name_title);
        } else {
            header.setTitleText(R.string.user_modify_name_title);
        }
        header.setRightText(R.string.common_save);
        header.setRightTextColor(getResources().getColor(R.color.txt_gray));
        // Left closes the screen without saving; right is the save action.
        header.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                //保存
                submitName();
            }
        });
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        loadUserName();
    }

    /**
     * Closes the screen when no user is cached, before any field is read.
     */
    private void loadUserName() {
        if (UserManager.getInstance().getCurrentUser() == null) {
            finish();
            return;
        }
        // A merchant edits the shop name, so that is what the field starts with.
        userName = UserManager.getInstance().getCurrentUser().getUser_type() == 2
                ? UserManager.getInstance().getCurrentUser().getShop_name()
                : UserManager.getInstance().getCurrentUser().getUser_name();
        ll_user_modify_name_input.getEditText().setText(userName);
        // The cursor moves to the end so that typing appends. isEmpty also covers a null name,
        // whose length call would throw. Example: "Ann" puts the cursor at 3.
        if (!TextUtils.isEmpty(userName)) {
            ll_user_modify_name_input.getEditText().setSelection(userName.length());
        }
    }

    private void submitName() {
        // The input is trimmed before the check, so "   " counts as empty and "  Bob " is sent as
        // "Bob".
        final String input = ll_user_modify_name_input.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            MainApp.getInstance().showToast(R.string.user_modify_name_empty);
            return;
        }
        // Both callbacks dismiss this indicator, so it is cleared on every outcome.
        showLoading(R.string.common_commit_ing);
        Map<String, Object> map = new HashMap<>();
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        final Call<BaseResEntity> call;
        // Read once here and captured by the callback, so the cached field updated on success is
        // the same one whose key was sent.
        final int userType = UserManager.getInstance().getCurrentUser().getUser_type();
        // Type 2 sends shop_name to modifyMerchantUserInfo; every other type sends user_name to
        // modifyDesignerSupervisorInfo. sessionid and user_id go in both requests.
        if (userType == 2) {
            map.put("shop_name", input);
            call = ApiManager.getInstance().getApiService().modifyMerchantUserInfo(RequestSigner.sign(map));
        } else {
            map.put("user_name", input);
            call = ApiManager.getInstance().getApiService().modifyDesignerSupervisorInfo(RequestSigner.sign(map));
        }
        call.enqueue(new Callback<BaseResEntity>() {
            @Override
            public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                dismissLoadingDelayed();
                BaseResEntity res = response.body();
                // A null body is checked explicitly here and treated as a failed save.
                if (res == null) {
                    MainApp.getInstance().showToast(R.string.common_save_fail);
                } else if (res.getStatus() == 1) {
                    MainApp.getInstance().showToastMessage(res.getDesc());
                    // The cached user changes only after the server reports status 1.
                    if (userType == 2) {
                        UserManager.getInstance().getCurrentUser().setShop_name(input);
                    } else {
                        UserManager.getInstance().getCurrentUser().setUser_name(input);
                    }
                    // Posted before finish, so listeners receive the cached user already holding
                    // the new value.
                    EventBus.getDefault().post(new UserInfoModifyEvent(UserManager.getInstance().getCurrentUser()));
                    finish();
                } else {
                    // A rejected save keeps the screen open with the typed input intact for
                    // another attempt.
                    MainApp.getInstance().showToastMessage(res.getDesc());
                }
            }

            @Override
            public void onFailure(Call<BaseResEntity> call, Throwable t) {
                dismissLoadingDelayed();
                MainApp.getInstance().showToast(R.string.common_save_fail);
            }
        });
    }
}
