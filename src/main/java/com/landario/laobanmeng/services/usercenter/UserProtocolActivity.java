/*
 * Deprecated screen that shows the user agreement as HTML in a WebView. loadPage puts the view in
 * its loading state and requests the description for DescType.USER_PROTOCOL with a signed map;
 * onRetry repeats the same two steps. The callback stores the outcome in its own fields, in
 * handleResponse or handleFailure. fillErrorMessage turns that outcome into either the content
 * state plus loadHtml, or the error state.
 */
package com.landario.laobanmeng.services.usercenter;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.DescResEntity;
import com.landario.laobanmeng.services.enums.DescType;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户协议
 * 使用webView加载
 */
@Deprecated
public class UserProtocolActivity extends EventBusActivity {
    @BindView(R.id.webView)
    WebView webView;
    private HeaderView header;
    private String defaultUrl = "http://www.baidu.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_about);
    }


    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_protocol_title);
        setHeaderLayout(header);
        header.setHeaderActions(new ActivityBackListener(this));
    }

    @Override
    public void onContentViewReady() {
        WebSettings webSettings = webView.getSettings();
        // These settings are applied once, before the first load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        loadPage();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadPage();
    }

    private void loadPage() {
        // The three flags are set one at a time: the first while loading, the second when content
        // is shown, the third on failure.
        switchState(true, false, false);
        requestProtocol();
    }

    private void requestProtocol() {
        Map<String, Object> param = new HashMap<>();
        param.put("code", DescType.USER_PROTOCOL.getDesc());
        ApiManager.getInstance().getApiService().getDescInfo(RequestSigner.sign(param))
                .enqueue(new ErrorHandlingCallback<DescResEntity>() {
                    // A new callback is made for each request, so each retry starts with success
                    // false and no stale content.
                    private boolean success;
                    private String message;
                    private String context;

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // Skips all view work once the activity is finishing, since onDestroy
                        // destroys the WebView.
                        if (isFinishing()) {
                            return;
                        }
                        // success is true only after a body with status 1. Any other status, or a
                        // null body (which throws inside the try), leads to the error state.
                        if (success) {
                            switchState(false, true, false);
                            loadHtml(context);
                        } else {
                            switchState(false, false, true);
                        }
                    }

                    @Override
                    public void handleResponse(Call<DescResEntity> call, Response<DescResEntity> response) {
                        try {
                            DescResEntity res = response.body();
                            message = res.getDesc();
                            if (res.getStatus() == 1) {
                                success = true;
                                context = res.getContext();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void handleFailure(Call<DescResEntity> call, Throwable t) {
                        // success stays false here, so the error state follows.
                        message = MainApp.getInstance().getString(R.string.common_net_error);
                    }
                });
    }

    private void loadHtml(String context) {
        // The HTML from the response is loaded as a string, with the charset given in the MIME
        // type.
        webView.loadData(context, "text/html; charset=UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and both steps run after the base teardown.
        webView.removeAllViews();
        webView.destroy();
    }

}
