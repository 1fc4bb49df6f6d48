/*
 * Puts the express activity's pull-to-refresh layout and list view into the target's fields, and
 * unbind sets them back to null. The constructor fails if either required view is missing or has
 * the wrong type.
 */
package com.landario.laobanmeng.services.shop.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class ExpressPreActivityBinder<T extends ExpressPreActivity> implements Unbinder {
    protected T target;

    public ExpressPreActivityBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.rlExpressRefresh = finder.findRequiredViewAsType(source,
                R.id.rl_express_refresh, "field 'rlExpressRefresh'", SwipeRefreshLayout.class);
        target.rvExpressContainer = finder.findRequiredViewAsType(source,
                R.id.rv_express_container, "field 'rvExpressContainer'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlExpressRefresh = null;
        target.rvExpressContainer = null;

        // Once the target reference is cleared, any later unbind call trips the null check above
        // and throws.
        this.target = null;
    }
}
