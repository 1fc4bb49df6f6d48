/*
 * Shows the cached worker profile as rows plus a portrait, and lets the user change the avatar and
 * work type in place; the other rows open separate editor screens. After onCreate sets the layout,
 * onContentViewReady requests a user refresh, wires the rows and draws cached values, then loads
 * the work type list. An avatar comes from the camera or gallery through onActivityResult and goes
 * to uploadAvatar, then modifyUserInfo, then updateLocalUserInfo, which persists and redraws.
 * Event bus subscribers supply the work type list and later user updates. Row indices shared by
 * itemLayouts and rightTexts tie every part together.
 */
package com.landario.laobanmeng.services.worker.user;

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

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GalleryTheme;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.qqtheme.framework.picker.OptionPicker;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.ImagePicker;
import com.landario.laobanmeng.services.bus.InfoListCache;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.entity.UploadResEntity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.event.InfoListEvent;
import com.landario.laobanmeng.services.event.UserInfoEvent;
import com.landario.laobanmeng.services.event.UserInfoModifyEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.act.QRCodeActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.dialog.SelectPicDialog;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.SimpleOptionPicker;
import com.landario.laobanmeng.services.usercenter.UserModifyAddressActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyContactActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyEmailActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyLoginPwActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyNameActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyWalletPwActivity;
import com.landario.laobanmeng.services.utils.DrawableUtils;
import com.landario.laobanmeng.services.utils.IntentUtil;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户详细信息
 */
public class WorkUserInfoActivity extends EventBusActivity implements View.OnClickListener {

    /**
     * This order fixes the row index used everywhere: 0 name, 1 phone, 2 address, 3 email, 4 QR
     * code, 5 login password, 6 wallet password, 7 work type, 8 team count. rightTexts[7] and
     * rightTexts[8] rely on it.
     */
    @BindViews({R.id.rl_user_info_name, R.id.rl_user_info_phone, R.id.rl_user_info_address, R.id.rl_user_info_email,
            R.id.rl_user_info_qrcode, R.id.rl_user_info_login_pw, R.id.rl_user_info_wallet_pw, R.id.rl_user_info_work_type,R.id.rl_user_info_work_num})
    RelativeLayout[] itemLayouts;
    @BindView(R.id.ll_user_info_portrait)
    LinearLayout ll_user_info_portrait;
    @BindView(R.id.iv_user_info_portrait)
    CircleImageView iv_user_info_portrait;//头像

    /**
     * Sized 9 to match itemLayouts. Adding a row means growing all three arrays, or initItemRows
     * runs past their end.
     */
    TextView[] leftTexts = new TextView[9], rightTexts = new TextView[9];
    ImageView[] arrowIcons = new ImageView[9];

    /**
     * onActivityResult treats this request code as a gallery pick and accepts it only with result
     * code 1000, reading a PhotoInfo list from the data.
     */
    private final static int RES_REQ_USER_INFO = 1002;//从相册获取的requestCode
    /**
     * Passed when the camera is launched in onCameraPermission. Its result is used only when it
     * comes back with RESULT_OK.
     */
    private final static int RES_REQ_PHOTO_CODE = 201;
    private HeaderView headerView;
    /**
     * Static, so one value is shared by all instances of this activity. It is written when the
     * camera is launched and read back in onActivityResult.
     */
    private static String cameraImagePath;//拍照生成图片文件的地址
    /**
     * Set back to null at the start of each upload and filled only by a status 1 response.
     */
    private ImageUploadEntity uploadedImage;//已上传图片
    /**
     * Row titles, read in initItemRows. The array needs at least as many entries as itemLayouts,
     * or the title loop indexes past its end.
     */
    private String[] itemNames;

    /**
     * Stays null until the Paper cache or a type 3 InfoListEvent supplies it. While it is null the
     * picker does not open.
     */
    private InfoListResEntity workTypeList;//工种

