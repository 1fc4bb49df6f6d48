/*
 * Shows the current merchant's products as a refreshable two-column grid under a title header. The
 * base refresh fragment asks createPageCall for each page and fills getDataList, which the adapter
 * renders. ProductEvent messages arrive on the main thread through EventBus and may trigger
 * autoRefresh. Tapping a cell opens the product's info screen, and tapping its edit icon opens the
 * editor, each with the product passed in a Bundle.
 */
package com.landario.laobanmeng.services.shop.manager;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.XRecyclerAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.ProductEntity;
import com.landario.laobanmeng.services.event.ProductEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.SpacingItemDecoration;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;
import com.landario.laobanmeng.services.utils.CurrencyUtil;
import com.landario.laobanmeng.services.utils.DensityUtils;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MerchantProductFrag extends BaseRefreshFragment<ProductEntity> {

    @Override
    public Call<BasePageResEntity<ProductEntity>> createPageCall(int page_index) {
        // The user id and session id are added before signing, so the signature covers them. This
        // needs a current user, since getCurrentUser's result is used directly.
        Map<String, Object> params = RequestSigner.buildPageParams(page_index);
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        return ApiManager.getInstance().getApiService().getProductList(RequestSigner.sign(params));
    }

    private HeaderView headerView;

    @Override
    public void setupAdapter() {
        //为RecyclerView 修改Padding值
        XRecyclerView recyclerView = getRecyclerView();
        // Padding is 9 dp left, 10 dp top, 14 dp right and none at the bottom, converted to pixels
        // for the current display.
        recyclerView.setPadding(DensityUtils.dpToPx(getContext(), 9.0F), DensityUtils.dpToPx(getContext(), 10.0F),
                DensityUtils.dpToPx(getContext(), 14.0F), 0);
        //设置ItemDecoration
        setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        // Gaps are 5 dp with a column count of 2, the same span count as the grid above.
        SpacingItemDecoration decoration = new SpacingItemDecoration(DensityUtils.dpToPx(getContext(), 5.0F), 2);
        decoration.setIncludeEdge(true);
        decoration.setIncludeHeader(true);
        recyclerView.addItemDecoration(decoration);
        setAdapter(new MerchantProductAdapter(getRecyclerView(), getDataList()));
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        headerView = new HeaderView(getActivity());
        headerView.setTitleText(R.string.merchant_manager_title);
        // INVISIBLE rather than GONE keeps the left slot's space, so the title does not shift.
        headerView.getLeftImage().setVisibility(View.INVISIBLE);
        addHeaderView(headerView);
    }

    /** Registered for each view; BaseFragment.onDestroyView unregisters it. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditProductEvent(ProductEvent event) {
        // Type 1 always reloads. Any other type reloads only when the event names a product
        // already shown, matched by id. Events with no product info, and edits to products not in
        // the loaded pages, send no request.
        if (event.getType() == 1) {
            autoRefresh();
        } else if (event.getProductInfo() != null) {
            List<ProductEntity> productList = getDataList();
            for (ProductEntity item : productList) {
                if (item.getId() == event.getProductInfo().getId()) {
                    autoRefresh();
                    // Returning after the first match keeps one event to at most one refresh.
                    return;
                }
            }
        }
    }

    /**
     * Raw adapter over ProductEntity items; convert casts each item, so the data list must hold
     * only ProductEntity.
     */
    public class MerchantProductAdapter extends XRecyclerAdapter implements View.OnClickListener {

        public MerchantProductAdapter(XRecyclerView recyclerView, List<ProductEntity> data) {
            super(recyclerView, R.layout.item_merchant_manager, data);
        }

        protected void convertItem(com.chad.library.adapter.base.BaseViewHolder helper, ProductEntity item) {
            // Both prices come from the first spec, so each listed product needs at least one
            // spec.
            helper.setText(R.id.tv_item_price_off, CurrencyUtil.formatCurrency(item.getSpecs().get(0).getSale_price()));
            helper.setText(R.id.tv_item_price_old, CurrencyUtil.formatCurrency(item.getSpecs().get(0).getOrigin_price()));
            helper.setText(R.id.tv_item_desc, item.getName());
            MainApp.getInstance().loadImageWithDefault(item.getCover(), (ImageView) helper.getView(R.id.iv_item_cover));
            helper.setOnClickListener(R.id.iv_item_edit, this);
            helper.setOnClickListener(R.id.rl_item_content, this);
            // The item is stored as a tag under R.id.item_tag on both clickable views. That way
            // one listener serves every row and recovers the product from whichever view was
            // clicked.
            helper.setTag(R.id.rl_item_content, R.id.item_tag, item);
            helper.setTag(R.id.iv_item_edit, R.id.item_tag, item);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
            convertItem(helper, (ProductEntity) item);
        }

        @Override
        public void onClick(View v) {
            // Both views that use this listener carry the tag set in convertItem. The product is
            // passed as a Serializable under key "Product".
            ProductEntity item = (ProductEntity) v.getTag(R.id.item_tag);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Product", item);
            // A content tap opens ProductInfoActivity and the edit icon opens EditProductActivity;
            // any other id does nothing.
            switch (v.getId()) {
                case R.id.rl_item_content:
                    IntentUtil.startActivityWithBundle(getActivity(), ProductInfoActivity.class, bundle);
                    break;
                case R.id.iv_item_edit:
                    IntentUtil.startActivityWithBundle(getActivity(), EditProductActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }
    }
}
