/*
 * Binds the in-progress order activity: one clickable express text view that passes taps to the
 * target's onClick, a bottom LinearLayout and an info FrameLayout. The clickable view is also kept
 * privately, so unbind can remove its listener after clearing the target's fields. A missing or
 * wrongly typed view stops construction, and a second unbind throws.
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

public class ShopOrderIngInfoActivityBinder<T extends ShopOrderIngInfoActivity> implements Unbinder {
    protected T target;
    /**
     * Same view as tvMerchantOrderExpress, held here because the target's field is nulled before
     * the listener is detached.
     */
    private View expressView;

    public ShopOrderIngInfoActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        View view;
        view = finder.findRequiredView(source, R.id.tv_merchant_order_express,
                "field 'tvMerchantOrderExpress' and method 'onClick'");
        target.tvMerchantOrderExpress = finder.castView(view, R.id.tv_merchant_order_express,
                "field 'tvMerchantOrderExpress'", TextView.class);
        this.expressView = view;
        // The listener captures the final target, so it holds a reference to it until unbind
        // detaches the listener.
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
        target.llMerchantOrderBottom = null;
        target.llMerchantOrderInfo = null;

        expressView.setOnClickListener(null);
        expressView = null;

        this.target = null;
    }
}
