/*
 * Butter Knife's entry point for WorkRepairRemarkActivity: bind builds the activity's binder, and
 * the returned Unbinder releases those views later.
 */
package com.landario.laobanmeng.services.worker.repair;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkRepairRemarkActivity_ViewBinder
    implements ViewBinder<WorkRepairRemarkActivity> {
  @Override
  public Unbinder bind(Finder finder, WorkRepairRemarkActivity target,
      Object source) {
    return new WorkRepairRemarkActivityUnbinder<>(target, finder, source);
  }
}
