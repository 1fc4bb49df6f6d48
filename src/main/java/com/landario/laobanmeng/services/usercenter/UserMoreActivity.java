/*
 * Shows the "more" settings list and handles its taps. initItems labels five bound rows from a
 * string array by position. loadCacheSize measures the server directory on the app's executor and
 * writes the formatted size into the cache row on the UI thread. Tapping the cache row requests
 * storage permission, and onStoragePermission then opens a confirm dialog that deletes the
 * directory and measures it again. The about and protocol rows open CommonDescActivity with a type
 * and title, feedback opens UserFeedbackActivity, and logout shows a LogoutDialog.
 */
package com.landario.laobanmeng.services.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.enums.DescType;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.act.CommonDescActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.FileUtil;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.io.File;

/**
 * 更多(关于我们、用户协议、清除缓存、意见反馈、注销)
 */
public class UserMoreActivity extends EventBusActivity {
    /**
     * The id order fixes the indices used elsewhere: 0 about, 1 protocol, 2 update, 3 cache, 4
     * feedback. The string array must list its titles in this order and hold at least five
     * entries.
     */
    @BindViews({R.id.rl_more_about, R.id.rl_more_protocol, R.id.rl_more_update, R.id.rl_more_cache, R.id.rl_more_feedback})
    RelativeLayout[] itemLayouts;

    @BindView(R.id.tv_more_logout)
    TextView tv_more_logout;
    private String[] itemTitles;
    /**
     * Sized 5 to match the five bound rows; adding a row means resizing both arrays and extending
     * the id list together.
     */
    private TextView[] leftTexts = new TextView[5];
    private TextView[] rightTexts = new TextView[5];
    private HeaderView header;
    /**
     * Written on the executor thread and read by the UI runnable that the same task posts.
     */
    private String cacheSize;
    private CommonDialog clearCacheDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_center_more);
    }


    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_center_more_title);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        initItems();
        loadCacheSize();
    }

    /**
     * Runs at content-ready and again after every clear. The directory walk stays off the main
     * thread, and only the setText on rightTexts[3], the cache row, is posted back.
     */
    private void loadCacheSize() {
        MainApp.getInstance()
                .getExecutorService()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        cacheSize = calculateCacheSize();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rightTexts[3].setText(cacheSize);
                            }
                        });
                    }
                });
    }

    /**
     * Must run before loadCacheSize's UI callback, since that callback uses rightTexts[3];
     * onContentViewReady calls it first.
     */
    private void initItems() {
        itemTitles = getResources().getStringArray(R.array.user_center_more_item);
        for (int i = 0; i < itemLayouts.length; i++) {
            leftTexts[i] = (TextView) itemLayouts[i].findViewById(R.id.tv_item_left);
            rightTexts[i] = (TextView) itemLayouts[i].findViewById(R.id.tv_item_right);
            leftTexts[i].setText(itemTitles[i]);
        }
    }

    /**
     * Reached after requestStoragePermission in the cache case; the base call runs first, then the
     * dialog opens.
     */
    @Override
    public void onStoragePermission() {
        super.onStoragePermission();
        showClearCacheDialog();
    }

    private void showClearCacheDialog() {
        // The dialog is built once and reused, and the isShowing check stops a second tap from
        // showing it again while it is open.
        if (clearCacheDialog == null) {
            clearCacheDialog = new CommonDialog(this);
            clearCacheDialog.setTitle(R.string.dlg_clear_cache_title);
            clearCacheDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onConfirm() {
                    // Deletion runs on the calling thread inside onConfirm, and the size is then
                    // recomputed so the row reflects the emptied directory.
                    FileUtil.deleteFilesRecursively(new File(FileUtil.getServerDir()));
                    loadCacheSize();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (!clearCacheDialog.isShowing()) {
            clearCacheDialog.show();
        }
    }

    private String calculateCacheSize() {
        // If getFormattedSize throws, the row shows 0KB instead of the error escaping the executor
        // task.
        String size = "0KB";
        try {
            size = FileUtil.getFormattedSize(FileUtil.getServerDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * rl_more_update is wired for clicks but falls through to default, so tapping it does nothing.
     */
    @OnClick({R.id.tv_more_logout, R.id.rl_more_about, R.id.rl_more_protocol, R.id.rl_more_update, R.id.rl_more_cache, R.id.rl_more_feedback})
    public void onClick(View view) {
        // One bundle is made per tap; putTypeTitle fills and returns this same object.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_more_about:
                //关于我们
                bundle = putTypeTitle(bundle, getString(R.string.user_about_us_title), DescType.ABOUT_US.getDesc());
                IntentUtil.startActivityWithBundle(this, CommonDescActivity.class, bundle);
                break;
            case R.id.rl_more_protocol:
                //用户协议
                bundle = putTypeTitle(bundle, getString(R.string.protocol_title), DescType.USER_PROTOCOL.getDesc());
                IntentUtil.startActivityWithBundle(this, CommonDescActivity.class, bundle);
                break;
            case R.id.rl_more_cache:
                //清除缓存
                requestStoragePermission();
                break;
            case R.id.rl_more_feedback:
                //意见反馈
                IntentUtil.startActivity(this, UserFeedbackActivity.class);
                break;
            case R.id.tv_more_logout:
                //注销
                LogoutDialog logoutDialog = new LogoutDialog(this);
                logoutDialog.setOwnerActivity(this);
                logoutDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the type under "type" and the title s under "title". Example: the about row passes
     * the user_about_us_title string and DescType.ABOUT_US.getDesc().
     */
    private Bundle putTypeTitle(Bundle bundle, String s, String type) {
        bundle.putString("type", type);
        bundle.putString("title", s);
        return bundle;
    }

}
