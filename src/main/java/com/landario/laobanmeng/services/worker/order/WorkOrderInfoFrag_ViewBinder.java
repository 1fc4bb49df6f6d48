/*
 * Binds a WorkOrderInfoFrag by returning a new WorkOrderInfoFragUnbinder, which does the view
 * lookups and whose unbind clears them.
 */
package com.landario.laobanmeng.services.worker.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkOrderInfoFrag_ViewBinder implements ViewBinder<WorkOrderInfoFrag> {
  @Override
  public Unbinder bind(Finder finder, WorkOrderInfoFrag target, Object source) {
    return new WorkOrderInfoFragUnbinder<>(target, finder, source);
  }
}
