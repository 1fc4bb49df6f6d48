/*
 * Supplies WorkOrderFrag's view binding by handing the target, finder and source to a new
 * WorkOrderFragUnbinder.
 */
package com.landario.laobanmeng.services.worker.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkOrderFrag_ViewBinder implements ViewBinder<WorkOrderFrag> {
  @Override
  public Unbinder bind(Finder finder, WorkOrderFrag target, Object source) {
    return new WorkOrderFragUnbinder<>(target, finder, source);
  }
}
