/*
 * Binds the finished-order activity's views: two text views that also pass taps to the target's
 * onClick, plus a bottom bar and an info frame. The constructor looks up each view by id and casts
 * it, and it fails on a view that is missing or has the wrong type. The two clickable views are
 * also kept in private fields, so unbind can detach their listeners after it has nulled the
 * target's fields. unbind works only once; a second call throws.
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

public class ShopOrderFinishInfoActivityBinder<T extends ShopOrderFinishInfoActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the click listener set in the constructor, because the
     * target's own field is nulled first.
     */
    private View expressView;
    private View remarkView;

    public ShopOrderFinishInfoActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        View view;
        view = finder.findRequiredView(source, R.id.tv_merchant_order_express,
                "field 'tvMerchantOrderExpress' and method 'onClick'");
        target.tvMerchantOrderExpress = finder.castView(view, R.id.tv_merchant_order_express,
                "field 'tvMerchantOrderExpress'", TextView.class);
        this.expressView = view;
        // The debouncing listener ignores further taps until the main thread has handled the
        // current one. Both views share the same onClick, so it must tell them apart by the view
        // it is given.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_merchant_order_remark,
                "field 'tvMerchantOrderRemark' and method 'onClick'");
        target.tvMerchantOrderRemark = finder.castView(view, R.id.tv_merchant_order_remark,
                "field 'tvMerchantOrderRemark'", TextView.class);
        this.remarkView = view;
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
        target.tvMerchantOrderRemark = null;
        target.llMerchantOrderBottom = null;
        target.llMerchantOrderInfo = null;

        expressView.setOnClickListener(null);
        expressView = null;
        remarkView.setOnClickListener(null);
        remarkView = null;

        this.target = null;
    }
}
