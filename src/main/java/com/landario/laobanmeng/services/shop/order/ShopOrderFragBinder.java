/*
 * Puts the order fragment's tab bar and view pager from the inflated layout into the target's
 * fields and clears them on unbind. Both views are required, so construction fails if either id is
 * absent or has another type. A second unbind throws because the target reference is already null.
 */
package com.landario.laobanmeng.services.shop.order;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;

public class ShopOrderFragBinder<T extends ShopOrderFrag> implements Unbinder {
    protected T target;

    public ShopOrderFragBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.tab_merchant_order = finder.findRequiredViewAsType(source,
                R.id.tab_merchant_order, "field 'tab_merchant_order'", CommonTabLayout.class);
        target.vp_merchant_order = finder.findRequiredViewAsType(source,
                R.id.vp_merchant_order, "field 'vp_merchant_order'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tab_merchant_order = null;
        target.vp_merchant_order = null;

        this.target = null;
    }
}
