/*
 * ButterKnife view binder for SupervisorChooseWorkActivity: bind passes the target, finder and
 * source to a SupervisorChooseWorkBinder, which is returned as the Unbinder.
 */
package com.landario.laobanmeng.services.supervisor.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupervisorChooseWorkActivity_ViewBinder implements ViewBinder<SupervisorChooseWorkActivity> {
  @Override public Unbinder bind(Finder finder,
      SupervisorChooseWorkActivity target, Object source) {
    return new SupervisorChooseWorkBinder<>(target, finder, source);
  }
}
