/*
 * Renders a merchant's order list, one row per order, with a layout and button set chosen by the
 * entity's item type. convert hands each entity to bindByType, which toggles the action buttons,
 * fills the order number, status, product rows and price summary through bindOrder, and attaches
 * this adapter as click listener with the entity stored as a view tag. onClick reads that tag back
 * and either opens a follow-up screen or sends an accept or reject decision to ShopOrderManager.
 * The context comes from the recycler view and is cast to Activity when starting screens, so it
 * must be one.
 */
package com.landario.laobanmeng.services.shop.orderlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.MultiItemAdapter;
import com.landario.laobanmeng.services.bus.ShopOrderManager;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoEntity;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoProductEntity;
import com.landario.laobanmeng.services.enums.ShopOrderServerStatus;
import com.landario.laobanmeng.services.enums.ShopOrderStatus;
import com.landario.laobanmeng.services.shop.order.ExpressCompanyConfirmActivity;
import com.landario.laobanmeng.services.shop.order.ShopOrderFinishInfoActivity;
import com.landario.laobanmeng.services.shop.order.ShopOrderIngInfoActivity;
import com.landario.laobanmeng.services.shop.order.ShopOrderPreInfoActivity;
import com.landario.laobanmeng.services.shop.order.ShopOrderRefundInfoActivity;
import com.landario.laobanmeng.services.ui.act.RemarkReviewActivity;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click listener for every row; the view id tells the actions apart.
 */
public class ShopOrderListAdapter extends MultiItemAdapter implements View.OnClickListener {
    private Context context;

    /**
     * Strings are read from resources once in the constructor rather than on each bind.
     */
    private String totalPreFormat;
    private String totalSufFormat;
    private String totalMidText;
    private String numFormat;
    private String remarkText;
    private String readRemarkText;


    private String status1Text;
    private String status2Text;
    private String status3Text;
    private String status4Text;
    private String listNoFormat;

    /**
     * data is an untyped list; every item must be a ShopOrderListInfoEntity, since convert casts
     * it.
     */
    public ShopOrderListAdapter(XRecyclerView recyclerView, List data) {
        super(recyclerView, data);

        // Item type 1 uses the in-progress layout; types 0, 2 and 3 share the pending layout and
        // differ only in which buttons bindByType shows.
        putLayoutId(0, R.layout.item_merchant_order_pre);
        putLayoutId(1, R.layout.item_merchant_order_ing);
        putLayoutId(2, R.layout.item_merchant_order_pre);
        putLayoutId(3, R.layout.item_merchant_order_pre);

        context = recyclerView.getContext();

        totalPreFormat = context.getString(R.string.merchant_order_item_total_pre_format);
        totalSufFormat = context.getString(R.string.merchant_order_item_total_suf_format);
        totalMidText = context.getString(R.string.merchant_order_item_total_mid);
        numFormat = "X{0}";
        remarkText = context.getResources().getString(R.string.common_remark);
        readRemarkText = context.getResources().getString(R.string.common_read_remark);

        status1Text = context.getResources().getString(R.string.merchant_order_status_1);
        status2Text = context.getResources().getString(R.string.merchant_order_status_2);
        status3Text = context.getResources().getString(R.string.merchant_order_status_3);
        status4Text = context.getResources().getString(R.string.merchant_order_status_4);
        listNoFormat = context.getResources().getString(R.string.merchant_order_list_no_format);
    }

    private View createItemView(ViewGroup parent) {
        // Inflated with attachToRoot false so fillProducts can add it to the container itself.
        return (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_merchant_order_list_item, parent, false);
    }

