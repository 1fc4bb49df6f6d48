/*
 * Butter Knife entry point that binds a SupervisorUserFrag by creating a
 * SupervisorUserFragUnbinder for the given finder and source.
 */
package com.landario.laobanmeng.services.supervisor.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupervisorUserFrag_ViewBinder implements ViewBinder<SupervisorUserFrag> {
  @Override
  public Unbinder bind(Finder finder, SupervisorUserFrag target, Object source) {
    return new SupervisorUserFragUnbinder<>(target, finder, source);
  }
}
