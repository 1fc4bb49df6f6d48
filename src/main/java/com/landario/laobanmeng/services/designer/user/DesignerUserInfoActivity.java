/*
 * Shows and edits the current user's profile: a portrait plus ten rows. Seven rows open other
 * screens and three open multi-choice pickers for the soft, type and style lists.
 * onContentViewReady first runs initIntent, which reads the three lists from Paper and asks
 * InfoListCache for fresh copies, then initViews, which labels the rows and draws them from
 * UserManager's current user. Every change goes through commitInfo to the server, and only a
 * status 1 reply lets onInfoSaved write the value into the cached user, persist it and redraw.
 * List types are coded 0 soft, 1 type (field "cates") and 2 style, and any other number is treated
 * as soft.
 */
package com.landario.laobanmeng.services.designer.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.act.QRCodeActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.dialog.SelectPicDialog;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.MultiOptionPicker;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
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

public class DesignerUserInfoActivity extends EventBusActivity implements View.OnClickListener {
    @BindView(R.id.ll_user_info_portrait) LinearLayout ll_user_info_portrait;
    @BindView(R.id.iv_user_info_portrait) CircleImageView iv_user_info_portrait;
    @BindView(R.id.view_user_info_soft_line) View view_user_info_soft_line;

    @BindViews({
            R.id.rl_user_info_name,
            R.id.rl_user_info_phone,
            R.id.rl_user_info_address,
            R.id.rl_user_info_email,
            R.id.rl_user_info_qrcode,
            R.id.rl_user_info_login_pw,
            R.id.rl_user_info_wallet_pw,
            R.id.rl_user_info_soft,
            R.id.rl_user_info_type,
            R.id.rl_user_info_style
    })
    RelativeLayout[] itemLayouts;

    TextView[] itemLeftTexts = new TextView[10];
    TextView[] itemRightTexts = new TextView[10];
    ImageView[] itemArrows = new ImageView[10];

    private String [] itemNames;
    private HeaderView headerView;

    /**
     * Set only after a successful avatar upload, and reset to null when a new upload starts.
     */
    private ImageUploadEntity uploadedImage;
    /**
     * Static, so it is shared by every instance of this activity. onCameraPermission sets it and
     * the 201 result reads it.
     */
    private static String cameraImagePath;
    private InfoListResEntity softList, typeList, styleList;
    /**
     * Read from the launching extras; when true, the soft row and its divider are hidden.
     */
    private boolean isSupervisor = false;

    private void initIntent() {

        // With no extras the flag stays false and every row is shown.
        if(extras != null) {
            isSupervisor = extras.getBoolean("isSupervisor");
        }

        // With no cached user, the screen takes the same state flags onRetry uses while the
        // refresh request runs.
        if(UserManager.getInstance().getCurrentUser() == null) {
            switchState(true , false ,false);
        }

        UserManager.getInstance().refreshUserInfo();

        // Any of these may be null until a fetch arrives. applySelection and showInfoPicker tolerate
        // null; getSelectedIds and encodeSelection do not.
        softList = Paper.book().read("paper_key_design_soft_list");
        typeList = Paper.book().read("paper_key_design_type_list");
        styleList = Paper.book().read("paper_key_design_style_list");

        // All three lists are fetched each time. The results arrive as InfoListEvent, and
        // loadTypeList replaces the copies read above with them.
        InfoListCache.getInstance().fetchList(0);
        InfoListCache.getInstance().fetchList(2);
        InfoListCache.getInstance().fetchList(1);
    }

