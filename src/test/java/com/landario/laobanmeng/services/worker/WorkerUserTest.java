/*
 * Tests the worker's user centre tab and the profile screen it opens. It checks the centre's
 * labels and the screen each row starts, then editing the avatar, work type and team count. It
 * also checks that an empty or oversized team count is refused. openProfile opens the profile from
 * the portrait and waits until it has loaded. editTeam types a count, clears ShadowToast and
 * presses save. The current user in UserManager is shared with the screens, so edits are checked
 * both on screen and on that object.
 */
package com.landario.laobanmeng.services.worker;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.worker.WorkerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.chat.MsgActivity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.ui.act.QRCodeActivity;
import com.landario.laobanmeng.services.ui.view.CommonEditLayout;
import com.landario.laobanmeng.services.usercenter.UserModifyLoginPwActivity;
import com.landario.laobanmeng.services.usercenter.UserModifyWalletPwActivity;
import com.landario.laobanmeng.services.usercenter.UserMoreActivity;
import com.landario.laobanmeng.services.usercenter.UserRecommendActivity;
import com.landario.laobanmeng.services.usercenter.bank.UserBankActivity;
import com.landario.laobanmeng.services.usercenter.history.HistoryCaseActivity;
import com.landario.laobanmeng.services.usercenter.wallet.UserWalletActivity;
import com.landario.laobanmeng.services.worker.user.WorkUserFrag;
import com.landario.laobanmeng.services.worker.user.WorkUserInfoActivity;
import com.landario.laobanmeng.services.worker.user.WorkUserModifyTeamNumActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WorkerUserTest {
    private WorkUserFrag me;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        WorkerMainActivity main = login(WORKER, WorkerMainActivity.class);
        tapTab(main.tab_main_vp, 3);
        me = page(main.getSupportFragmentManager(), R.id.vp_main, 3);
    }

    /**
     * Waiting for the work type to appear ensures the profile has loaded before any row is read.
     */
    private WorkUserInfoActivity openProfile() {
        me.getView().findViewById(R.id.iv_user_center_portrait).performClick();
        WorkUserInfoActivity info = next(WorkUserInfoActivity.class);
        waitUntil(() -> right(info, R.id.rl_user_info_work_type).equals("水电工"));
        return info;
    }

    private static WorkUserModifyTeamNumActivity editTeam(WorkUserInfoActivity info, String count) {
        click(info, R.id.rl_user_info_work_num);
        WorkUserModifyTeamNumActivity edit = next(WorkUserModifyTeamNumActivity.class);
        EditText input = ((CommonEditLayout) edit.findViewById(R.id.ll_user_modify_num_input)).getEditText();
        // The editor opens prefilled with the current count, 5.
        assertEquals("5", input.getText().toString());
        input.setText(count);
        // Toasts are cleared just before the save, so shownToastCount afterwards counts only what
        // the save showed.
        ShadowToast.reset();
        click(edit, R.id.fl_head_right);
        return edit;
    }

    @Test
    public void theUserCentreShowsTheUserAndItsRowsOpenTheirScreens() {
        View root = me.getView();
        // Waiting for the work name on the current user ensures the user info has been fetched
        // before the labels are read.
        waitUntil(() -> !UserManager.getInstance().getCurrentUser().getWork_mater_name().isEmpty());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_user_center_auth).getVisibility());
        assertEquals("陈师傅", text(root, R.id.tv_user_center_name));
        int[] rows = {R.id.ll_user_center_wallet, R.id.ll_user_center_recommend, R.id.ll_user_center_history,
                R.id.ll_user_center_bank, R.id.ll_user_center_message, R.id.ll_user_center_more, R.id.iv_user_center_portrait};
        Class<?>[] screens = {UserWalletActivity.class, UserRecommendActivity.class, HistoryCaseActivity.class,
                UserBankActivity.class, MsgActivity.class, UserMoreActivity.class, WorkUserInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Only the first six rows take their label from the string array. The seventh, the
            // portrait, is only checked for the screen its click starts.
            if (i < 6) assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.work_user_center_item)[i],
                    text(root.findViewById(rows[i]), R.id.tv_item_text));
            root.findViewById(rows[i]).performClick();
            started(screens[i]);
        }
    }

    @Test
    public void avatarWorkTypeAndTeamCountAreSavedAndKept() throws Exception {
        WorkUserInfoActivity info = openProfile();
        assertEquals("陈师傅", right(info, R.id.rl_user_info_name));
        // An 8x8 PNG in a temp file gives pickLocal a real image to return as the chosen avatar.
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage permissions are granted before the portrait click, so the pick can proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.ll_user_info_portrait);
        pickLocal(info, photo);
        UserEntity user = UserManager.getInstance().getCurrentUser();
        // Once the upload is done, the avatar changes to a path containing "/upload/1". It is kept
        // for comparison after the refresh below.
        waitUntil(() -> user.getUser_avatar().contains("/upload/1"));
        String avatar = user.getUser_avatar();

        ShadowToast.reset();
        click(info, R.id.rl_user_info_work_type);
        // Wheel entry 2 is chosen, and the check below expects it to show as the new work type.
        pickWheels(2);
        waitToast("修改成功");
        assertEquals("木工", right(info, R.id.rl_user_info_work_type));

        WorkUserModifyTeamNumActivity edit = editTeam(info, "8");
        waitUntil(edit::isFinishing);
        // The profile row shows the new count only after the editor has finished, so the test
        // waits for both.
        waitUntil(() -> right(info, R.id.rl_user_info_work_num).equals("8"));

        // Blanking the local fields before the refresh shows that the saved work type and avatar
        // come back from the refresh and not from memory.
        user.setWork_mater_name("");
        user.setUser_avatar("");
        UserManager.getInstance().refreshUserInfo();
        waitUntil(() -> right(info, R.id.rl_user_info_work_type).equals("木工") && avatar.equals(user.getUser_avatar()));

        int[] rows = {R.id.rl_user_info_qrcode, R.id.rl_user_info_login_pw, R.id.rl_user_info_wallet_pw};
        Class<?>[] screens = {QRCodeActivity.class, UserModifyLoginPwActivity.class, UserModifyWalletPwActivity.class};
        for (int i = 0; i < 3; i++) {
            click(info, rows[i]);
            started(screens[i]);
        }
    }

    @Test
    public void anEmptyOrTooLargeTeamCountSavesNothing() {
        WorkUserInfoActivity info = openProfile();
        // An empty count finishes the editor at once with no toast and leaves the count at 5, both
        // on screen and on the user.
        WorkUserModifyTeamNumActivity edit = editTeam(info, "");
        assertTrue(edit.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("5", right(info, R.id.rl_user_info_work_num));
        assertEquals(5, UserManager.getInstance().getCurrentUser().getTeam_nums());

        // 9999999999 exceeds the int maximum of 2147483647. For this value the editor stays open
        // and the stored count remains 5.
        assertFalse(editTeam(info, "9999999999").isFinishing());
        assertEquals(5, UserManager.getInstance().getCurrentUser().getTeam_nums());
    }
}
