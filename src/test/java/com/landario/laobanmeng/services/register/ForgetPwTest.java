/*
 * Walks the password reset from the login screen through ForgetPwActivity and SetPwActivity, using
 * Harness helpers to type, click and wait, and server() to read the check code it issued. After a
 * reset, finishing each screen must unwind back to login without starting another activity, and
 * only the new password then logs in. The second test checks that the forget and set-password
 * screens reject an empty code and mismatched passwords.
 */
package com.landario.laobanmeng.services.register;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.shop.ShopMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwTest {
    @Rule public final App app = new App();

    /** Login "forget" -> name and check code -> new password: login stays open, the old password fails, the new one works. */
    @Test
    public void resetPasswordThenLogIn() throws Exception {
        // Two accounts, a designer and a shop user given by email, each paired with the main
        // activity its login should open.
        Object[][] cases = {{DESIGNER, DesignerMainActivity.class}, {"shop@example.com", ShopMainActivity.class}};
        for (Object[] c : cases) {
            String name = (String) c[0];
            LoginActivity login = openLogin();
            click(login, R.id.tv_login_forget);
            ForgetPwActivity forget = next(ForgetPwActivity.class);
            type(forget, R.id.et_forget_name, name);
            click(forget, R.id.tv_forget_code);
            // The label changing to the 60-second retry text shows that the code request succeeded
            // and the cooldown started.
            waitUntil(() -> text(forget, R.id.tv_forget_code).equals(string(R.string.forget_retry_check_code, 60)));
            // Reads the code the server issued for this name, so the step passes without knowing
            // the code beforehand.
            type(forget, R.id.et_forget_code, server().lastCheckCode(name));
            click(forget, R.id.tv_forget_next);
            SetPwActivity setPw = next(SetPwActivity.class);
            type(setPw, R.id.et_set_pw_first, "newpass99");
            type(setPw, R.id.et_set_pw_confirm, "newpass99");
            click(setPw, R.id.tv_set_pw_finish);
            waitUntil(setPw::isFinishing);
            // returnTo hands the finished child back to its parent, and the forget screen must
            // then finish itself too.
            returnTo(forget, setPw);
            assertTrue(forget.isFinishing());
            returnTo(login, forget);
            assertFalse(login.isFinishing());
            // No activity was started on the way back, so login is the screen the user lands on.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            signIn(login, name, PASSWORD);
            // The old password is now refused with the server's error text.
            waitToast("账号或密码错误");
            signIn(login, name, "newpass99");
            next((Class<? extends Activity>) c[1]);
            // Clearing the user and calling reset ends the session, so the next case starts from a
            // fresh login.
            UserManager.getInstance().clearUser();
            reset();
        }
    }

    /** An empty field and unequal passwords stop the reset with the app's messages. */
    @Test
    public void badInputIsRefused() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_forget);
        ForgetPwActivity forget = next(ForgetPwActivity.class);
        type(forget, R.id.et_forget_name, WORKER);
        // The name is filled but the code is empty, which triggers the empty-input message.
        click(forget, R.id.tv_forget_next);
        waitToast(string(R.string.common_input_empty));
        // A code that was never requested still leads on to SetPwActivity.
        type(forget, R.id.et_forget_code, "123456");
        click(forget, R.id.tv_forget_next);
        SetPwActivity setPw = next(SetPwActivity.class);
        type(setPw, R.id.et_set_pw_first, "newpass99");
        // The confirmation differs from the first entry only in its last digit.
        type(setPw, R.id.et_set_pw_confirm, "newpass98");
        click(setPw, R.id.tv_set_pw_finish);
        waitToast(string(R.string.register_pw_unequal_error));
        assertFalse(setPw.isFinishing());
    }
}
