/*
 * UI tests of the user centre page and the profile screen that designers and supervisors share.
 * userPage taps the third bottom tab and returns that page's view, and opens clicks views in turn
 * and checks by the started intent which screen each one opens. flag reads the drawable in
 * CircleImageView's private flag field, so the level icon can be compared by resource id. The
 * tests cover the centre's rows and level icon for two designer accounts, editing styles and
 * software and uploading an avatar on DesignerUserInfoActivity, and a supervisor's profile without
 * the software row.
 */
package com.landario.laobanmeng.services.designer;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.chat.MsgActivity;
import com.landario.laobanmeng.services.designer.user.DesignerUserInfoActivity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.ui.act.QRCodeActivity;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.usercenter.*;
import com.landario.laobanmeng.services.usercenter.bank.UserBankActivity;
import com.landario.laobanmeng.services.usercenter.history.HistoryCaseActivity;
import com.landario.laobanmeng.services.usercenter.wallet.UserWalletActivity;

import io.paperdb.Paper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DesignerUserTest {
    @Rule public final App app = new App();

    private static View userPage(Activity main, View pager) {
        ((android.view.ViewGroup) main.findViewById(R.id.tab_main_vp)).getChildAt(2).performClick();
        // pager only supplies a root view to search from; the tab bar is looked up on main.
        return page(pager.getRootView(), R.id.vp_main, 2).getView();
    }

    /** Each view opens its screen (checked by the intent the app sends). */
    private static void opens(View root, int[] ids, Class<?>[] screens) {
        // ids and screens are parallel arrays, and each click must start the screen at the same
        // index.
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            started(screens[i]);
        }
    }

    private static int flag(CircleImageView portrait) throws Exception {
        Field flag = CircleImageView.class.getDeclaredField("flag");
        flag.setAccessible(true);
        // Robolectric records the resource id a drawable was created from, which the tests compare
        // with mipmap ids.
        return shadowOf((android.graphics.drawable.Drawable) flag.get(portrait)).getCreatedFromResId();
    }

    @Test
    public void userCentreShowsTheRefreshedUserAndOpensEachRow() throws Exception {
        DesignerMainActivity main = login(DESIGNER, DesignerMainActivity.class);
        View centre = userPage(main, main.vp_main);
        // This designer's auth label is INVISIBLE, hidden but still taking its space in the
        // layout.
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.tv_user_center_auth).getVisibility());
        assertEquals("李设计", text(centre, R.id.tv_user_center_name));
        // The level icon is only checked after the refreshed profile has loaded.
        waitUntil(() -> UserManager.getInstance().getCurrentUser().isHasLoadUserInfo());
        assertEquals(R.mipmap.icon_level_3, flag(centre.findViewById(R.id.iv_user_center_portrait)));
        opens(centre, new int[]{R.id.ll_user_center_wallet, R.id.ll_user_center_recommend, R.id.ll_user_center_history,
                        R.id.ll_user_center_bank, R.id.ll_user_center_message, R.id.ll_user_center_more, R.id.iv_user_center_portrait},
                new Class<?>[]{UserWalletActivity.class, UserRecommendActivity.class, HistoryCaseActivity.class,
                        UserBankActivity.class, MsgActivity.class, UserMoreActivity.class, DesignerUserInfoActivity.class});

        UserManager.getInstance().clearUser();
        reset();
        // A second designer account is logged in after the first user is cleared and the harness
        // reset.
        main = login("13800000019", DesignerMainActivity.class);
        View other = userPage(main, main.vp_main);
        // The second account shows the auth label text instead of hiding it, and a lower level
        // icon.
        assertEquals(string(R.string.user_center_auth_ready), text(other, R.id.tv_user_center_auth));
        waitUntil(() -> UserManager.getInstance().getCurrentUser().isHasLoadUserInfo());
        assertEquals(R.mipmap.icon_level_1, flag(other.findViewById(R.id.iv_user_center_portrait)));
    }

    @Test
    public void profileShowsTheUserAndSavesStylesAndAvatar() throws Exception {
        DesignerMainActivity main = login(DESIGNER, DesignerMainActivity.class);
        userPage(main, main.vp_main).findViewById(R.id.iv_user_center_portrait).performClick();
        DesignerUserInfoActivity info = next(DesignerUserInfoActivity.class);
        waitUntil(() -> Paper.book().read("paper_key_design_style_list") != null && right(info, R.id.rl_user_info_name).equals("李设计"));
        // The test waits until the style list is cached and the name is shown, then lets pending
        // work settle before reading the rows.
        settle();
        assertEquals("13800000004", right(info, R.id.rl_user_info_phone));
        assertEquals("体育西路8号", right(info, R.id.rl_user_info_address));
        // Lists are shown joined with the Chinese enumeration comma.
        assertEquals("AutoCAD、3ds Max", right(info, R.id.rl_user_info_soft));
        assertEquals("家装设计、软装设计", right(info, R.id.rl_user_info_type));
        assertEquals("现代简约、北欧、欧式", right(info, R.id.rl_user_info_style));

        click(info, R.id.rl_user_info_style);
        withText(dialog(), "北欧").performClick();
        withText(dialog(), "日式").performClick();
        // One style is unticked and another ticked; the shown list keeps the dialog's order, not
        // the order of clicks.
        withText(dialog(), "确定").performClick();
        waitUntil(() -> right(info, R.id.rl_user_info_style).equals("现代简约、欧式、日式"));

        // The storage permission is granted before the portrait row is clicked and a local picture
        // is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.ll_user_info_portrait);
        pickLocal(info, picture(0));
        // The avatar before the upload; the wait below ends when the current user's avatar
        // changes.
        String old = UserManager.getInstance().getCurrentUser().getUser_avatar();
        waitUntil(() -> !old.equals(UserManager.getInstance().getCurrentUser().getUser_avatar()));
        String avatar = UserManager.getInstance().getCurrentUser().getUser_avatar();

        // Clearing the styles locally and then refreshing shows that the new styles were saved by
        // the server, not only kept in memory.
        UserManager.getInstance().getCurrentUser().setStyles(null);
        UserManager.getInstance().refreshUserInfo();
        // Stored lists are id|name pairs, each followed by a comma; for example, the first chosen
        // style is 1|现代简约,.
        waitUntil(() -> "1|现代简约,4|欧式,6|日式,".equals(UserManager.getInstance().getCurrentUser().getStyles()));
        UserEntity user = UserManager.getInstance().getCurrentUser();
        assertEquals(avatar, user.getUser_avatar());
        // The software list is stored in the same format, and the new avatar survived the refresh.
        assertEquals("1|AutoCAD,2|3ds Max,", user.getSofts());

        opens(info.findViewById(android.R.id.content), new int[]{R.id.rl_user_info_name, R.id.rl_user_info_phone, R.id.rl_user_info_address,
                        R.id.rl_user_info_email, R.id.rl_user_info_qrcode, R.id.rl_user_info_login_pw, R.id.rl_user_info_wallet_pw},
                new Class<?>[]{UserModifyNameActivity.class, UserModifyContactActivity.class, UserModifyAddressActivity.class,
                        UserModifyEmailActivity.class, QRCodeActivity.class, UserModifyLoginPwActivity.class, UserModifyWalletPwActivity.class});
    }

    @Test
    public void untickingEveryChoiceSavesAnEmptyList() {
        DesignerMainActivity main = login(DESIGNER, DesignerMainActivity.class);
        userPage(main, main.vp_main).findViewById(R.id.iv_user_center_portrait).performClick();
        DesignerUserInfoActivity info = next(DesignerUserInfoActivity.class);
        waitUntil(() -> Paper.book().read("paper_key_design_soft_list") != null && right(info, R.id.rl_user_info_soft).equals("AutoCAD、3ds Max"));
        click(info, R.id.rl_user_info_soft);
        withText(dialog(), "AutoCAD").performClick();
        withText(dialog(), "3ds Max").performClick();
        withText(dialog(), "确定").performClick();
        waitUntil(() -> right(info, R.id.rl_user_info_soft).isEmpty());
        // With every choice unticked, the stored software string is empty rather than null.
        assertEquals("", UserManager.getInstance().getCurrentUser().getSofts());
    }

    @Test
    public void aSupervisorSeesTheProfileWithoutTheSoftwareRow() {
        SupervisorMainActivity main = login(SUPERVISOR, SupervisorMainActivity.class);
        userPage(main, main.findViewById(R.id.vp_main)).findViewById(R.id.iv_user_center_portrait).performClick();
        DesignerUserInfoActivity info = next(DesignerUserInfoActivity.class);
        waitUntil(() -> right(info, R.id.rl_user_info_name).equals("赵监理"));
        // For a supervisor the software row is GONE and takes no space, while the style row still
        // shows.
        assertEquals(View.GONE, info.findViewById(R.id.rl_user_info_soft).getVisibility());
        assertTrue(info.findViewById(R.id.rl_user_info_style).isShown());
    }
}
