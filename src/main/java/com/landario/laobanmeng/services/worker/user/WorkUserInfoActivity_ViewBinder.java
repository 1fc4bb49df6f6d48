package com.landario.laobanmeng.services.worker.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * 用户信息UI绑定
 */

public final class WorkUserInfoActivity_ViewBinder implements butterknife.internal.c<WorkUserInfoActivity> {
  /**
   * Returns a WorkUserInfoBinder built over the given finder and source.
   */
  @Override public Unbinder a(Finder finder, WorkUserInfoActivity target,
      Object source) {
    return new WorkUserInfoBinder<WorkUserInfoActivity>(target, finder, source);
  }
}
