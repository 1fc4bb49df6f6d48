/*
 * Tests the settings screen: the cache size row, the about and agreement rows that load backend
 * text into a WebView, clearing the cache, feedback, and logout. right reads a row's right-hand
 * label by its index in itemLayouts; index 3 is the cache row, which reads "0k" when empty. The
 * first test writes a 4096-byte file into the server folder so the cache shows a non-zero size
 * before it is cleared. The second expects logout to finish the home and settings screens and to
 * leave the current user without an id.
 */
package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.register.LoginActivity;
import com.landario.laobanmeng.services.shop.ShopMainActivity;
import com.landario.laobanmeng.services.ui.act.CommonDescActivity;
import com.landario.laobanmeng.services.utils.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen ("更多") and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule public final App app = new App();

    private static String right(UserMoreActivity more, int row) {
        return ((TextView) more.itemLayouts[row].findViewById(R.id.tv_item_right)).getText().toString();
    }

    /** About and user agreement show the backend's text for their type; clear cache empties the folder. */
    @Test
    public void rowsOpenTextsAndClearTheCache() throws Exception {
        // The 4096-byte junk file makes the cache non-empty, so the later "0k" check proves that
        // the clear deleted it.
        File junk = new File(FileUtil.getServerDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        UserMoreActivity more = fromMe(DESIGNER, DesignerMainActivity.class, R.id.ll_user_center_more, UserMoreActivity.class);
        assertEquals("关于我们", ((TextView) more.itemLayouts[0].findViewById(R.id.tv_item_left)).getText().toString());
        // Waits until the size has been computed and is not zero.
        waitUntil(() -> !right(more, 3).isEmpty() && !right(more, 3).equals("0k"));
        int[][] rows = {{R.id.rl_more_about, R.string.user_about_us_title}, {R.id.rl_more_protocol, R.string.protocol_title}};
        String[] texts = {"本平台连接业主", "欢迎使用本平台"};
        for (int i = 0; i < rows.length; i++) {
            click(more, rows[i][0]);
            CommonDescActivity desc = next(CommonDescActivity.class);
            WebView web = desc.findViewById(R.id.wv_protocol);
            // The WebView's loaded data is read through its shadow; each expected text is a
            // fragment of the backend's copy for that row.
            waitUntil(() -> shadowOf(web).getLastLoadData() != null);
            assertTrue(shadowOf(web).getLastLoadData().data.contains(texts[i]));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(more, R.id.rl_more_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        // Both the file being gone and the label being reset are required.
        waitUntil(() -> !junk.exists() && right(more, 3).equals("0k"));
    }

    /** Feedback checks its content, then sends it; logout clears the user, closes the screens and opens login. */
    @Test
    public void feedbackThenLogout() {
        android.app.Activity home = me(MERCHANT, ShopMainActivity.class);
        UserMoreActivity more = open(home, R.id.ll_user_center_more, UserMoreActivity.class);
        UserFeedbackActivity feedback = open(more, R.id.rl_more_feedback, UserFeedbackActivity.class);
        // An empty submission must be refused before the content and phone are typed.
        click(feedback, R.id.tv_user_feedback_commit);
        waitToast(string(R.string.user_feedback_empty));
        type(feedback, R.id.et_user_feedback_content, "接单提醒能否加声音");
        type(feedback, R.id.et_user_feedback_phone, MERCHANT);
        click(feedback, R.id.tv_user_feedback_commit);
        waitUntil(feedback::isFinishing);
        click(more, R.id.tv_more_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_ok).performClick();
        next(LoginActivity.class);
        // Logout must also close the screens already open, not just start login.
        assertTrue(home.isFinishing() && more.isFinishing());
        // The current user object remains but no longer has an id.
        assertNull(UserManager.getInstance().getCurrentUser().getUser_id());
    }
}
