package com.landario.laobanmeng.services.supervisor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.c;

/**
 * Builds the unbinder, whose constructor looks up and assigns the activity's bound views.
 */
public final class SupervisorMainActivity_ViewBinder implements c<SupervisorMainActivity> {
  @Override
  public Unbinder a(Finder finder, SupervisorMainActivity target, Object source) {
    return new SupervisorMainActivityUnbinder<>(target, finder, source);
  }
}
