/*
 * Binds WorkDemandInfoActivity for ButterKnife by handing target, finder and source to a new
 * WorkDemandInfoBinder, which it returns as the Unbinder.
 */
package com.landario.laobanmeng.services.worker.demand;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkDemandInfoActivity_ViewBinder implements ViewBinder<WorkDemandInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, final WorkDemandInfoActivity target, Object source) {
    return new WorkDemandInfoBinder<>(target, finder, source);
  }
}
