/*
 * Lets ButterKnife bind a WorkUserModifyTeamNumActivity by passing it, the finder and the source
 * to a new WorkUserModifyNumBinder, returned as the Unbinder.
 */
package com.landario.laobanmeng.services.worker.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 修改待命人数UI
 */
public final class WorkUserModifyTeamNumActivity_ViewBinder implements ViewBinder<WorkUserModifyTeamNumActivity> {
  @Override public Unbinder bind(Finder finder, WorkUserModifyTeamNumActivity target,
      Object source) {
    return new WorkUserModifyNumBinder<WorkUserModifyTeamNumActivity>(target, finder, source);
  }
}