    private void initViews() {
        // The names are indexed by row, so the string array must list at least ten entries in
        // @BindViews order.
        itemNames = getResources().getStringArray(R.array.designer_user_info_item);

        for(int i = 0; i < itemLayouts.length; i++) {
            itemLeftTexts[i] = (TextView)itemLayouts[i].findViewById(R.id.tv_item_left);
            itemRightTexts[i] = (TextView)itemLayouts[i].findViewById(R.id.tv_item_right);
            itemArrows[i] = (ImageView)itemLayouts[i].findViewById(R.id.iv_item_arrow);
            itemLayouts[i].setOnClickListener(this);
            itemLeftTexts[i].setText(itemNames[i]);
        }

        ll_user_info_portrait.setOnClickListener(this);
        // Runs after the loop because it writes into itemRightTexts, which the loop fills.
        refreshViews();

        // Index 7 is the soft row (rl_user_info_soft); its divider is a separate view and is
        // hidden along with it.
        if(isSupervisor) {
            itemLayouts[7].setVisibility(View.GONE);
            view_user_info_soft_line.setVisibility(View.GONE);
        }
    }

    // turns "id,id" into "id|name,id|name," using the cached list of the given type
    private String encodeSelection(String selection, int type) {
        // Example: "3,5" with 3→A and 5→B in the cache gives "3|A,5|B,". This needs the list for
        // the type loaded and every non-empty part numeric; "" (nothing chosen) gives "".
        String [] array = selection.split(",");
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < array.length; i++ ) {
            // Empty parts, such as the single one an empty selection splits into, add nothing.
            if(array[i].isEmpty()) continue;
            builder.append(array[i]).append("|");
            // The cached list is looked up again for every id, and a type other than 1 or 2 reads
            // the soft list.
            InfoListResEntity list = getListByType(type);

            for(InfoListResEntity.Item item : list.getRows()) {
                if(Integer.valueOf(array[i]) == item.getId()) {
                    // Only a matching id gets its name and the closing comma; an id that is not in
                    // the list leaves just "id|" in the output.
                    builder.append(item.getItem_name()).append(",");
                }
            }
        }

