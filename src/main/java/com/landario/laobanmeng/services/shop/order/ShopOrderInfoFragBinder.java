/*
 * Fills nineteen view fields of the order detail fragment from its layout. They cover the buyer
 * contact rows, the shop logo and name, an item list container and total, and the order status,
 * number and payment. They also cover the express, finish and refund time rows along with their
 * containers. Every view is required: the constructor throws at the first id that is missing or
 * whose view is not of the stated type, and the fields set before it stay set. unbind nulls the
 * same nineteen fields and then drops the target, so it can run only once.
 */
package com.landario.laobanmeng.services.shop.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

public class ShopOrderInfoFragBinder<T extends ShopOrderInfoFrag> implements Unbinder {
    protected T target;

    public ShopOrderInfoFragBinder(T target, Finder finder, Object source) {
        this.target = target;
        // Each id and type must match the layout. The string passed with each lookup names the
        // field in the exception message when that lookup fails.
        target.tvMerchantOrderUsername = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_username, "field 'tvMerchantOrderUsername'", TextView.class);
        target.tvMerchantOrderPhone = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_phone, "field 'tvMerchantOrderPhone'", TextView.class);
        target.ivMerchantOrderArrow = finder.findRequiredViewAsType(source,
                R.id.iv_merchant_order_arrow, "field 'ivMerchantOrderArrow'", ImageView.class);
        target.tvMerchantOrderAddress = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_address, "field 'tvMerchantOrderAddress'", TextView.class);
        target.rlMerchantOrderContact = finder.findRequiredViewAsType(source,
                R.id.rl_merchant_order_contact, "field 'rlMerchantOrderContact'", RelativeLayout.class);
        // The logo is cast to the app's CircleImageView, so the layout must declare that class (or
        // a subclass) rather than a plain ImageView, or the cast check fails.
        target.ivItemShopLogo = finder.findRequiredViewAsType(source,
                R.id.iv_item_shop_logo, "field 'ivItemShopLogo'", CircleImageView.class);
        target.tvItemShopName = finder.findRequiredViewAsType(source,
                R.id.tv_item_shop_name, "field 'tvItemShopName'", TextView.class);
        target.llItemListContainer = finder.findRequiredViewAsType(source,
                R.id.ll_item_list_container, "field 'llItemListContainer'", LinearLayout.class);
        target.tvItemSum = finder.findRequiredViewAsType(source,
                R.id.tv_item_sum, "field 'tvItemSum'", TextView.class);
        target.tvMerchantOrderStatus = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_status, "field 'tvMerchantOrderStatus'", TextView.class);
        target.tvMerchantOrderNo = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_no, "field 'tvMerchantOrderNo'", TextView.class);
        target.tvMerchantOrderPayTime = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_pay_time, "field 'tvMerchantOrderPayTime'", TextView.class);
        target.tvMerchantOrderPayMethod = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_pay_method, "field 'tvMerchantOrderPayMethod'", TextView.class);
        // Each of the three time rows is bound twice, once as the text view that shows the time
        // and once as the LinearLayout around it. This gives the fragment a handle on both the
        // text and the whole row.
        target.tvMerchantOrderExpressTime = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_express_time, "field 'tvMerchantOrderExpressTime'", TextView.class);
        target.llMerchantOrderExpressTime = finder.findRequiredViewAsType(source,
                R.id.ll_merchant_order_express_time, "field 'llMerchantOrderExpressTime'", LinearLayout.class);
        target.tvMerchantOrderFinishTime = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_finish_time, "field 'tvMerchantOrderFinishTime'", TextView.class);
        target.llMerchantOrderFinishTime = finder.findRequiredViewAsType(source,
                R.id.ll_merchant_order_finish_time, "field 'llMerchantOrderFinishTime'", LinearLayout.class);
        target.tvMerchantOrderRefundTime = finder.findRequiredViewAsType(source,
                R.id.tv_merchant_order_refund_time, "field 'tvMerchantOrderRefundTime'", TextView.class);
        target.llMerchantOrderRefundTime = finder.findRequiredViewAsType(source,
                R.id.ll_merchant_order_refund_time, "field 'llMerchantOrderRefundTime'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are cleared in the same order they were bound. No listeners were attached here,
        // so nulling the references is all that unbind has to undo.
        target.tvMerchantOrderUsername = null;
        target.tvMerchantOrderPhone = null;
        target.ivMerchantOrderArrow = null;
        target.tvMerchantOrderAddress = null;
        target.rlMerchantOrderContact = null;
        target.ivItemShopLogo = null;
        target.tvItemShopName = null;
        target.llItemListContainer = null;
        target.tvItemSum = null;
        target.tvMerchantOrderStatus = null;
        target.tvMerchantOrderNo = null;
        target.tvMerchantOrderPayTime = null;
        target.tvMerchantOrderPayMethod = null;
        target.tvMerchantOrderExpressTime = null;
        target.llMerchantOrderExpressTime = null;
        target.tvMerchantOrderFinishTime = null;
        target.llMerchantOrderFinishTime = null;
        target.tvMerchantOrderRefundTime = null;
        target.llMerchantOrderRefundTime = null;

        // With the target gone, a repeat call trips the null check above.
        this.target = null;
    }
}
