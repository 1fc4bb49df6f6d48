/*
 * Used by the binding library for SupervisorMainActivity; each bind call creates a new unbinder,
 * which assigns the view fields at once.
 */
package com.landario.laobanmeng.services.supervisor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupervisorMainActivity_ViewBinder implements ViewBinder<SupervisorMainActivity> {
  @Override
  public Unbinder bind(Finder finder, SupervisorMainActivity target, Object source) {
    return new SupervisorMainActivityUnbinder<>(target, finder, source);
  }
}
