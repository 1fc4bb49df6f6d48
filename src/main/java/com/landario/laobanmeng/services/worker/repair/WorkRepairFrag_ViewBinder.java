/*
 * ButterKnife view binder for WorkRepairFrag: bind returns an unbinder built from the target
 * fragment, the finder and the view source.
 */
package com.landario.laobanmeng.services.worker.repair;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkRepairFrag_ViewBinder implements ViewBinder<WorkRepairFrag> {
  @Override
  public Unbinder bind(Finder finder, WorkRepairFrag target, Object source) {
    return new WorkRepairFragUnbinder<>(target, finder, source);
  }
}
