/*
 * Supplies WorkOrderInfoActivity's view binding by handing the target, finder and source to a new
 * WorkOrderInfoActivityUnbinder.
 */
package com.landario.laobanmeng.services.worker.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkOrderInfoActivity_ViewBinder implements ViewBinder<WorkOrderInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, WorkOrderInfoActivity target, Object source) {
    return new WorkOrderInfoActivityUnbinder<>(target, finder, source);
  }
}
