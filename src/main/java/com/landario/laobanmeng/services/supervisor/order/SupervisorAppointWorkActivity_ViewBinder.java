/*
 * Butter Knife view binder for SupervisorAppointWorkActivity: bind creates a
 * SupervisorAppointWorkBinder from the target, finder and source, and returns it as the Unbinder.
 */
package com.landario.laobanmeng.services.supervisor.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupervisorAppointWorkActivity_ViewBinder implements ViewBinder<SupervisorAppointWorkActivity> {
  @Override
  public Unbinder bind(Finder finder, SupervisorAppointWorkActivity target, Object source) {
    return new SupervisorAppointWorkBinder<>(target, finder, source);
  }
}
