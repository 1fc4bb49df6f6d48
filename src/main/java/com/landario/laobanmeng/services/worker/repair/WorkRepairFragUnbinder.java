/*
 * Wires the ViewPager and tab layout of a WorkRepairFrag into its fields when constructed; unbind
 * later nulls both and drops the target so the fragment's views are no longer held.
 */
package com.landario.laobanmeng.services.worker.repair;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;

public class WorkRepairFragUnbinder<T extends WorkRepairFrag> implements Unbinder {
  protected T target;

  public WorkRepairFragUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.vp_work_repair = finder.findRequiredViewAsType(source, R.id.vp_work_repair, "field 'vp_work_repair'", ViewPager.class);
    target.tab_work_repair = finder.findRequiredViewAsType(source, R.id.tab_work_repair, "field 'tab_work_repair'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binder can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_work_repair = null;
    target.tab_work_repair = null;

    this.target = null;
  }
}
