/*
 * Butter Knife's entry point for WorkUserFrag: bind hands the fragment to WorkUserCenterBinder and
 * returns that instance as the Unbinder.
 */
package com.landario.laobanmeng.services.worker.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkUserFrag_ViewBinder implements ViewBinder<WorkUserFrag> {
  @Override
  public Unbinder bind(Finder finder, WorkUserFrag target, Object source) {
    return new WorkUserCenterBinder<WorkUserFrag>(target, finder, source);
  }
}
