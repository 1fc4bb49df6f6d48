/*
 * Extends the base refresh-fragment binding for WorkRepairListFrag. The superclass constructor
 * does its binding first, then one order-number string and two status strings are copied from
 * Resources onto the target. Unbinding is inherited unchanged.
 */
package com.landario.laobanmeng.services.worker.repair;

import android.content.res.Resources;

import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment_ViewBinding;

public class WorkRepairListFragUnbinder<T extends WorkRepairListFrag> extends BaseRefreshFragment_ViewBinding<T> {
  public WorkRepairListFragUnbinder(T target, Finder finder, Object source, Resources res) {
    super(target, finder, source);

    target.work_repair_prepare_info_no = res.getString(R.string.work_repair_prepare_info_no);
    target.work_repair_status_unpay = res.getString(R.string.work_repair_status_unpay);
    target.work_repair_status_finish = res.getString(R.string.work_repair_status_finish);
  }
}
