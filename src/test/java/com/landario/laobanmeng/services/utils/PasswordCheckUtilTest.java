/*
 * Calls PasswordCheckUtil.isPasswordValid directly: each refusal must return false and leave its
 * matching message as the latest toast.
 */
package com.landario.laobanmeng.services.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landario.laobanmeng.services.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordCheckUtilTest {

    /**
     * The message is read from the latest toast, so every failing check must show a toast for this
     * to pass.
     */
    private static void refused(String password, String confirm, int message) {
        assertFalse(PasswordCheckUtil.isPasswordValid(password, confirm));
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Only the first failing check is told: empty, then unequal, then shorter than 8. */
    @Test
    public void checksRunInOrderAndTellTheFirstFailure() {
        // An empty password or confirmation is reported first, whichever one is empty. Seven equal
        // characters fail only on length, and eight equal characters pass.
        refused("", "1234", R.string.register_pw_empty_error);
        refused("1234567", "", R.string.register_pw_empty_error);
        refused("1234567", "1234568", R.string.register_pw_unequal_error);
        refused("1234567", "1234567", R.string.register_pw_less_error);
        assertTrue(PasswordCheckUtil.isPasswordValid("12345678", "12345678"));
    }
}
