/*
 * Shows the current user's QR code together with their avatar. It signs the session id and user
 * id, then appends only the signed "data" value and a fixed request-origin flag to the QR image
 * action on the API base URL. The resulting URL is loaded with a default placeholder. A logged-in
 * user is required, since getCurrentUser() is dereferenced three times.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class QRCodeActivity extends EventBusActivity {

    @BindView(R.id.iv_qr_code_avatar)
    CircleImageView ivQrCodeAvatar;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    private void initIntent() {
        Map<String, Object> map = new HashMap<>();
        // Both values go through RequestSigner, and only the "data" entry of the signed map is put
        // into the query string.
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        String imageUrl = ApiManager.getBaseUrl() + "qrcode_getQrcode.action?data="
                + RequestSigner.sign(map).get("data") + "&req_from=mj-app";
        // The image request is a GET built from the URL, so the signed data travels in the query
        // string.
        MainApp.getInstance().loadImageWithDefault(imageUrl, ivQrCode);
        MainApp.getInstance().loadPortrait(UserManager.getInstance().getCurrentUser().getUser_avatar(), ivQrCodeAvatar);
    }

    @Override
    public void onContentViewReady() {
        initIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qr_code);
    }
}
