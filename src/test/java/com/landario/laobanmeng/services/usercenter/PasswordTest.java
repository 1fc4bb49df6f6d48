/*
 * Tests the two password editors reached from a profile. The login editor must refuse bad input in
 * a fixed order, and afterwards only the new password works at sign-in. The wallet editor checks
 * length and confirmation, and after a change it rejects the replaced password as the current one.
 * fill types the current, new and confirmation values into shared field ids and presses finish, so
 * both editors must use the same layout ids.
 */
package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.designer.user.DesignerUserInfoActivity;
import com.landario.laobanmeng.services.register.LoginActivity;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;
import com.landario.laobanmeng.services.worker.user.WorkUserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the login and the wallet password from the profile. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Rule public final App app = new App();

    private static void fill(Activity a, String cur, String pw, String confirm) {
        type(a, R.id.et_user_modify_pw_cur, cur);
        type(a, R.id.et_user_modify_pw_new, pw);
        type(a, R.id.et_user_modify_pw_confirm, confirm);
        click(a, R.id.tv_user_modify_pw_finish);
    }

    /** The checks in their order; then the old password no longer logs in and the new one does. */
    @Test
    public void loginPasswordChecksThenLoginNeedsTheNewOne() {
        Activity home = me(DESIGNER, DesignerMainActivity.class);
        DesignerUserInfoActivity profile = open(home, R.id.iv_user_center_portrait, DesignerUserInfoActivity.class);
        Activity pw = open(profile, R.id.rl_user_info_login_pw, UserModifyLoginPwActivity.class);
        // Each row holds current, new, confirmation and the expected message, and the order
        // decides which check wins. Row two has an empty new password with a different
        // confirmation, so the unequal message must win over the missing-new one in row three. Row
        // four's seven characters hit the minimum length.
        Object[][] bad = {{"", "", "x", R.string.user_modify_login_pw_old_need},
                {PASSWORD, "", "87654321", R.string.register_pw_unequal_error},
                {PASSWORD, "", "", R.string.user_modify_login_pw_new_need},
                {PASSWORD, "8765432", "8765432", R.string.user_modify_login_pw_length_min}};
        for (Object[] c : bad) {
            fill(pw, (String) c[0], (String) c[1], (String) c[2]);
            waitToast(string((Integer) c[3]));
        }
        // Once every check passes the editor closes, and the change is then proved by signing in
        // again.
        fill(pw, PASSWORD, "87654321", "87654321");
        waitUntil(pw::isFinishing);

        // Logging out through the settings screen and its confirm dialog leads back to the login
        // screen.
        click(open(home, R.id.ll_user_center_more, UserMoreActivity.class), R.id.tv_more_logout);
        dialog().findViewById(R.id.tv_logout_ok).performClick();
        LoginActivity login = next(LoginActivity.class);
        signIn(login, DESIGNER, PASSWORD);
        // After the change the old password is refused with the backend's message.
        waitToast("账号或密码错误");
        signIn(login, DESIGNER, "87654321");
        next(DesignerMainActivity.class);
    }

    /** The wallet password must have the wallet length and match its confirmation; the old one then stops working. */
    @Test
    public void walletPasswordLengthAndConfirm() {
        WorkUserInfoActivity profile = fromMe(WORKER, WorkerMainActivity.class, R.id.iv_user_center_portrait, WorkUserInfoActivity.class);
        Activity pw = open(profile, R.id.rl_user_info_wallet_pw, UserModifyWalletPwActivity.class);
        // Five digits trigger the length message; the accepted case uses six.
        fill(pw, "123456", "12345", "12345");
        waitToast(string(R.string.user_modify_wallet_pw_length));
        fill(pw, "123456", "654321", "654320");
        waitToast(string(R.string.register_pw_unequal_error));
        fill(pw, "123456", "654321", "654321");
        waitUntil(pw::isFinishing);
        // A fresh editor given the old password as current must fail and stay open, which shows
        // the earlier change took effect.
        pw = open(profile, R.id.rl_user_info_wallet_pw, UserModifyWalletPwActivity.class);
        fill(pw, "123456", "111111", "111111");
        waitToast("原密码错误");
        assertFalse(pw.isFinishing());
    }
}
