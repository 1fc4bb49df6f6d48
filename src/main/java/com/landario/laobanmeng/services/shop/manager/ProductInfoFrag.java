/*
 * Tab page of the product info screen: a list with pull-to-refresh and load-more turned off, which
 * for type 1 shows the product's HTML description in a WebView header. The type is read from the
 * arguments before any content is built. The HTML comes from the host ProductInfoActivity, and
 * onDestroyView destroys the WebView created here.
 */
package com.landario.laobanmeng.services.shop.manager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.XRecyclerAdapter;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;
import com.landario.laobanmeng.services.utils.DensityUtils;
import com.landario.laobanmeng.services.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoFrag extends com.landario.laobanmeng.services.ui.BaseFragment {


    /**
     * Filled by ProductInfoFragUnbinder, which assigns it directly, so it cannot be private.
     */
    @BindView(R.id.rv_product_info)
    XRecyclerView rv_product_info;

    private ProductInfoFrag.ProductInfoAdapter productAdapter;

    /**
     * The value is stored under "type". readArguments reads it back with a default of 1, so a
     * fragment created without this argument behaves as type 1.
     */
    public static ProductInfoFrag newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ProductInfoFrag frag = new ProductInfoFrag();
        frag.setArguments(bundle);
        return frag;
    }

    private int productType;

    @Override
    public void initViews() {
        // initContent branches on productType, so the arguments must be read first.
        readArguments();
        setContentLayout(R.layout.frag_product_info_desc);
        initContent();
    }

    public void readArguments() {
        productType = arguments.getInt("type", 1);
    }

    private void initContent() {
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            datas.add("hah");
        }
        productAdapter = new ProductInfoFrag.ProductInfoAdapter(rv_product_info, R.layout.item_history_case, null);
        rv_product_info.setAdapter(productAdapter);
        rv_product_info.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Minimum height is the screen height less 46 dp and 36 dp. For example, at 3 pixels per
        // dp on a 1920 px screen: 1920 − 138 − 108 = 1674 px.
        int height = DeviceUtils.getScreenHeight(getActivity()) - DensityUtils.dpToPx(getActivity(), 46.0F) - DensityUtils.dpToPx(getActivity(), 36.0F);
        rv_product_info.setMinimumHeight(height);
        if (productType == 1) {
            // The WebView is added as the list header, so the description scrolls with the list.
            // The cast below requires the host to be ProductInfoActivity with its product detail
            // present.
            webView = new WebView(getContext());
            productAdapter.addHeaderView(webView);
            ProductInfoActivity activity = (ProductInfoActivity) getActivity();
            String data = activity.getProductDetail().getInfos().getProduct_details();
            // loadData takes the HTML itself; the charset travels in the MIME type because the
            // encoding argument is null.
            webView.loadData(data, "text/html;charset=UTF-8", null);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptEnabled(true);
            // Returning true after loadUrl keeps tapped links inside this WebView instead of
            // passing them to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
        // With both gestures off, the list never asks for more data.
        rv_product_info.setPullRefreshEnabled(false);
        rv_product_info.setLoadingMoreEnabled(false);
    }

    private WebView webView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only type 1 creates the WebView, hence the null check; destroy frees its native
        // resources once the view is gone.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public class ProductInfoAdapter extends XRecyclerAdapter {
        public ProductInfoAdapter(XRecyclerView recyclerView, int layoutResId, List<String> data) {
            super(recyclerView, layoutResId, data);
        }

        protected void convertItem(com.chad.library.adapter.base.BaseViewHolder helper, String item) {

        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
            convertItem(helper, (String) item);
        }
    }
}
