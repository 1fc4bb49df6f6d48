/*
 * Checks login from LoginActivity. Seeded merchant and designer accounts must end on their role's
 * main activity with a stored user, a non-empty session id and an IM login under the user's id.
 * Bad input must leave the login screen open with no user stored. Each loop case ends its session
 * with clearUser and reset, so the next case starts clean.
 */
package com.landario.laobanmeng.services.register;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.hyphenate.chat.EMClient;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.shop.ShopMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule public final App app = new App();

    /** A seeded user logs in: stored with the session, logged in to IM, and on the role's main screen. */
    @Test
    public void seededUsersLogInToTheirMainScreens() throws Exception {
        // Each case lists the account, the expected main activity, the expected user_type and the
        // expected IM user id.
        Object[][] cases = {{MERCHANT, ShopMainActivity.class, 2, "u2"}, {DESIGNER, DesignerMainActivity.class, 4, "u4"}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Activity main = login((String) c[0], (Class<Activity>) c[1]);
            UserEntity user = UserManager.getInstance().getCurrentUser();
            assertEquals(c[2], user.getUser_type());
            assertFalse(user.getSessionid().isEmpty());
            // EMClient is the Hyphenate IM client; its current user must be the account's IM id
            // from the cases table.
            assertEquals(c[3], EMClient.getInstance().getCurrentUser());
            main.finish();
            // Finishing the main screen, clearing the user and calling reset returns to a
            // logged-out state before the next case.
            UserManager.getInstance().clearUser();
            reset();
        }
    }

    /** An empty phone, an empty password and a wrong password each get the app's message; login stays. */
    @Test
    public void badInputStaysOnLogin() {
        LoginActivity login = openLogin();
        // The cases in order are an empty phone, an empty password and a wrong password. The first
        // two expect the app's own string resources, and the third expects the server's error
        // text.
        String[][] cases = {{"", PASSWORD, string(R.string.login_name_error)},
                {DESIGNER, "", string(R.string.register_pw_empty_error)}, {DESIGNER, "wrong-pw", "账号或密码错误"}};
        for (String[] c : cases) {
            signIn(login, c[0], c[1]);
            waitToast(c[2]);
            assertFalse(login.isFinishing());
        }
        // No activity was started across all three attempts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The current user object exists but has no user id, so no login was stored.
        assertNull(UserManager.getInstance().getCurrentUser().getUser_id());
    }
}
