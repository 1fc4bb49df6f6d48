/*
 * Covers the three-step registration that opens from the login screen's register link. Step 1
 * picks a user type on a pager, step 2 takes phone, check code, email, referral and the agreement,
 * and step 3 sets the password. openStep2 runs step 1 for a given type label and returns the
 * activity on step 2; each test except the recreation one starts from there. A successful
 * registration ends on LoginActivity and then SupplyInfoActivity with the new user stored. The
 * scanner test checks that a scan result comes back through the activity result and fills the
 * referral field.
 */
package com.landario.laobanmeng.services.register;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.ui.act.CommonDescActivity;
import com.landario.laobanmeng.services.ui.act.ScannerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule public final App app = new App();

    /** Login "register" -> step 1 picks the type on the pager and goes on to step 2. */
    private static RegisterActivity openStep2(int typeLabel) {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login_register);
        RegisterActivity reg = next(RegisterActivity.class);
        Fragment step1 = reg.getSupportFragmentManager().findFragmentByTag("step1");
        for (Fragment page : step1.getChildFragmentManager().getFragments()) {
            if (text(page.getView(), R.id.tv_item_type).equals(string(typeLabel))) {
                page.getView().findViewById(R.id.iv_item_type).performClick();
                idleFor(1);
            }
        }
        click(reg, R.id.tv_step1_next);
        return reg;
    }

    /** Step 2 (code from the stand-in, its resend cooldown, the agreement) and step 3 register a user who then logs in. */
    @Test
    public void registeredUserLogsIn() {
        // The supervisor type; the stored user_type is expected to be 5 at the end.
        RegisterActivity reg = openStep2(R.string.register_type_supervisor);
        String phone = "13700000031";
        type(reg, R.id.et_register_info_name, phone);
        click(reg, R.id.tv_register_info_code);
        waitUntil(() -> text(reg, R.id.tv_register_info_code).equals(string(R.string.forget_retry_check_code, 60)));
        // A second tap during the cooldown is refused with the code hint message instead of
        // issuing a new code.
        click(reg, R.id.tv_register_info_code);
        waitToast(string(R.string.register_info_code_hint));
        type(reg, R.id.et_register_info_code, server().lastCheckCode(phone));
        type(reg, R.id.et_register_info_email, phone + "@example.com");
        // "u4" is the designer's IM id in LoginTest; the recommender must resolve to the DESIGNER
        // phone checked at the end.
        type(reg, R.id.et_register_info_recommend, "u4");
        click(reg, R.id.tv_register_protocol);
        CommonDescActivity desc = next(CommonDescActivity.class);
        // The agreement page loads its HTML through loadData, so the shadow's last load data is
        // polled until present.
        waitUntil(() -> shadowOf((WebView) desc.findViewById(R.id.wv_protocol)).getLastLoadData() != null);
        assertTrue(shadowOf((WebView) desc.findViewById(R.id.wv_protocol)).getLastLoadData().data.contains("用户协议"));
        // The agreement box must be ticked before next, as badInputIsRefused shows.
        click(reg, R.id.iv_register_check);
        click(reg, R.id.tv_register_next);
        type(reg, R.id.et_register_pw_first, "abcd1234");
        type(reg, R.id.et_register_pw_confirm, "abcd1234");
        click(reg, R.id.tv_register_finish);
        // After finish the app first goes to login, which then opens the supplier info form for
        // the new user.
        next(LoginActivity.class);
        next(SupplyInfoActivity.class);
        UserEntity user = UserManager.getInstance().getCurrentUser();
        assertEquals(5, user.getUser_type());
        assertEquals(DESIGNER, user.getRecom_user_phone());
    }

    /** Each check of steps 2 and 3 keeps the user on the step with the app's message. */
    @Test
    public void badInputIsRefused() {
        RegisterActivity reg = openStep2(R.string.register_type_worker);
        // Checks come in this order: the agreement first, then empty fields, then the phone format
        // when a code is requested.
        click(reg, R.id.tv_register_next);
        waitToast(string(R.string.register_need_agree_protocol));
        click(reg, R.id.iv_register_check);
        click(reg, R.id.tv_register_next);
        waitToast(string(R.string.register_input_empty_error));
        // A seven-digit number fails the phone check, and no code is issued for it.
        type(reg, R.id.et_register_info_name, "1380000");
        click(reg, R.id.tv_register_info_code);
        waitToast(string(R.string.register_phone_number_error));
        assertNull(server().lastCheckCode("1380000"));
        type(reg, R.id.et_register_info_name, "13700000033");
        // Step 3 is still reached with this code, as the password checks that follow show.
        type(reg, R.id.et_register_info_code, "000000");
        type(reg, R.id.et_register_info_email, "a@example.com");
        click(reg, R.id.tv_register_next);
        // The cases are both fields empty, unequal entries, and a seven-character password that
        // gets the too-short message, while the eight characters used in registeredUserLogsIn
        // pass.
        String[][] cases = {{"", "", string(R.string.register_pw_empty_error)},
                {"abcd1234", "abcd1235", string(R.string.register_pw_unequal_error)},
                {"abc1234", "abc1234", string(R.string.register_pw_less_error)}};
        for (String[] c : cases) {
            type(reg, R.id.et_register_pw_first, c[0]);
            type(reg, R.id.et_register_pw_confirm, c[1]);
            click(reg, R.id.tv_register_finish);
            waitToast(c[2]);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The QR icon opens the scanner through zxing; its result fills the referral code, a cancelled scan leaves it. */
    @Test
    public void scannedCodeFillsReferral() {
        RegisterActivity reg = openStep2(R.string.register_type_designer);
        // Each row holds the scanned text (null for a cancelled scan) and the expected referral
        // field afterwards; the cancelled scan keeps the earlier "u4".
        String[][] scans = {{"u4", "u4"}, {null, "u4"}, {"13800000005", "13800000005"}};
        for (String[] scan : scans) {
            click(reg, R.id.iv_register_info_qrcode);
            Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ScannerActivity.class.getName(), request.getComponent().getClassName());
            // The scanned text travels under the "SCAN_RESULT" extra, and a cancelled scan
            // delivers no intent.
            Intent result = scan[0] == null ? null : new Intent().putExtra("SCAN_RESULT", scan[0]);
            shadowOf(reg).receiveResult(request, scan[0] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            assertEquals(scan[1], text(reg, R.id.et_register_info_recommend));
        }
    }

    /** Turning the device on step 1 keeps that one step shown. */
    @Test
    public void stepOneSurvivesRecreation() {
        click(openLogin(), R.id.tv_login_register);
        // started reuses the intent the login screen fired, and recreate simulates a configuration
        // change. A back stack count of 1 shows that step 1 was not added a second time on
        // restore.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().recreate().get();
        assertEquals(1, reg.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(reg.findViewById(R.id.tv_step1_next).isShown());
    }
}