    /**
     * 上传图片
     */
    private void uploadAvatar(final File file) {
        uploadedImage = null;//重置已上传图片
        // This loading dialog is closed by dismissLoadingDelayed in both callbacks below.
        showLoading(R.string.common_upload_ing);
        ApiManager.getInstance().uploadFile(file).enqueue(new Callback<UploadResEntity>() {
            @Override
            public void onResponse(Call<UploadResEntity> call, Response<UploadResEntity> response) {
                dismissLoadingDelayed();//关闭弹窗
                // A null body or a missing resultMap ends in the catch, which offers the same retry
                // with the same file.
                try {
                    UploadResEntity entity = response.body();
                    // Status 1 is the only success. The relative path is kept on uploadedImage,
                    // but only the message is sent as the new user_avatar value.
                    if (entity.getStatus() == 1) {
                        uploadedImage = new ImageUploadEntity();
                        uploadedImage.setLocalPath(file.getPath());
                        uploadedImage.setMessage(entity.getResultMap().getMessage());
                        uploadedImage.setRelative_path(entity.getResultMap().getRelative_path());
                        uploadedImage.setUploadStatus(ImageUploadEntity.SUCCESS);
                        //上传成功后,传入更新到个人信息中
                        modifyUserInfo("user_avatar", uploadedImage.getMessage());
                    } else {
                        // Any non-1 status offers a retry with the same file.
                        showRetryUploadDialog(file);//弹出重试提示
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // No retry dialog is shown once the activity is finishing.
                    if (!isFinishing())
                        showRetryUploadDialog(file);//弹出重试提示
                }
            }

            @Override
            public void onFailure(Call<UploadResEntity> call, Throwable t) {
                dismissLoadingDelayed();//关闭弹窗
                if (!isFinishing())
                    showRetryUploadDialog(file);//弹出重试提示
            }
        });
    }

    /**
     * 修改用户信息
     *
     * @param key
     * @param value
     */
    private void modifyUserInfo(final String key, final Object value) {
        // The request body is one changed field plus the cached user's user_id and sessionid,
        // signed together. For example, key user_avatar is sent with the uploaded message string.
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        // Requires a cached current user; with none, this line throws before any request is sent.
        map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        showLoading(R.string.common_commit_ing);
        ApiManager.getInstance().getApiService().modifyWorkerUserInfo(RequestSigner.sign(map)).enqueue(new Callback<BaseResEntity>() {
            @Override
            public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                dismissLoadingDelayed();
                try {
                    BaseResEntity entity = response.body();
                    // The server's desc is shown as a toast whatever the status is.
                    MainApp.getInstance().showToastMessage(entity.getDesc());//修改结果
                    //更新本地信息
                    if (entity.getStatus() == 1) {
                        // Only status 1 writes the change into the local user.
                        updateLocalUserInfo(key, value);
                    } else {
                        // Redrawing from the cache undoes optimistic changes: the work type name
                        // set by the picker and the preview image set in onActivityResult.
                        refreshUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing body or any other exception also redraws from the cache, so the
                    // screen falls back to the last stored values.
                    refreshUserInfo();
                }
            }

            @Override
            public void onFailure(Call<BaseResEntity> call, Throwable t) {
                // A network failure closes the loading dialog and redraws the cached values.
                // Nothing is stored.
                dismissLoadingDelayed();
                refreshUserInfo();
            }
        });
    }

    /**
     * 重试弹窗
     */
    private void showRetryUploadDialog(final File file) {
        // Confirm restarts uploadAvatar with the same file, which can bring this dialog back after
        // another failure. Cancel does nothing, so the local preview stays on the portrait.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.common_retry_upload);
        dialog.setListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onConfirm() {
                uploadAvatar(file);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }


    /***
     * 更新本地用户信息
     */
    private void updateLocalUserInfo(final String key, final Object value) {
        UserEntity entity = UserManager.getInstance().getCurrentUser();
        // user_avatar and work_mater_id are written into the cached user (the work type's name is
        // the one the picker put on the row). For any other key the entity keeps its old value, but
        // it is still persisted and redrawn.
        switch (key) {
            case "user_avatar":
                entity.setUser_avatar((String) value);
                break;
            case "work_mater_id":
                // The cast requires the Integer built in onOptionPicked. Any other type throws
                // inside onResponse's try, which then redraws instead of saving.
                entity.setWork_mater_id((Integer) value);
                entity.setWork_mater_name(rightTexts[7].getText().toString());
                break;
        }
        // Writing the edited user back to storage keeps the change after a restart.
        UserManager.getInstance().persistUser();
        //刷新可见界面
        if (!isFinishing()) {
            // Skipped while finishing, so the views of a closing activity are not touched; the
            // persisted user is still updated.
            refreshUserInfo();
        }
    }

    /**
     * 配置图库主题
     */
    private void initIntent() {
        //配置全局属性
        GalleryFinal.init(new GalleryTheme.Builder().setTitleBarBgColor(getResources().getColor(R.color.main_white))
                .setTitleBarTextColor(getResources().getColor(R.color.txt_dark)).setIconBack(R.mipmap.icon_arrow_left).build());
    }

    /**
     * 初始化View
     */
    private void initViews() {
        if (UserManager.getInstance().getCurrentUser() == null) {//用户信息失效
            // With no cached user, the page switches state before asking for a refresh.
            switchState(true, false, false);
        }
        // A refresh is requested whether or not a user is cached.
        UserManager.getInstance().refreshUserInfo();
    }

    /***
     * 重置页面UI
     */
    private void initItemRows() {
        itemNames = getResources().getStringArray(R.array.work_user_info_item);
        for (int i = 0; i < itemLayouts.length; i++) {
            // Every row layout is expected to hold the same three child ids. A row missing one
            // leaves a null entry, and setText below throws.
            leftTexts[i] = (TextView) itemLayouts[i].findViewById(R.id.tv_item_left);
            rightTexts[i] = (TextView) itemLayouts[i].findViewById(R.id.tv_item_right);
            arrowIcons[i] = (ImageView) itemLayouts[i].findViewById(R.id.iv_item_arrow);
            // One listener serves all rows; onClick tells them apart by view id.
            itemLayouts[i].setOnClickListener(this);
            leftTexts[i].setText(itemNames[i]);
        }
        ll_user_info_portrait.setOnClickListener(this);
        // Runs only after the arrays above are filled, because refreshUserInfo writes into
        // rightTexts.
        refreshUserInfo();
    }

    /***
     * 加载工种列表
     */
    private void loadWorkTypeList() {
        // The cached Paper copy lets the picker open at once. fetchList(3) asks for a fresh list,
        // and onLoadWorkType replaces this copy when a type 3 event arrives.
        workTypeList = Paper.book().read("paper_key_work_type_list", null);
        InfoListCache.getInstance().fetchList(3);//加载工种列表
    }

    /**
     * 选择工种
     */
    private void showWorkTypePicker() {
        // With no list yet, another fetch is started and a toast is shown instead of the picker.
        // The user has to tap the row again.
        if (workTypeList == null) {
            InfoListCache.getInstance().fetchList(3);
            MainApp.getInstance().showToast(R.string.common_pick_init);
        } else {
            // Options follow getRows() order, so the position i handed to onOptionPicked maps
            // straight back to the same row.
            ArrayList<String> optionsList = new ArrayList<>();
            for (InfoListResEntity.Item item : workTypeList.getRows()) {
                optionsList.add(item.getItem_name());
            }
            SimpleOptionPicker picker = new SimpleOptionPicker(this, optionsList);
            //设置监听
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int i, String s) {
                    Log.i("WorkUserInfoActivity", "onOptionPicked: position=" + i + "||option=" + s);
                    // The row shows the new name before the server answers. A failed save redraws
                    // it from the cached user.
                    rightTexts[7].setText(workTypeList.getRows().get(i).getItem_name());
                    // The id is boxed as an Integer, which is the type updateLocalUserInfo casts
                    // it back to.
                    modifyUserInfo("work_mater_id", Integer.valueOf(workTypeList.getRows().get(i).getId()));//修改工种ID
                }
            });
            picker.show();
        }
    }

    /**
     * 刷新本地用户信息
     */
    private void refreshUserInfo() {
        // Only rows 0, 1, 2, 7 and 8 receive values; rows 3 to 6 keep their layout text. A cached
        // user is required, since every getter runs on entity.
        UserEntity entity = UserManager.getInstance().getCurrentUser();
        rightTexts[0].setText(entity.getUser_name());
        rightTexts[1].setText(entity.getUser_phone());
        rightTexts[2].setText(entity.getAddress_detail());
        rightTexts[7].setText(entity.getWork_mater_name());//工种
        // The team count is shown as its decimal string, for example 12 as "12".
        rightTexts[8].setText(String.valueOf(entity.getTeam_nums()));//团队待命人数
        MainApp.getInstance().loadPortrait(entity.getUser_avatar(), iv_user_info_portrait);
    }

    @Override
    public void onRetry() {
        // Follows the same path as initViews: switch state, then request a fresh user.
        switchState(true, false, false);
        UserManager.getInstance().refreshUserInfo();
    }


    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.user_info_title);
        // The header's back action is handled by ActivityBackListener for this activity.
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        // Order matters: initItemRows fills rightTexts before refreshUserInfo reads them, including
        // the redraw triggered later by onUserinfoEvent.
        initIntent();
        initViews();
        //配置参数
        initItemRows();
        //加载远程工种列表
        loadWorkTypeList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery path: only result code 1000 with a non-empty list is used, and only its first
        // photo.
        if (requestCode == RES_REQ_USER_INFO) {
            if (resultCode == 1000) {//获取成功后
                @SuppressWarnings("unchecked")
                List<PhotoInfo> resultList = (List<PhotoInfo>) data.getSerializableExtra("gallery_result_list_data");
                if (resultList != null && resultList.size() > 0) {
                    String path = resultList.get(0).getPhotoPath();
                    Log.i("WorkUserInfoActivity", "onActivityResult: path=" + path);
                    File imageFile = new File(path);//文件处理
                    // The chosen file is shown as a preview before the upload finishes.
                    MainApp.getInstance().loadDefaultImage(path, iv_user_info_portrait);
                    //上传图片
                    uploadAvatar(imageFile);
                }
            }
        } else if (requestCode == RES_REQ_PHOTO_CODE && resultCode == RESULT_OK) {//拍照成功
            // Camera path: the photo written to cameraImagePath goes through
            // DrawableUtils.compressImage. The returned path is previewed and uploaded.
            String path = DrawableUtils.compressImage(cameraImagePath, true);
            MainApp.getInstance().loadDefaultImage(path, iv_user_info_portrait);
            //上传图片
            uploadAvatar(new File(path));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the portrait and the work type row act inside this screen; the other rows open
        // separate activities.
        switch (v.getId()) {
            case R.id.ll_user_info_portrait://上传头像
                // The dialog only requests a permission. The actual camera or gallery launch
                // happens in onCameraPermission or onStoragePermission.
                SelectPicDialog picDialog = new SelectPicDialog(this);
                picDialog.setListener(new SelectPicDialog.SelectPicDialogListener() {
                    @Override
                    public void onTakePicture() {//拍照
                        requestCameraPermission();
                    }

                    @Override
                    public void onPickLocal() {//文件选择
                        requestStoragePermission();
                    }
                });
                picDialog.show();
                break;
            case R.id.rl_user_info_name://修改用户名
                IntentUtil.startActivity(this, UserModifyNameActivity.class);
                break;
            case R.id.rl_user_info_phone://修改电话号码
                IntentUtil.startActivity(this, UserModifyContactActivity.class);
                break;
            case R.id.rl_user_info_address://修改用户地址
                IntentUtil.startActivity(this, UserModifyAddressActivity.class);
                break;
            case R.id.rl_user_info_email://修改邮箱
                IntentUtil.startActivity(this, UserModifyEmailActivity.class);
                break;
            case R.id.rl_user_info_qrcode://二维码页
                IntentUtil.startActivity(this, QRCodeActivity.class);
                break;
            case R.id.rl_user_info_login_pw://修改登录密码
                IntentUtil.startActivity(this, UserModifyLoginPwActivity.class);
                break;
            case R.id.rl_user_info_wallet_pw://修改支付密码
                IntentUtil.startActivity(this, UserModifyWalletPwActivity.class);
                break;
            case R.id.rl_user_info_work_type://修改工种
                showWorkTypePicker();
                break;
            case R.id.rl_user_info_work_num://待命人数
                IntentUtil.startActivity(this, WorkUserModifyTeamNumActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout provides the ids bound into itemLayouts and the portrait views.
        setContentView(R.layout.act_work_user_info);
    }

    /**
     * 监听工种列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadWorkType(InfoListEvent event) {
        // Type 3 is the list requested by fetchList(3) in this class; events of any other type are
        // ignored.
        if (event.getType() == 3) {
            workTypeList = event.getInfoListResEntity();
        }
    }

    /**
     * 监听用户信息更新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserinfoEvent(UserInfoEvent userInfoEvent) {
        // Status 3 switches state and shows the event message. Status 2 switches state and redraws
        // the rows. Any other status is ignored.
        if (userInfoEvent.getStatus() == 3) {
            switchState(false, true, false);
            MainApp.getInstance().showToastMessage(userInfoEvent.getMessage());
        } else if (userInfoEvent.getStatus() == 2) {
            switchState(false, true, false);
            //刷新用户信息
            refreshUserInfo();
        }
    }

    /**
     * 监听资料修改消息 (an editor saved a change to the current user)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoModifyEvent(UserInfoModifyEvent event) {
        // Redraws from the cached user only; no request is made here.
        refreshUserInfo();
    }

    @Override
    public void onCameraPermission() {
        // Remembers the file the camera will write to, so onActivityResult can read it back under
        // RES_REQ_PHOTO_CODE.
        super.onCameraPermission();
        //拍照模式
        cameraImagePath = ImagePicker.getInstance().takePhotoForActivity(WorkUserInfoActivity.this, RES_REQ_PHOTO_CODE);
    }

    @Override
    public void onStoragePermission() {
        // The only branch that reads a gallery result is RES_REQ_USER_INFO with result code 1000.
        super.onStoragePermission();
        //文件模式
        ImagePicker.getInstance().pickSingle(WorkUserInfoActivity.this);
    }
}
