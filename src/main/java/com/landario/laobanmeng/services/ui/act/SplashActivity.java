/*
 * Decides where the app goes at launch. onCreate starts a countdown on the activity's handler, and
 * when message 12 reaches onExtraMessage, initViews routes the user: first start goes to the
 * guide, a missing user or user id goes to login, a user without an identity card cover goes to
 * SupplyInfoActivity, and anyone else gets a refreshed profile and the main screen for their user
 * type. The splash finishes after routing.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.landario.laobanmeng.services.amap.MapHelper;
import com.landario.laobanmeng.services.area.CountDownHelper;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.entity.MapLocationEntity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.register.LoginActivity;
import com.landario.laobanmeng.services.register.SupplyInfoActivity;
import com.landario.laobanmeng.services.shop.ShopMainActivity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;

public class SplashActivity extends BaseActivity {

    private CountDownHelper countdownTimer;

    private void navigateByType(int userType) {
        // Maps user type to its main screen: 2 shop, 4 designer, 5 supervisor, 6 worker; any other
        // value starts nothing here, though initViews still finishes the splash.
        switch (userType) {
            case 2:
                IntentUtil.startActivity(SplashActivity.this, ShopMainActivity.class);
                break;
            case 4:
                IntentUtil.startActivity(SplashActivity.this, DesignerMainActivity.class);
                break;
            case 5:
                IntentUtil.startActivity(SplashActivity.this, SupervisorMainActivity.class);
                break;
            case 6:
                IntentUtil.startActivity(SplashActivity.this, WorkerMainActivity.class);
                break;
        }
    }

    private void initIntent() {
        // Cancelling an earlier timer first keeps a repeated call from running two countdowns at
        // once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new CountDownHelper(handler, 3000, 1000);
        countdownTimer.start();
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        switch (msg.what) {
            case 12:
                initViews();
                break;
        }
    }

    private void initViews() {
        if (UserManager.getInstance().isFirstStart()) {
            // Any stored user is cleared, and the first-start flag is marked done only after the
            // guide is launched, so the next launch takes the else branch.
            UserManager.getInstance().clearUser();
            IntentUtil.startActivity(SplashActivity.this, GuideActivity.class);

            UserManager.getInstance().markFirstStartDone();
            finish();
        } else {
            UserEntity entity = UserManager.getInstance().getCurrentUser();
            // A user without a user_id is treated like no user and sent to login.
            if (entity == null || entity.getUser_id() == null) {
                IntentUtil.startActivity(SplashActivity.this, LoginActivity.class);
            } else {
                // An empty identity card cover sends the user to SupplyInfoActivity, with type,
                // user_id and sessionid in the bundle, instead of to the main screen.
                if (TextUtils.isEmpty(entity.getIdentity_card_cover())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", entity.getUser_type());
                    bundle.putLong("user_id", entity.getUser_id());
                    bundle.putString("sessionid", entity.getSessionid());
                    IntentUtil.startActivityWithBundle(SplashActivity.this, SupplyInfoActivity.class, bundle);
                } else {
                    UserManager.getInstance().refreshUserInfo();
                    // 用户类型
                    navigateByType(entity.getUser_type());
                }
            }
            // Finishing here, in every branch after the first start, removes the splash from the
            // back stack so pressing back does not return to it.
            SplashActivity.this.finish();
        }
    }

    @Override
    public void onContentViewReady() {
        // 倒计时跳转
        initIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set; onContentViewReady is called directly to start the countdown.
        onContentViewReady();
    }

    @Override
    public void onLocationPermission() {
        super.onLocationPermission();
        // 开始定位
        MapHelper.getInstance().startLocating(2000, new MapHelper.LocationCallback() {
            @Override
            public void onLocated(MapLocationEntity entity) {
            }

            @Override
            public void onLocating() {
            }

            @Override
            public void onLocationFailed() {
            }
        });
    }
}
