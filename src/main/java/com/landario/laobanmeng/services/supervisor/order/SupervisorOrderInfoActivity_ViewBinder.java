/*
 * Butter Knife view binder that hands binding of a SupervisorOrderInfoActivity to
 * SupervisorOrderInfoActivityBinder and returns that binder as the Unbinder.
 */
package com.landario.laobanmeng.services.supervisor.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupervisorOrderInfoActivity_ViewBinder implements ViewBinder<SupervisorOrderInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, SupervisorOrderInfoActivity target, Object source) {
    return new SupervisorOrderInfoActivityBinder<>(target, finder, source);
  }
}
