/*
 * Shows a web page in a WebView under a header whose back action uses ActivityBackListener.
 * initData builds and installs the header. onContentViewReady enters the loading state, enables
 * JavaScript, picks a cache mode based on network availability, loads the url field, and switches
 * state once progress reaches 100. Links followed inside the page open in the same WebView, and
 * onDestroy destroys the WebView after the activity's own teardown.
 */
package com.landario.laobanmeng.services.register;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.DeviceUtils;

@Deprecated
public class ProtocolActivity extends BaseActivity {
    @BindView(R.id.wv_protocol)
    WebView wv_protocol;

    //头布局
    private HeaderView headerView;
    private String url;

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.protocol_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);

    }

    @Override
    public void onContentViewReady() {
        // This state is set before loading starts and is replaced only by the one set in
        // onProgressChanged, so the two calls bracket the page load.
        switchState(true, false, false);
        WebSettings settings = wv_protocol.getSettings();
        settings.setJavaScriptEnabled(true);

        // With a network, pages are always fetched fresh; offline, cached copies are used when
        // present, and the network is tried only otherwise.
        if (DeviceUtils.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        wv_protocol.loadUrl(url);
        wv_protocol.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final progress callback changes the state, so partial progress leaves
                // the loading state on screen.
                if (newProgress == 100) {
                    switchState(false, true, false);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //新的url在当前WebView中加载
        wv_protocol.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_protocol);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and must not be touched after this point.
        wv_protocol.destroy();
    }
}
