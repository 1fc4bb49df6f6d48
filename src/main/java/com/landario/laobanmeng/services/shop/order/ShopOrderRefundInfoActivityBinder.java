/*
 * Binds the refund order activity's express, reject and accept text views, plus a bottom
 * LinearLayout and an info FrameLayout. Each of the three text views passes taps through a
 * debouncing listener to the single onClick on the target. The constructor handles the clickable
 * views one after another and keeps each in a private field. unbind nulls the target's fields,
 * detaches and drops the three listeners, then clears the target, so a second call throws.
 */
package com.landario.laobanmeng.services.shop.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class ShopOrderRefundInfoActivityBinder<T extends ShopOrderRefundInfoActivity> implements Unbinder {
    protected T target;
    private View expressView;
    private View rejectView;
    private View acceptView;

    public ShopOrderRefundInfoActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // Reused for each clickable view in turn. Only the last view would stay in this variable,
        // so the private fields keep every one.
        View view;
        view = finder.findRequiredView(source, R.id.tv_merchant_order_express,
                "field 'tvMerchantOrderExpress' and method 'onClick'");
        target.tvMerchantOrderExpress = finder.castView(view, R.id.tv_merchant_order_express,
                "field 'tvMerchantOrderExpress'", TextView.class);
        this.expressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_merchant_order_reject,
                "field 'tvMerchantOrderReject' and method 'onClick'");
        target.tvMerchantOrderReject = finder.castView(view, R.id.tv_merchant_order_reject,
                "field 'tvMerchantOrderReject'", TextView.class);
        this.rejectView = view;
        // All three listeners call the same onClick, so the activity has to tell reject from
        // accept by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_merchant_order_accept,
                "field 'tvMerchantOrderAccept' and method 'onClick'");
        target.tvMerchantOrderAccept = finder.castView(view, R.id.tv_merchant_order_accept,
                "field 'tvMerchantOrderAccept'", TextView.class);
        this.acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llMerchantOrderBottom = finder.findRequiredViewAsType(source,
                R.id.ll_merchant_order_bottom, "field 'llMerchantOrderBottom'", LinearLayout.class);
        target.llMerchantOrderInfo = finder.findRequiredViewAsType(source,
                R.id.ll_merchant_order_info, "field 'llMerchantOrderInfo'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMerchantOrderExpress = null;
        target.tvMerchantOrderReject = null;
        target.tvMerchantOrderAccept = null;
        target.llMerchantOrderBottom = null;
        target.llMerchantOrderInfo = null;

        // Listeners are removed through the private copies because the target's fields were nulled
        // just above. Removing them also releases the anonymous listeners' hold on the target.
        expressView.setOnClickListener(null);
        expressView = null;
        rejectView.setOnClickListener(null);
        rejectView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;

        this.target = null;
    }
}
