/*
 * Binds a SupervisorOrderFrag's view pager and tab layout fields to the views with ids
 * vp_supervisor_order and tab_supervisor_order in the source, and nulls both fields again on
 * unbind.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;

public class SupervisorOrderFragBinder<T extends SupervisorOrderFrag> implements Unbinder {
    protected T target;

    public SupervisorOrderFragBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.vp_supervisor_order = finder.findRequiredViewAsType(source, R.id.vp_supervisor_order, "field 'vp_supervisor_order'", ViewPager.class);
        target.tab_supervisor_order = finder.findRequiredViewAsType(source, R.id.tab_supervisor_order, "field 'tab_supervisor_order'", CommonTabLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binder can be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vp_supervisor_order = null;
        target.tab_supervisor_order = null;

        this.target = null;
    }
}
