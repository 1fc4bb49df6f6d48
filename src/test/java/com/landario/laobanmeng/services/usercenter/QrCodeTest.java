package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.*;

import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.act.QRCodeActivity;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;
import com.landario.laobanmeng.services.worker.user.WorkUserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "我的二维码" from a profile: the backend's QR picture for this user, under the base-URL setting. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    @Rule public final App app = new App();

    /** Whether the view shows a fetched picture (the app fades it in over its placeholder). */
    private static boolean loaded(ImageView view) {
        idleFor(50);
        return view.getDrawable() instanceof TransitionDrawable;
    }

    @Test
    public void showsTheUsersQrPicture() {
        WorkUserInfoActivity profile = fromMe(WORKER, WorkerMainActivity.class, R.id.iv_user_center_portrait, WorkUserInfoActivity.class);
        QRCodeActivity qr = open(profile, R.id.rl_user_info_qrcode, QRCodeActivity.class);
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        waitUntil(() -> loaded(code) && loaded(qr.findViewById(R.id.iv_qr_code_avatar)));
        assertEquals(240, code.getDrawable().getIntrinsicWidth());
    }
}
