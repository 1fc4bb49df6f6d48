/*
 * Lets ButterKnife bind a WorkUserInfoActivity by passing the activity, finder and source to a new
 * WorkUserInfoBinder, returned as the Unbinder.
 */
package com.landario.laobanmeng.services.worker.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 用户信息UI绑定
 */

public final class WorkUserInfoActivity_ViewBinder implements ViewBinder<WorkUserInfoActivity> {
  @Override public Unbinder bind(Finder finder, WorkUserInfoActivity target,
      Object source) {
    return new WorkUserInfoBinder<WorkUserInfoActivity>(target, finder, source);
  }
}
