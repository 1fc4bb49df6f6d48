/*
 * Shows the about-us page in a WebView, with text fetched from the server. When the content view
 * is ready, the WebView gets JavaScript and UTF-8 text, and initIntent sets the first of three
 * state flags and sends a signed getDescInfo request for DescType.ABOUT_US. The callback keeps its
 * result in fields, and fillErrorMessage then sets either the second state flag and loads the
 * returned HTML, or the third flag. onRetry runs the same flow again, and onDestroy tears the
 * WebView down.
 */
package com.landario.laobanmeng.services.usercenter;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.entity.DescResEntity;
import com.landario.laobanmeng.services.enums.DescType;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserAboutUsActivity extends EventBusActivity {
    private String homeUrl = "http://www.baidu.com";
    @BindView(R.id.webView)
    WebView webView;
    private HeaderView header;

    private void loadHtml(String content) {
        // The null encoding means the content is not read as base64, and the charset is given in
        // the MIME type string instead.
        webView.loadData(content, "text/html; charset=UTF-8", null);
    }

    private void initIntent() {
        // The first flag is set before the request goes out. fillErrorMessage later sets the
        // second flag on success or the third otherwise.
        switchState(true, false, false);
        initViews();
    }

    private void initViews() {
        Map<String, Object> reqs = new HashMap<>();
        // The server chooses the text by this code value, which comes from
        // DescType.ABOUT_US.getDesc().
        reqs.put("code", DescType.ABOUT_US.getDesc());
        ApiManager.getInstance().getApiService()
                .getDescInfo(RequestSigner.sign(reqs))
                .enqueue(new ErrorHandlingCallback<DescResEntity>() {
                    // The results are kept in fields because fillErrorMessage, not handleResponse or handleFailure,
                    // picks the state to show. success stays false on a network error, a status
                    // other than 1, or an exception while reading the body.
                    private boolean success;
                    private String content;
                    private String desc;

                    @Override
                    public void handleFailure(Call<DescResEntity> call, Throwable t) {
                        // Only desc is set here, so fillErrorMessage takes the third-state branch.
                        desc = MainApp.getInstance().getString(R.string.common_net_error);
                    }

                    @Override
                    public void handleResponse(final Call<DescResEntity> call, final Response<DescResEntity> response) {
                        try {
                            // A null body makes res.getDesc() throw inside the try, and the catch
                            // leaves success false.
                            DescResEntity res = response.body();
                            desc = res.getDesc();
                            // Only status 1 counts as success. For any other status desc still
                            // holds the server text, but content stays null.
                            if (res.getStatus() == 1) {
                                success = true;
                                content = res.getContext();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // The response can arrive after the user has left the screen, so the views
                        // are touched only while the activity is not finishing.
                        if (!isFinishing()) {
                            if (success) {
                                switchState(false, true, false);
                                loadHtml(content);
                            } else switchState(false, false, true);

                        }
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_about_us_title);
        setHeaderLayout(header);
        header.setHeaderActions(new ActivityBackListener(this));
    }

    @Override
    public void onContentViewReady() {
        WebSettings webSetting = webView.getSettings();
        // JavaScript is turned on so that scripts inside the returned HTML can run.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        // The request starts only here, after the layout and the webView binding exist, because
        // loadHtml needs webView.
        initIntent();
    }

    @Override
    public void onRetry() {
        // A retry repeats the whole flow, including the first state switch and a new request.
        super.onRetry();
        initIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_about);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy. After this call the WebView must not be used, so
        // a late callback relies on the isFinishing check.
        webView.removeAllViews();
        webView.destroy();
    }
}