        return builder.toString();
    }

    private void refreshViews() {

        // The right-hand texts come from the user's stored "id|name" strings, not from the cached
        // lists, so they show even before any list is loaded.
        UserEntity user = UserManager.getInstance().getCurrentUser();
        itemRightTexts[0].setText(user.getUser_name());
        itemRightTexts[1].setText(user.getUser_phone());
        itemRightTexts[2].setText(user.getAddress_detail());

        String softName = joinItemNames(parseItems(user.getSofts()));
        String cateName = joinItemNames(parseItems(user.getCates()));
        String styleName = joinItemNames(parseItems(user.getStyles()));

        // For example, softs "3|A,5|B," is shown as "A、B".
        itemRightTexts[7].setText(softName);
        itemRightTexts[8].setText(cateName);
        itemRightTexts[9].setText(styleName);

        // Ticks the user's choices in the cached lists so that a picker opened later starts with
        // them. A list not yet loaded is skipped here and gets ticked when loadTypeList redraws.
        applySelection(0, user.getSofts());
        applySelection(1, user.getCates());
        applySelection(2, user.getStyles());

        MainApp.getInstance().loadPortrait(user.getUser_avatar(), iv_user_info_portrait);
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.user_info_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        // initIntent comes first because initViews reads isSupervisor, and refreshViews reads the
        // lists that initIntent loads.
        initIntent();
        initViews();
    }

    @Override
    public void onRetry() {
        // Uses the same state flags as initIntent does when there is no cached user; the reply to
        // the refresh arrives in onUserInfoEvent.
        switchState(true, false, false);
        UserManager.getInstance().refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadTypeList(InfoListEvent event) {
        // A null entity or a status other than 1 leaves the current list and rows unchanged.
        InfoListResEntity entity = event.getInfoListResEntity();
        if(entity != null) {
            if(entity.getStatus() == 1) {
                // Uses the same type coding as getListByType: 1 type, 2 style, anything else soft.
                switch (event.getType()) {
                    case 1:
                        typeList = entity;
                        break;

                    case 2:
                        styleList = entity;
                        break;

                    default:
                        softList = entity;
                        break;
                }
                // The fresh list gets the user's current choice ticked, as the cached one had.
                refreshViews();
            }
        }
    }

    private void applySelection(int type, String items) {
        // For example, "3|A,5|B" marks the rows with ids 3 and 5 in that type's list as selected.
        // Null items or an unloaded list do nothing.
        List<InfoListResEntity.Item> list = parseItems(items);

        if(list == null) {
            return;
        }

        InfoListResEntity entity = getListByType(type);

        if(entity == null) {
            return;
        }

        markSelected(entity.getRows(), list);
    }

    /**
     * Needs the list loaded; showInfoPicker checks this before the picker can submit.
     */
    private String getSelectedIds(int type) {
        InfoListResEntity entity = getListByType(type);
        // Reads the selected flags on the same rows list that showInfoPicker hands to
        // MultiOptionPicker.
        return joinSelectedIds(entity.getRows());
    }

    // parses "id|name,id|name" into selected items
    private List<InfoListResEntity.Item> parseItems(String items) {

        // A null input gives a null result, which applySelection and joinItemNames both check.
        List<InfoListResEntity.Item> list = null;
        if(items == null) {
            return list;
        }

        // A trailing comma yields no empty last part, and "" yields one empty part, which is
        // skipped and gives an empty list.
        String [] softItems = items.split(",");
        list = new ArrayList<>();
        if(softItems != null) {
            try {
                for (int i = 0; i < softItems.length; i++) {
                    if (!TextUtils.isEmpty(softItems[i])) {
                        // The bar is escaped because split takes a regex.
                        String[] arr = softItems[i].split("\\|");
                        InfoListResEntity.Item item = new InfoListResEntity.Item();
                        item.setSelected(true);
                        // A part with no name (such as "3") throws at arr[1], and a non-numeric id
                        // throws in parseInt. The catch then keeps the items parsed before that
                        // part and drops the rest.
                        item.setId(Integer.parseInt((arr[0])));
                        item.setItem_name(arr[1]);
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void markSelected(List<InfoListResEntity.Item> origin, List<InfoListResEntity.Item> match) {

        // Only matching rows are updated, each from the parsed item's flag, which is true for
        // items from parseItems. Rows not in match keep whatever flag they had.
        for(InfoListResEntity.Item item : match) {
            for(InfoListResEntity.Item origin2 : origin) {
                if(item.getId() == origin2.getId()) {
                    origin2.setSelected(item.isSelected());
                    // The break means only the first row with that id is marked.
                    break;
                }
            }
        }
    }

    private String joinSelectedIds(List<InfoListResEntity.Item> list) {

        // A null or empty list gives null rather than "".
        if(list == null || list.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        // Every selected row except the last is followed by a comma. For example, ids 3, 5, 7 with
        // 3 and 5 selected build "3,5,", and the trim below gives "3,5". With nothing selected the
        // result is "".
        for(int i = 0; i < list.size() - 1; i ++) {
            if(list.get(i).isSelected()) {
                builder.append(list.get(i).getId()).append(",");
            }
        }

        // The last row is handled separately so it never gets a comma of its own.
        if(list.get(list.size() - 1).isSelected()) {
            builder.append(list.get(list.size() - 1).getId());
        }

        String s = builder.toString();
        if(s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }

        return s;
    }

    private String joinItemNames(List<InfoListResEntity.Item> list) {

        StringBuilder builder = new StringBuilder();

        if(list == null) {
            return builder.toString();
        }

        if(list.size() > 0) {

            for(int i = 0; i < list.size() -1; i++) {
                // Names are joined with the ideographic comma 、 and none follows the last one; for
                // example, A and B give "A、B".
                builder.append(list.get(i).getItem_name()).append("、");
            }
            builder.append(list.get(list.size() - 1).getItem_name());
        }
        return builder.toString();
    }

    /**
     * The one mapping from type code to cached list, shared by every method here. 1 and 2 pick the
     * type and style lists, and any other code picks the soft list.
     */
    private InfoListResEntity getListByType(int type) {

        InfoListResEntity list = null;

        switch (type) {
            case 1:
                list = typeList;
                break;

            case 2:
                list = styleList;
                break;

            default:
                list = softList;

                break;
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch reads the picked photos from the "gallery_result_list_data" extra and uses
        // only the first one.
        if(requestCode == 1002) {

            if(resultCode == 1000) {
                List<PhotoInfo> list = (List<PhotoInfo>) data.getSerializableExtra
                        ("gallery_result_list_data");

                if(list != null && list.size() > 0) {
                    PhotoInfo photoInfo = list.get(0);
                    String photoPath = photoInfo.getPhotoPath();

                    Log.i("DesignerUserInfoAct", "onActivityResult: path=" + photoPath);
                    final File file = new File(photoPath);
                    // The local file is shown at once, before the upload finishes, so the portrait
                    // changes even if the upload later fails.
                    MainApp.getInstance().loadDefaultImage(photoPath, iv_user_info_portrait);
                    uploadAvatar(file);
                }
            }
        }

        else if(requestCode == 201) {

            // 201 is the request code onCameraPermission passes to takePhotoForActivity. The photo
            // at cameraImagePath is compressed, and the returned path is shown and uploaded.
            if(resultCode == RESULT_OK) {

                String path = DrawableUtils.compressImage(cameraImagePath, true);
                MainApp.getInstance().loadDefaultImage(path,iv_user_info_portrait);
                uploadAvatar(new File(path));
            }
        }
    }

    private void uploadAvatar(final File file) {

        // Cleared first so that no result from an earlier upload is kept while this one runs.
        uploadedImage = null;
        showLoading(R.string.common_upload_ing);

        ApiManager.getInstance().uploadFile(file).enqueue(new Callback<UploadResEntity>() {
            @Override
            public void onFailure(Call<UploadResEntity> call, Throwable t) {

                dismissLoadingDelayed();
                // No retry dialog is offered once the activity is finishing.
                if(!isFinishing()) {
                    showRetryUpload(file);
                }
            }

            @Override
            public void onResponse(Call<UploadResEntity> call, Response<UploadResEntity> response) {
                try {
                    dismissLoadingDelayed();
                    UploadResEntity entity = response.body();
                    // Status 1 commits the avatar, and any other status offers a retry. A null
                    // body throws and is caught here, which offers the same retry.
                    if(entity.getStatus() == 1) {
                        uploadedImage = new ImageUploadEntity();
                        uploadedImage.setLocalPath(file.getPath());
                        uploadedImage.setMessage(entity.getResultMap().getMessage());
                        uploadedImage.setRelative_path(entity.getResultMap().getRelative_path());
                        uploadedImage.setUploadStatus(ImageUploadEntity.SUCCESS);
                        // The server's message field is what gets committed as the avatar value,
                        // not the relative path.
                        commitInfo("user_avatar", uploadedImage.getMessage());
                    } else {
                        showRetryUpload(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        showRetryUpload(file);
                    }
                }
            }
        });
    }

    private void showRetryUpload(final File file) {

        // Confirm starts the same upload again with the same file, and cancel drops it, leaving
        // the local preview in place.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.common_retry_upload);
        dialog.setListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                uploadAvatar(file);
            }
        });
        dialog.show();
    }

    private void onInfoSaved(String key, Object value) {

        UserEntity user = UserManager.getInstance().getCurrentUser();
        // Each list key is paired with the type code its picker used: softs 0, cates 1, styles 2.
        // Selections are stored as "id|name," strings for refreshViews to parse.
        switch (key) {

            case "softs":
                String softs = encodeSelection((String)value ,0);
                user.setSofts(softs);
                break;

            case "styles":
                String styles = encodeSelection((String)value, 2);
                user.setStyles(styles);
                break;

            case "cates":
                String cates = encodeSelection((String)value, 1);
                user.setCates(cates);
                break;

            case "user_avatar":
                // The avatar value is stored exactly as it was committed.
                user.setUser_avatar((String)value);
                break;
        }

        // Persisted for any key, including keys that no case handles.
        UserManager.getInstance().persistUser();
        // No redraw happens once the activity is finishing, but the saved user is still persisted.
        if(!isFinishing()) {
            refreshViews();
        }
    }

    private void commitInfo(final String key, final Object value) {

        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        // The user id and session go with every change, and the whole map passes through
        // RequestSigner.sign before it is sent.
        params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        showLoading(R.string.common_commit_ing);

        ApiManager.getInstance().getApiService().modifyDesignerSupervisorInfo(RequestSigner.sign(params)).enqueue(new Callback<BaseResEntity>() {
            @Override
            public void onFailure(Call<BaseResEntity> call, Throwable t) {
                // A network failure only closes the loading view; the change is not saved and no
                // retry is offered.
                dismissLoadingDelayed();
            }

            @Override
            public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {

                dismissLoadingDelayed();
                try {
                    BaseResEntity entity = response.body();
                    // The server's desc is shown whatever the status. A null body throws and is
                    // caught, so nothing is saved.
                    MainApp.getInstance().showToastMessage(entity.getDesc());
                    if(entity.getStatus() == 1) {
                        // Only a status 1 reply updates the local user.
                        onInfoSaved(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {

        // Status 3 takes the same state flags as status 2 and shows the event's message, status 2
        // also redraws from the refreshed user, and other statuses are ignored.
        if(event.getStatus() == 3) {
            switchState(false, true, false);
            MainApp.getInstance().showToastMessage(event.getMessage());
        } else if(event.getStatus() == 2) {
            switchState(false, true, false);
            refreshViews();
        }
    }

    /**
     * An editor opened from a row saved a change to the current user: the rows are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoModifyEvent(UserInfoModifyEvent event) {
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        // The portrait row offers camera or local pick, each behind its own permission request,
        // and the three list rows open pickers.
        switch (v.getId()) {
            case R.id.ll_user_info_portrait:

                final SelectPicDialog dialog = new SelectPicDialog(this);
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
                IntentUtil.startActivity(this, UserModifyAddressActivity.class);
                break;
            case R.id.rl_user_info_email:
                IntentUtil.startActivity(this, UserModifyEmailActivity.class);
                break;

            case R.id.rl_user_info_qrcode:
                IntentUtil.startActivity(this, QRCodeActivity.class);
                break;

            case R.id.rl_user_info_login_pw:
                IntentUtil.startActivity(this, UserModifyLoginPwActivity.class);
                break;

            case R.id.rl_user_info_wallet_pw:
                IntentUtil.startActivity(this, UserModifyWalletPwActivity.class);
                break;
            case R.id.rl_user_info_soft:
                // Type codes 0, 1 and 2 match getListByType and the keys used in onInfoSaved.
                showInfoPicker(0);
                break;
            case R.id.rl_user_info_type:
                showInfoPicker(1);
                break;
            case R.id.rl_user_info_style:
                showInfoPicker(2);
                break;
        }
    }

    @Override
    public void onCameraPermission() {
        super.onCameraPermission();
        // The returned path is kept so that the 201 result can find and compress the photo.
        cameraImagePath = ImagePicker.getInstance().takePhotoForActivity(this, 201);
    }

    @Override
    public void onStoragePermission() {
        super.onStoragePermission();
        ImagePicker.getInstance().pickSingle(this);
    }

    private void showInfoPicker(final int type) {

        InfoListResEntity entity = getListByType(type);
        // An unloaded list triggers a fetch instead of a picker, and the user taps again after
        // loadTypeList stores the result.
        if(entity == null || entity.getRows() == null) {
            InfoListCache.getInstance().fetchList(type);
            return;
        }

        // The field name sent to the server for this list, which is also the key onInfoSaved
        // switches on.
        String fieldName = "softs";

        switch (type) {
            case 1:
                fieldName = "cates";
                break;

            case 2:
                fieldName = "styles";
                break;

            default:
                fieldName = "softs";

                break;
        }

        final String key = fieldName;
        MultiOptionPicker picker = new MultiOptionPicker(this, entity.getRows());
        picker.setOnSubmitListener(new MultiOptionPicker.OnSubmitListener() {
            @Override
            public void onOptionsSubmitted() {
                // The ids are read when the picker is submitted, not when it opens, so they
                // reflect the choices made in it.
                commitInfo(key, getSelectedIds(type));
            }
        });
        picker.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_designer_user_info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