    /**
     * Rebuilds the product rows from scratch on each bind: the container is emptied first so a
     * recycled row does not keep the previous order's products, then one view per product is
     * inflated and filled; a null list yields no rows.
     */
    private void fillProducts(LinearLayout container, ShopOrderListInfoEntity entity) {
        List<ShopOrderListInfoProductEntity> datas = entity.getProduct_list();
        if (datas == null)
            datas = new ArrayList<>();

        container.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            View view = createItemView(container);
            container.addView(view);

            // The holder is used only to fill this view once and is not kept.
            new ShopOrderProductHolder(view).bind(datas.get(i));
        }
    }

    private void bindOrder(BaseViewHolder helper, ShopOrderListInfoEntity entity, String status) {
        helper.setText(R.id.tv_item_no, MessageFormat.format(listNoFormat, entity.getShop_order_no()));
        helper.setText(R.id.tv_item_status, status);
        fillProducts((LinearLayout) helper.getView(R.id.ll_item_list_container), entity);

        // The whole row opens a detail screen; the entity is stored under item_tag so onClick can
        // read it back.
        helper.setOnClickListener(R.id.ll_item_container, this);
        helper.setTag(R.id.ll_item_container, R.id.item_tag, entity);


        // num sums the quantities and original sums sale price times quantity in BigDecimal, so
        // decimal prices add exactly. For example, products at 12.50 x 2 and 3 x 1 with an express
        // fee of 5 give num 3 and original 33.00. A quantity that is not an integer string makes
        // parseInt throw, and a price that is not a decimal string makes the BigDecimal
        // constructor throw.
        int num = 0;

        BigDecimal original = BigDecimal.ZERO;

        if (entity.getProduct_list() != null) {
            for (ShopOrderListInfoProductEntity product : entity.getProduct_list()) {
                num += Integer.parseInt(product.getNums());
                original = original.add(new BigDecimal(product.getSale_price()).multiply(new BigDecimal(product.getNums())));
            }
        }

        String suf;
        // A null or empty express fee adds nothing to the total and the suffix shows a fee of 0.
        if (!TextUtils.isEmpty(entity.getExpress_fee())) {
            original = original.add(new BigDecimal(entity.getExpress_fee()));
            suf = MessageFormat.format(totalSufFormat, TextFormatUtil.formatYuanString(entity.getExpress_fee()));
        } else {
            suf = MessageFormat.format(totalSufFormat, TextFormatUtil.formatYuanString("0"));
        }

        // MessageFormat formats num as a number, so large counts get locale grouping separators.
        String pre = MessageFormat.format(totalPreFormat, num);

        // Shown as the prefix with the item count, the fixed middle text, the total in red, then
        // the fee suffix.
        helper.setText(R.id.tv_item_sum, SpanUtil.concatAll(
                new SpannableString(pre),
                new SpannableString(totalMidText),
                SpanUtil.createColoredString(TextFormatUtil.formatYuanAmount(original), context.getResources().getColor(R.color.txt_red)),
                new SpannableString(suf)));
    }

    /**
     * For a type outside 0 to 3 the four buttons are hidden and the switch binds nothing else.
     */
    protected void bindByType(BaseViewHolder helper, ShopOrderListInfoEntity entity) {
        int type = entity.getItemType();
        if (type != 1) {
            // Types 0, 2 and 3 share item_merchant_order_pre; each shows only the buttons it wires.
            helper.getView(R.id.tv_item_confirm).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_item_remark).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_item_reject).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_item_accept).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        }
        // Listeners and tags are set on every bind because row views are reused for different
        // entities.
        switch (type) {
            case 0:
                bindOrder(helper, entity, status1Text);

                helper.setOnClickListener(R.id.tv_item_confirm, this);
                helper.setTag(R.id.tv_item_confirm, R.id.item_tag, entity);
                break;
            case 1:
                bindOrder(helper, entity, status2Text);
                break;

            case 2:
                bindOrder(helper, entity, status3Text);
                helper.setOnClickListener(R.id.tv_item_remark, this);
                helper.setTag(R.id.tv_item_remark, R.id.item_tag, entity);
                break;
            case 3:
                bindOrder(helper, entity, status4Text);
                // Reject and accept carry the same entity; onClick tells them apart by view id.
                helper.setOnClickListener(R.id.tv_item_reject, this);
                helper.setTag(R.id.tv_item_reject, R.id.item_tag, entity);

                helper.setOnClickListener(R.id.tv_item_accept, this);
                helper.setTag(R.id.tv_item_accept, R.id.item_tag, entity);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Casts unconditionally, so a non-entity item in the data list throws ClassCastException.
        bindByType(helper, (ShopOrderListInfoEntity) item);
    }

    @Override
    public void onClick(View v) {
        // Every wired view had the entity set under item_tag in bindByType or bindOrder, so tag is
        // present for the ids handled below.
        ShopOrderListInfoEntity tag = (ShopOrderListInfoEntity) v.getTag(R.id.item_tag);

        switch (v.getId()) {
            // Opens carrier confirmation with only the order id, under the key orderId.
            case R.id.tv_item_confirm:
                Bundle confirmBundle = new Bundle();
                confirmBundle.putString("orderId", tag.getId());
                IntentUtil.startActivityWithBundle((Activity) context, ExpressCompanyConfirmActivity.class, confirmBundle);

                break;
            case R.id.tv_item_reject:
                // Rejection and acceptance go to the shared ShopOrderManager with the whole
                // entity; this adapter does not change the list itself.
                ShopOrderManager.getInstance().judgeOrder(ShopOrderServerStatus.REJECTED, tag);


                break;
            case R.id.tv_item_accept:
                ShopOrderManager.getInstance().judgeOrder(ShopOrderServerStatus.ACCEPTED, tag);
                break;
            // The remark screen gets the order id under the key id, not orderId.
            case R.id.tv_item_remark:
                Bundle bundle = new Bundle();
                bundle.putString("id", tag.getId());
                IntentUtil.startActivityWithBundle((Activity) context, RemarkReviewActivity.class, bundle);
                break;
            case R.id.ll_item_container:
                // Detail screens receive the whole entity serialized under Entity and are picked
                // by comparing order_status with each ShopOrderStatus value's number as a string:
                // paid goes to the pending details, sent to in-progress, finished to finished, and
                // the service status to refund details. Any other status opens nothing.
                bundle = new Bundle();
                bundle.putSerializable("Entity", tag);
                // 跳转到详情界面
                if (TextUtils.equals(tag.getOrder_status(), String.valueOf(ShopOrderStatus.PAYED.getStatus()))) {
                    IntentUtil.startActivityWithBundle((Activity) context, ShopOrderPreInfoActivity.class, bundle);
                } else if (TextUtils.equals(tag.getOrder_status(), String.valueOf(ShopOrderStatus.SEND.getStatus()))) {
                    //已发货
                    IntentUtil.startActivityWithBundle((Activity) context, ShopOrderIngInfoActivity.class, bundle);
                } else if (TextUtils.equals(tag.getOrder_status(), String.valueOf(ShopOrderStatus.FINISH.getStatus()))) {
                    //完成订单
                    IntentUtil.startActivityWithBundle((Activity) context, ShopOrderFinishInfoActivity.class, bundle);
                } else if (TextUtils.equals(tag.getOrder_status(), String.valueOf(ShopOrderStatus.SERVER.getStatus()))) {
                    //退款中的订单详情
                    IntentUtil.startActivityWithBundle((Activity) context, ShopOrderRefundInfoActivity.class, bundle);
                }
                break;
        }
    }
}
