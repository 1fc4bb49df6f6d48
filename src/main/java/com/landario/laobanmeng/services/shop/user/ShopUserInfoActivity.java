/*
 * Shows and edits the merchant's profile: seven rows that open editors, plus an avatar that can be
 * replaced from the camera or the gallery. onCreate inflates the layout and registers on the
 * default EventBus. onContentViewReady then configures the gallery, asks UserManager for a fresh
 * user and fills the rows. A new avatar passes from the portrait click through a permission
 * request, the picker, onActivityResult, uploadAvatar and modifyUserInfo to saveLocalUserField,
 * which persists the field. Row text is redrawn on UserInfoEvent, on UserInfoModifyEvent or after
 * a successful save.
 */
package com.landario.laobanmeng.services.shop.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.ImagePicker;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.UploadResEntity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.event.UserInfoEvent;
import com.landario.laobanmeng.services.event.UserInfoModifyEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.act.QRCodeActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.dialog.SelectPicDialog;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.usercenter.UserModifyAddressActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyContactActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyEmailActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyLoginPwActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyNameActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyWalletPwActivity;
import com.landario.laobanmeng.services.utils.DrawableUtils;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopUserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in this order. The arrays below and R.array.merchant_user_info_item use the same
     * indexes, with rows 0 to 2 holding name, phone and email.
     */
    @BindViews({
            R.id.rl_user_info_name,
            R.id.rl_user_info_phone,
            R.id.rl_user_info_email,
            R.id.rl_user_info_qrcode,
            R.id.rl_user_info_login_pw,
            R.id.rl_user_info_wallet_pw,
            R.id.rl_user_info_supply_info})
    RelativeLayout[] itemLayouts;
    @BindView(R.id.ll_user_info_portrait)
    LinearLayout ll_user_info_portrait;
    @BindView(R.id.iv_user_info_portrait)
    CircleImageView iv_user_info_portrait;

    /**
     * Sized seven to match the bound rows. initItems fills them before showUserInfo writes to
     * indexes 0 to 2.
     */
    TextView[] itemLabels = new TextView[7];
    TextView[] itemValues = new TextView[7];
    ImageView[] itemArrows = new ImageView[7];
    private String[] itemNames;
    private HeaderView headerView;

    private void showUserInfo(UserEntity entity) {
        // Only the first three rows get values; the other rows show just the label set in
        // initItems.
        itemValues[0].setText(entity.getShop_name());
        itemValues[1].setText(entity.getUser_phone());
        itemValues[2].setText(entity.getEmail());
    }

    private void uploadAvatar(final File file) {
        // Cleared first, so a failed or rejected upload leaves no result from an earlier attempt.
        uploadEntity = null;
        showLoading(R.string.common_upload_ing);
        ApiManager.getInstance().uploadFile(file).enqueue(new Callback<UploadResEntity>() {
            @Override
            public void onFailure(Call<UploadResEntity> call, Throwable t) {
                dismissLoadingDelayed();
                // Skips the dialog once the activity is finishing, so no dialog is opened for a
                // closing window.
                if (!isFinishing()) {
                    showRetryUploadDialog(file);
                }
            }

            @Override
            public void onResponse(Call<UploadResEntity> call, Response<UploadResEntity> response) {
                dismissLoadingDelayed();
                // A null body or result map throws here and is logged. In that case the retry
                // dialog is offered and the save does not run.
                try {
                    UploadResEntity entity = response.body();
                    // Status 1 is the only value that leads on to the save. Any other status
                    // offers a retry with the same file.
                    if (entity.getStatus() == 1) {
                        uploadEntity = new ImageUploadEntity();
                        uploadEntity.setLocalPath(file.getPath());
                        uploadEntity.setMessage(entity.getResultMap().getMessage());
                        uploadEntity.setRelative_path(entity.getResultMap().getRelative_path());
                        uploadEntity.setUploadStatus(ImageUploadEntity.SUCCESS);
                        // The server receives the result map's message as the new user_avatar
                        // value; relative_path is kept only in uploadEntity.
                        modifyUserInfo("user_avatar", uploadEntity.getMessage());
                    } else {
                        showRetryUploadDialog(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        showRetryUploadDialog(file);
                    }
                }
            }
        });
    }

    /**
     * Sends one field change together with the current user's id and session id, signed by
     * RequestSigner. The field is stored locally only when the server answers with status 1. A
     * transport failure just hides the loading view and offers no retry.
     */
    private void modifyUserInfo(final String name, final Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(name, value);
        map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        showLoading(R.string.common_commit_ing);
        ApiManager.getInstance().getApiService().modifyMerchantUserInfo(RequestSigner.sign(map)).enqueue(new Callback<BaseResEntity>() {
            @Override
            public void onFailure(Call<BaseResEntity> call, Throwable t) {
                dismissLoadingDelayed();
            }

            @Override
            public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                dismissLoadingDelayed();
                try {
                    BaseResEntity entity = response.body();
                    // The server's description is shown whatever the status. A null body throws
                    // here and is only logged.
                    MainApp.getInstance().showToastMessage(entity.getDesc());
                    if (entity.getStatus() == 1) {
                        saveLocalUserField(name, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showRetryUploadDialog(final File file) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.common_retry_upload);
        dialog.setListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Confirming restarts the whole upload with the same file, so the dialog can
                // appear again after each failure.
                uploadAvatar(file);
            }
        });
        dialog.show();
    }


    private void saveLocalUserField(String name, Object value) {
        UserEntity entity = UserManager.getInstance().getCurrentUser();
        // Only user_avatar changes the cached entity. Any other name still persists the user and
        // redraws it unchanged.
        switch (name) {
            case "user_avatar":
                entity.setUser_avatar((String) value);
                break;
        }
        // Writes through UserManager, whose current user ShopUserFrag reads again in onResume.
        UserManager.getInstance().persistUser();
        if (!isFinishing()) {
            // showUserInfo leaves the portrait alone, so the preview loaded in onActivityResult
            // stays as the displayed avatar.
            showUserInfo(UserManager.getInstance().getCurrentUser());
        }
    }

    // Configures the gallery picker's theme colors and back icon
    private void initIntent() {
        cn.finalteam.galleryfinal.GalleryFinal.init(
                new cn.finalteam.galleryfinal.GalleryTheme.Builder()
                        .setTitleBarBgColor(getResources().getColor(R.color.main_white))
                        .setTitleBarTextColor(getResources().getColor(R.color.txt_dark))
                        .setIconBack(R.mipmap.icon_arrow_left).build());
    }

    private void initViews() {
        // With no cached user, the screen switches to the same state onRetry uses. It leaves that
        // state when onUserInfoEvent receives status 2 or 3 and calls switchState(false, true,
        // false).
        if (UserManager.getInstance().getCurrentUser() == null) {
            switchState(true, false, false);
        }
        UserManager.getInstance().refreshUserInfo();
    }

    private void initItems() {
        itemNames = getResources().getStringArray(R.array.merchant_user_info_item);
        // Needs at least seven names in the string array; name i labels row i.
        for (int i = 0; i < itemLayouts.length; i++) {
            itemLabels[i] = (TextView) itemLayouts[i].findViewById(R.id.tv_item_left);
            itemValues[i] = (TextView) itemLayouts[i].findViewById(R.id.tv_item_right);
            itemArrows[i] = (ImageView) itemLayouts[i].findViewById(R.id.iv_item_arrow);
            itemLayouts[i].setOnClickListener(this);
            itemLabels[i].setText(itemNames[i]);
        }
        ll_user_info_portrait.setOnClickListener(this);
        // Fills the rows from the cached user at once, before the refresh started in initViews
        // comes back.
        showUserInfo(UserManager.getInstance().getCurrentUser());
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.merchant_user_info_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        // initViews starts the refresh before initItems draws the cached user, so the refreshed
        // values replace the cached ones when the event arrives.
        initIntent();
        initViews();
        initItems();
    }

    @Override
    public void onRetry() {
        // Returns to the state initViews uses for a missing user and asks again; the answer
        // arrives through onUserInfoEvent.
        switchState(true, false, false);
        UserManager.getInstance().refreshUserInfo();
    }


    /**
     * Holds the last successful upload; uploadAvatar resets it to null at the start of each
     * attempt.
     */
    private ImageUploadEntity uploadEntity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Result from the gallery picker
            if (resultCode == 1000) {
                // Only the first photo in the result list is used, and an empty list does nothing.
                List photos = (List) data.getSerializableExtra("gallery_result_list_data");
                if (photos != null && photos.size() > 0) {
                    final String path = ((PhotoInfo) photos.get(0)).getPhotoPath();
                    Log.i("MerchantUserInfoActivit", "onActivityResult: path=" + path);
                    File file = new File(path);
                    // The local preview is drawn before uploading, so the portrait shows the new
                    // picture while the request runs and also after it fails.
                    MainApp.getInstance().loadDefaultImage(path, iv_user_info_portrait);
                    uploadAvatar(file);
                }
            }
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            // Result from the camera
            final String path = DrawableUtils.compressImage(cameraPath, true);
            // Request code 201 is the one passed to takePhotoForActivity in onCameraPermission.
            // The compressed copy of cameraPath, not the original file, is previewed and uploaded.
            MainApp.getInstance().loadDefaultImage(path, iv_user_info_portrait);
            uploadAvatar(new File(path));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_info_portrait:
                // Both choices in the dialog only request a permission; the picture flow continues
                // in onCameraPermission or onStoragePermission.
                SelectPicDialog dialog = new SelectPicDialog(this);
                dialog.setListener(new SelectPicDialog.SelectPicDialogListener() {
                    @Override
                    public void onTakePicture() {
                        requestCameraPermission();
                    }

                    @Override
                    public void onPickLocal() {
                        requestStoragePermission();
                    }
                });
                dialog.show();
                break;
            case R.id.rl_user_info_name:
                IntentUtil.startActivity(this, UserModifyNameActivity.class);
                break;
            case R.id.rl_user_info_phone:
                IntentUtil.startActivity(this, UserModifyContactActivity.class);
                break;
            case R.id.rl_user_info_address:
                IntentUtil.startActivity(ShopUserInfoActivity.this, UserModifyAddressActivity.class);
                break;
            case R.id.rl_user_info_email:
                IntentUtil.startActivity(ShopUserInfoActivity.this, UserModifyEmailActivity.class);
                break;
            case R.id.rl_user_info_qrcode:
                IntentUtil.startActivity(ShopUserInfoActivity.this, QRCodeActivity.class);
                break;
            case R.id.rl_user_info_login_pw:
                IntentUtil.startActivity(ShopUserInfoActivity.this, UserModifyLoginPwActivity.class);
                break;
            case R.id.rl_user_info_wallet_pw:
                IntentUtil.startActivity(ShopUserInfoActivity.this, UserModifyWalletPwActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merchant_user_info);
        // Registered here and unregistered in onDestroy, so events are received for the whole life
        // of the activity, including while it is in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // Status 2 shows the user carried by the event, and status 3 shows its message. Both call
        // switchState(false, true, false), and any other status is ignored.
        if (event.getStatus() == 2) {
            switchState(false, true, false);
            showUserInfo(event.getUserEntity());
        } else if (event.getStatus() == 3) {
            switchState(false, true, false);
            MainApp.getInstance().showToastMessage(event.getMessage());
        }
    }

    /**
     * An editor opened from a row saved a change: the rows show the user it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoModifyEvent(UserInfoModifyEvent event) {
        showUserInfo(event.getUserEntity());
    }

    /**
     * Static, so the path set before the camera starts is still there if another instance of this
     * activity receives the result.
     */
    private static String cameraPath;

    @Override
    public void onCameraPermission() {
        super.onCameraPermission();
        // Stores where the camera will write its photo; onActivityResult compresses that file when
        // request 201 returns RESULT_OK.
        cameraPath = ImagePicker.getInstance().takePhotoForActivity(ShopUserInfoActivity.this, 201);
    }

    @Override
    public void onStoragePermission() {
        super.onStoragePermission();
        // The picked photo comes back through onActivityResult, where request code 1002 is handled
        // as the gallery result.
        ImagePicker.getInstance().pickSingle(ShopUserInfoActivity.this);
    }
}
