/*
 * Shows a text page in a WebView whose content is fetched by a code taken from the launch extras.
 * The title and that code are read in onContentViewReady, and then initIntent shows the loading
 * state and sends a signed request. The anonymous callback records its outcome in its own fields,
 * and fillErrorMessage then reads those fields to switch to either the content or the error state.
 * On success the returned HTML is loaded with loadData. A retry repeats the same
 * loading-then-request path with a fresh callback.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.DescResEntity;
import com.landario.laobanmeng.services.enums.DescType;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CommonDescActivity extends BaseActivity {
    @BindView(R.id.wv_protocol)
    WebView wv_protocol;
    /**
     * Created in initData and given its title only after the extras are read.
     */
    private HeaderView header;
    private String title;
    /**
     * Sent to the server as the "code" parameter that selects which text to fetch.
     */
    private String type;
    private String url;

    private void loadHtml(String htmlString) {
        // The charset is given in the MIME type and the encoding is null, so the string is not
        // treated as base64.
        wv_protocol.loadData(htmlString, "text/html; charset=UTF-8", null);
    }

    private void initIntent() {
        // Shows the loading state before the request goes out, so a retry also starts from the
        // loading view.
        switchState(true, false, false);
        initViews();
    }

    private void initViews() {
        Map<String, Object> params = new HashMap<>();
        params.put("code", type);
        // The parameters are signed before the call, and enqueue runs the request asynchronously.
        ApiManager.getInstance().getApiService().getDescInfo(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<DescResEntity>() {
            // These fields live in each new callback, so every retry starts with success false and
            // no content.
            private boolean success;
            private String message;
            private String content;

            @Override
            public void handleFailure(Call<DescResEntity> call, Throwable t) {
                // Only the message is set on network failure, so success stays false and the error
                // state is shown.
                message = MainApp.getInstance().getString(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<DescResEntity> call, Response<DescResEntity> response) {
                // A null body throws inside the try. It is printed and success stays false.
                try {
                    DescResEntity body = response.body();
                    message = body.getDesc();
                    // A status of exactly 1 counts as success, and any other value leads to the
                    // error state.
                    if (body.getStatus() == 1) {
                        success = true;
                        content = body.getContext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // The response can arrive after the page has started closing, so the views are
                // left untouched in that case.
                if (!isFinishing()) {
                    if (success) {
                        switchState(false, true, false);
                        loadHtml(content);
                    } else {
                        switchState(false, false, true);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        // The back action closes this activity.
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        WebSettings settings = wv_protocol.getSettings();
        settings.setJavaScriptEnabled(true);
        // When online the cache is bypassed. When offline the cached copy is used if there is one,
        // and the network otherwise.
        if (DeviceUtils.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        wv_protocol.loadUrl(url);
        wv_protocol.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Switches to the content state once a page load reports full progress.
                if (newProgress == 100) {
                    switchState(false, true, false);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv_protocol.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are opened inside this same WebView, and returning true tells it the load
                // has been handled here.
                view.loadUrl(url);
                return true;
            }
        });
        // Title and type must be read before initIntent, because the request sends type as its
        // code.
        if (extras != null) {
            title = extras.getString("title");
            type = extras.getString("type");
        }
        initIntent();
        header.setTitleText(title);
    }

    @Override
    public void onRetry() {
        // Re-runs the loading state and the request.
        super.onRetry();
        initIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_protocol);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the base teardown.
        wv_protocol.destroy();
    }
}
