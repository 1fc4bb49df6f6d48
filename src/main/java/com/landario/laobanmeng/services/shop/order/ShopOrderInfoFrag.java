/*
 * Shows one shop order inside a host activity: the receiver's name, phone and address, the shop's
 * name and logo, one row per product, and a summary line with item count, total price and shipping
 * fee. The order arrives serialized in the fragment arguments. The host can push a newer copy
 * through setOrderEntity, which reruns the same binding. initViews loads the three summary strings
 * before the first bind, and bindTotal formats with them, so no binding may happen before
 * initViews.
 */
package com.landario.laobanmeng.services.shop.order;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoEntity;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoProductEntity;
import com.landario.laobanmeng.services.shop.orderlist.ShopOrderProductHolder;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopOrderInfoFrag extends BaseFragment {
    /**
     * Format for the item-count part of the summary; loaded in initViews and given the summed
     * quantity of all products.
     */
    private String totalPreFormat;
    private String totalMidText;
    /**
     * Format for the shipping-fee part; its single argument is the fee as formatted by
     * TextFormatUtil.formatYuanString.
     */
    private String totalSufFormat;
    /**
     * Order currently shown; while it is null, bindBaseViews skips all binding.
     */
    private ShopOrderListInfoEntity orderEntity;
    @BindView(R.id.iv_merchant_order_arrow)
    ImageView ivMerchantOrderArrow;
    @BindView(R.id.tv_merchant_order_no)
    TextView tvMerchantOrderNo;
    @BindView(R.id.rl_merchant_order_contact)
    RelativeLayout rlMerchantOrderContact;
    @BindView(R.id.tv_merchant_order_username)
    TextView tvMerchantOrderUsername;
    @BindView(R.id.tv_merchant_order_phone)
    TextView tvMerchantOrderPhone;
    @BindView(R.id.tv_merchant_order_address)
    TextView tvMerchantOrderAddress;
    @BindView(R.id.iv_item_shop_logo)
    CircleImageView ivItemShopLogo;
    @BindView(R.id.tv_item_shop_name)
    TextView tvItemShopName;
    @BindView(R.id.tv_merchant_order_status)
    TextView tvMerchantOrderStatus;
    @BindView(R.id.tv_item_sum)
    TextView tvItemSum;
    @BindView(R.id.tv_merchant_order_pay_time)
    TextView tvMerchantOrderPayTime;
    @BindView(R.id.tv_merchant_order_pay_method)
    TextView tvMerchantOrderPayMethod;
    @BindView(R.id.tv_merchant_order_express_time)
    TextView tvMerchantOrderExpressTime;
    @BindView(R.id.ll_merchant_order_express_time)
    LinearLayout llMerchantOrderExpressTime;
    @BindView(R.id.tv_merchant_order_refund_time)
    TextView tvMerchantOrderRefundTime;
    @BindView(R.id.ll_merchant_order_refund_time)
    LinearLayout llMerchantOrderRefundTime;
    @BindView(R.id.tv_merchant_order_finish_time)
    TextView tvMerchantOrderFinishTime;
    @BindView(R.id.ll_merchant_order_finish_time)
    LinearLayout llMerchantOrderFinishTime;
    @BindView(R.id.ll_item_list_container)
    LinearLayout llItemListContainer;

    public static ShopOrderInfoFrag newInstance(ShopOrderListInfoEntity orderEntity) {
        Bundle bundle = new Bundle();
        // Stored under the key Entity, which initViews reads back, so both places must use the
        // same key.
        bundle.putSerializable("Entity", orderEntity);
        ShopOrderInfoFrag fragment = new ShopOrderInfoFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindBaseViews() {
        // A null order leaves every view as the layout defines it.
        if (orderEntity != null) {
            bindAddress();
            bindShopInfo();
        }
    }

    private void bindAddress() {
        tvMerchantOrderAddress.setText(orderEntity.getReceipt_address());
        tvMerchantOrderUsername.setText(orderEntity.getReceipt_name());
        tvMerchantOrderPhone.setText(orderEntity.getReceipt_mobile());
        // INVISIBLE hides the arrow but keeps its layout space, so the neighbouring views do not
        // shift.
        ivMerchantOrderArrow.setVisibility(View.INVISIBLE);
    }

    private void bindShopInfo() {
        tvItemShopName.setText(orderEntity.getShop_name());
        MainApp.getInstance().loadImageWithDefault(orderEntity.getShop_logo(), ivItemShopLogo);
        fillProducts(llItemListContainer, orderEntity);
        bindTotal(orderEntity);
    }

    /**
     * Sums the quantity and price of each product, adds the shipping fee to the price, and writes
     * the four parts into tvItemSum. For example, products at 12.50 x 2 and 3.00 x 1 with a fee of
     * 5 give a count of 3 and a total of 25.00 + 3.00 + 5 = 33.00.
     */
    private void bindTotal(ShopOrderListInfoEntity shopOrderListInfoEntity) {
        BigDecimal totalPrice = BigDecimal.ZERO;
        int total = 0;
        if (shopOrderListInfoEntity.getProduct_list() != null) {
            for (ShopOrderListInfoProductEntity product : shopOrderListInfoEntity.getProduct_list()) {
                // nums and sale_price must be numeric strings. parseInt and the BigDecimal
                // constructor throw on anything else, including null or an empty string.
                int nums = Integer.parseInt(product.getNums());
                total += nums;
                // BigDecimal built from strings keeps decimal prices exact, where double
                // arithmetic could drift.
                BigDecimal price = new BigDecimal(product.getSale_price());
                price = price.multiply(new BigDecimal(product.getNums()));
                totalPrice = totalPrice.add(price);
            }
        }
        String expressTotal;
        // An empty or null fee counts as zero: nothing is added to the total, and the fee part
        // shows the formatted 0.
        if (!TextUtils.isEmpty(shopOrderListInfoEntity.getExpress_fee())) {
            totalPrice = totalPrice.add(new BigDecimal(shopOrderListInfoEntity.getExpress_fee()));
            expressTotal = MessageFormat.format(totalSufFormat, TextFormatUtil.formatYuanString(shopOrderListInfoEntity.getExpress_fee()));
        } else {
            expressTotal = MessageFormat.format(totalSufFormat, TextFormatUtil.formatYuanString("0"));
        }
        // MessageFormat formats the integer with grouping, so a count of 1000 appears as 1,000.
        String totalKindCount = MessageFormat.format(totalPreFormat, total);
        // Only the price span is coloured red; the other three parts keep the TextView's own
        // style.
        SpannableStringBuilder tvContent = SpanUtil.concatAll(
                new SpannableString(totalKindCount),
                new SpannableString(totalMidText),
                SpanUtil.createColoredString(TextFormatUtil.formatYuanAmount(totalPrice), getResources().getColor(R.color.txt_red)),
                new SpannableString(expressTotal)
        );
        tvItemSum.setText(tvContent);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_merchant_order_info);
        // The summary strings must be in place before bindBaseViews runs, because bindTotal
        // formats with them.
        totalPreFormat = getString(R.string.merchant_order_item_total_pre_format);
        totalSufFormat = getString(R.string.merchant_order_item_total_suf_format);
        totalMidText = getString(R.string.merchant_order_item_total_mid);
        orderEntity = (ShopOrderListInfoEntity) arguments.getSerializable("Entity");
        bindBaseViews();
    }

    /**
     * Replaces the order and rebinds at once, so it needs the bound views and the strings from
     * initViews to exist already.
     */
    public void setOrderEntity(ShopOrderListInfoEntity orderEntity) {
        this.orderEntity = orderEntity;
        bindBaseViews();
    }

    /**
     * Rebuilds the product rows from scratch. A null list becomes empty, which just clears the
     * container.
     */
    private void fillProducts(LinearLayout llContainer, ShopOrderListInfoEntity entity) {
        List<ShopOrderListInfoProductEntity> itemList = entity.getProduct_list();
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        // Clearing first keeps a rebind from adding a second set of rows under the first.
        llContainer.removeAllViews();
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ShopOrderListInfoProductEntity item = (ShopOrderListInfoProductEntity) v.getTag(R.id.item_tag);
            }
        };
        for (int i = 0; i < itemList.size(); i++) {
            View itemView = createItemView(llContainer);
            llContainer.addView(itemView);
            // Each row carries its own product under R.id.item_tag, so the one shared listener can
            // tell which row was clicked.
            itemView.setTag(R.id.item_tag, itemList.get(i));
            itemView.setOnClickListener(onClickListener);
            // A new ShopOrderProductHolder fills each row from its product.
            ShopOrderProductHolder holder = new ShopOrderProductHolder(itemView);
            holder.bind(itemList.get(i));
        }
    }

    private View createItemView(ViewGroup viewGroup) {
        // Inflated without attaching, so the parent supplies layout params and the caller's
        // addView does the attaching. The cast needs the layout's root to be a LinearLayout.
        return (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_merchant_order_list_item, viewGroup, false);
    }
}
