/*
 * Binds order rows into an XRecyclerView through MultiItemAdapter, which gets only the list view
 * and the data. The constructor reads the format strings once. convert casts each item to
 * OrderEntity. bindOrder fills in the portrait, name, formatted address, style, area and budget,
 * and hides style or area when empty. It then tags the content view with the entity and sends its
 * clicks to this adapter.
 */
package com.landario.laobanmeng.services.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;
import com.landario.laobanmeng.services.utils.TextFormatUtil;

import java.util.List;

public class OrderAdapter extends MultiItemAdapter implements View.OnClickListener {

    protected String addressFormat;
    protected String areaFormat;
    protected String budgetFormat;
    protected String panicAcceptText;

    public OrderAdapter(XRecyclerView recyclerView, List data) {
        super(recyclerView,data);
        // Loaded once so each row bind only formats strings.
        addressFormat = recyclerView.getContext().getResources().getString(R.string.order_address_format);
        areaFormat = recyclerView.getContext().getResources().getString(R.string.order_area_format);
        budgetFormat = recyclerView.getContext().getResources().getString(R.string.order_budget_format);
        panicAcceptText = recyclerView.getContext().getResources().getString(R.string.order_commit_panic_accept);
    }

    protected void bindOrder(BaseViewHolder helper, OrderEntity entity) {
        ImageView portraitView = (ImageView) helper.getView(R.id.iv_item_portrait);
        MainApp.getInstance().loadPortrait(entity.getUser_avatar(), portraitView);

        helper.setText(R.id.tv_item_name, entity.getUser_name());

        // The four address parts are joined by TextFormatUtil before being placed into
        // addressFormat.
        String address = TextFormatUtil.concatAddress(entity.getProvince(), entity.getCity(), entity.getDistrict(), entity.getAddress_detail());
        helper.setText(R.id.tv_item_address, String.format(addressFormat, address));


        helper.setText(R.id.tv_item_style, entity.getStyle_name());
        // A null or empty style name makes the view GONE so it takes no space in the row.
        if (TextUtils.isEmpty(entity.getStyle_name())) {
            helper.getView(R.id.tv_item_style).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_item_style).setVisibility(View.VISIBLE);
        }

        // Area visibility follows whether area_size is null or empty.
        if (TextUtils.isEmpty(entity.getArea_size())) {
            helper.setVisible(R.id.tv_item_area, false);
        } else {
            helper.setVisible(R.id.tv_item_area, true);
        }

        // Always set, even when hidden, so a recycled row shows no stale area.
        helper.setText(R.id.tv_item_area, String.format(areaFormat, entity.getArea_size()));


        // The format takes the minimum fee first and the maximum second.
        helper.setText(R.id.tv_item_budget, String.format(budgetFormat, entity.getBudget_min_fee(), entity.getBudget_max_fee()));
        helper.setOnClickListener(R.id.ll_item_content, this);
        // The entity tag lets click handling recover the tapped order.
        helper.setTag(R.id.ll_item_content, R.id.item_tag, entity);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindOrder(helper, (OrderEntity) item);
    }

    @Override
    public void onClick(View view) {

    }
}
