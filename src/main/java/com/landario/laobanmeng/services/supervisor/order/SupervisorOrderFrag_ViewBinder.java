/*
 * Butter Knife view binder that hands binding of a SupervisorOrderFrag to
 * SupervisorOrderFragBinder and returns that binder as the Unbinder.
 */
package com.landario.laobanmeng.services.supervisor.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupervisorOrderFrag_ViewBinder implements ViewBinder<SupervisorOrderFrag> {
  @Override
  public Unbinder bind(Finder finder, SupervisorOrderFrag target, Object source) {
    return new SupervisorOrderFragBinder<>(target, finder, source);
  }
}
