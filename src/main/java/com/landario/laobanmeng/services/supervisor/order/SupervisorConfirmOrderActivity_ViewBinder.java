/*
 * Butter Knife view binder for the activity; bind hands the target, finder and source to
 * SupervisorConfirmOrderBinder and returns it as the Unbinder.
 */
package com.landario.laobanmeng.services.supervisor.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupervisorConfirmOrderActivity_ViewBinder implements ViewBinder<SupervisorConfirmOrderActivity> {
  @Override
  public Unbinder bind(Finder finder, SupervisorConfirmOrderActivity target, Object source) {
    return new SupervisorConfirmOrderBinder<>(target, finder, source);
  }
}
