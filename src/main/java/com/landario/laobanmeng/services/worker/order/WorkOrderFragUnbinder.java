/*
 * Binds a WorkOrderFrag's tab layout and view pager to the views with the matching ids found
 * through ButterKnife's Finder, and clears both fields in unbind. Each instance can be unbound
 * only once, because unbind sets target to null and a second call finds null and throws
 * IllegalStateException.
 */
package com.landario.laobanmeng.services.worker.order;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;

public class WorkOrderFragUnbinder<T extends WorkOrderFrag> implements Unbinder {
  protected T target;

  public WorkOrderFragUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tab_work_order = finder.findRequiredViewAsType(source, R.id.tab_work_order, "field 'tab_work_order'", CommonTabLayout.class);
    target.vp_work_order = finder.findRequiredViewAsType(source, R.id.vp_work_order, "field 'vp_work_order'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab_work_order = null;
    target.vp_work_order = null;

    this.target = null;
  }
}
