package com.landario.laobanmeng.services.shop;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import cn.finalteam.galleryfinal.model.PhotoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShopUserTest {
    private ShopMainActivity main;

    @Before
    public void setUp() throws Exception {
        reset();
        main = login(MERCHANT, ShopMainActivity.class);
        main.tab_main_vp.getChildAt(2).performClick();
        waitUntil(() -> "美家建材旗舰店".equals(text(main, R.id.tv_user_center_name)));
    }

    /** Taps each row and checks the screen it opens. */
    private static void rows(Activity activity, int[] ids, Class<?>[] screens) {
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            next(screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void userCentreShowsTheShopAndOpensItsRows() {
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_user_center_auth).getVisibility());
        String[] labels = main.getResources().getStringArray(R.array.merchant_user_center_item);
        int[] ids = {R.id.ll_user_center_earning, R.id.ll_user_center_recommend, R.id.ll_user_center_bank,
                R.id.ll_user_center_message, R.id.ll_user_center_more};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((TextView) main.findViewById(ids[i]).findViewById(R.id.tv_item_text)).getText().toString());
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
        String[] values = {"美家建材旗舰店", "13800000002", "shop@example.com"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], ((TextView) info.findViewById(ids[i]).findViewById(R.id.tv_item_right)).getText().toString());
        }
        rows(info, ids, new Class<?>[]{UserModifyNameActivity.class, UserModifyContactActivity.class,
                UserModifyEmailActivity.class, QRCodeActivity.class, UserModifyLoginPwActivity.class, UserModifyWalletPwActivity.class});

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        click(info, R.id.ll_user_info_portrait);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_local).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        PhotoInfo chosen = new PhotoInfo();
        chosen.setPhotoPath(photo.getPath());
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        photos.add(chosen);
        shadowOf(info).receiveResult(pick, 1000, new Intent().putExtra("gallery_result_list_data", photos));
        waitToast("修改成功");
        String avatar = UserManager.getInstance().getCurrentUser().getUser_avatar();
        assertTrue(avatar, avatar.startsWith(server().baseUrl() + "upload/"));
    }
}
