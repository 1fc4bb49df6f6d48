/*
 * Robolectric tests for the merchant's user-centre tab and shop profile screen. setUp logs in,
 * opens the third tab and waits for the shop name to show. The tests check row labels against a
 * string array and that each row opens its screen. They also check that the profile shows the
 * stored values and opens its editors. The avatar tests cover an upload whose new URL lies under
 * the test server's upload path, and a granted permission result that starts the photo picker
 * exactly once.
 */
package com.landario.laobanmeng.services.shop;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.chat.MsgActivity;
import com.landario.laobanmeng.services.shop.user.ShopUserInfoActivity;
import com.landario.laobanmeng.services.ui.act.QRCodeActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyContactActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyEmailActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyLoginPwActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyNameActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyWalletPwActivity;
import com.landario.laobanmeng.services.usercenter.UserMoreActivity;
import com.landario.laobanmeng.services.usercenter.UserRecommendActivity;
import com.landario.laobanmeng.services.usercenter.bank.UserBankActivity;
import com.landario.laobanmeng.services.usercenter.wallet.UserWalletActivity;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopUserTest {
    /**
     * Main screen on the user-centre tab, set by setUp for each test.
     */
    private ShopMainActivity main;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        main = login(MERCHANT, ShopMainActivity.class);
        main.tab_main_vp.getChildAt(2).performClick();
        waitUntil(() -> "美家建材旗舰店".equals(text(main, R.id.tv_user_center_name)));
    }

    /** Taps each row and checks the screen it opens. */
    private static void rows(Activity activity, int[] ids, Class<?>[] screens) {
        // ids and screens are parallel arrays: the i-th row must open the i-th screen, checked in
        // order.
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            next(screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void userCentreShowsTheShopAndOpensItsRows() {
        // INVISIBLE rather than GONE: the auth badge is hidden but keeps its space.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_user_center_auth).getVisibility());
        // Labels come from the merchant string array, whose first five entries must follow the
        // order of the row ids.
        String[] labels = main.getResources().getStringArray(R.array.merchant_user_center_item);
        int[] ids = {R.id.ll_user_center_earning, R.id.ll_user_center_recommend, R.id.ll_user_center_bank,
                R.id.ll_user_center_message, R.id.ll_user_center_more};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], text(main.findViewById(ids[i]), R.id.tv_item_text));
        }
        rows(main, ids, new Class<?>[]{UserWalletActivity.class, UserRecommendActivity.class, UserBankActivity.class,
                MsgActivity.class, UserMoreActivity.class});
    }

    @Test
    public void profileShowsNamePhoneEmailOpensEditorsAndChangesTheAvatar() throws Exception {
        click(main, R.id.iv_user_center_portrait);
        ShopUserInfoActivity info = next(ShopUserInfoActivity.class);
        int[] ids = {R.id.rl_user_info_name, R.id.rl_user_info_phone, R.id.rl_user_info_email, R.id.rl_user_info_qrcode,
                R.id.rl_user_info_login_pw, R.id.rl_user_info_wallet_pw};
        // Only the first three rows are checked for a value on the right; the other three are only
        // checked to open their screens.
        String[] values = {"美家建材旗舰店", "13800000002", "shop@example.com"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], right(info, ids[i]));
        }
        rows(info, ids, new Class<?>[]{UserModifyNameActivity.class, UserModifyContactActivity.class,
                UserModifyEmailActivity.class, QRCodeActivity.class, UserModifyLoginPwActivity.class, UserModifyWalletPwActivity.class});

        // With storage already granted, the portrait tap can go straight on to picking a local
        // picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        click(info, R.id.ll_user_info_portrait);
        // Picks the first test picture as the new avatar.
        pickLocal(info, picture(0));
        waitToast("修改成功");
        String avatar = UserManager.getInstance().getCurrentUser().getUser_avatar();
        // The first argument is the failure message, so a mismatch prints the stored avatar URL.
        assertTrue(avatar, avatar.startsWith(server().baseUrl() + "upload/"));
    }

    @Test
    public void grantingStorageOpensTheGalleryOnce() {
        click(main, R.id.iv_user_center_portrait);
        ShopUserInfoActivity info = next(ShopUserInfoActivity.class);
        click(info, R.id.ll_user_info_portrait);
        // The local source is chosen before the permission is granted; the grant is made
        // afterwards.
        dialog().findViewById(R.id.tv_local).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Clears the started-activity queue, so only starts caused by the permission result are
        // counted.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Calls the permission callback directly, with request code 103 and a granted result.
        info.onRequestPermissionsResult(103, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        started(PhotoSelectActivity.class);
        // No second start may follow, so the gallery opens only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
