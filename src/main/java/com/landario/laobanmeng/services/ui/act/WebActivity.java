/*
 * Shows a web page inside the app. initData builds the header with a back action.
 * onContentViewReady sets up the WebView, reads the title and url from the extras, and starts the
 * first load through onRetry. switchState moves the screen between three states: one before
 * loading, one when progress reaches 100, and one when there is no url.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

/**
 * In-app web page: shows the extras "title" in the header and loads "url_link".
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    private HeaderView header;
    private String url;

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress leaves the loading state. Progress is reported several times
                // per page, so this branch can run more than once.
                if (newProgress == 100) {
                    switchState(false, true, false);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        if (extras != null) {
            header.setTitleText(extras.getString("title"));
            url = extras.getString("url_link");
        }
        // The first load goes through onRetry too, so a missing url and a retry follow the same
        // path.
        onRetry();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // With no extras or no url_link, url stays null and nothing is loaded.
        if (url == null) {
            switchState(false, false, true);
        } else {
            switchState(true, false, false);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView when the activity ends releases its native resources.
        webView.destroy();
    }
}
