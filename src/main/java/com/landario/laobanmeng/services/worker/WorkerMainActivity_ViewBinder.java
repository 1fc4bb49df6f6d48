/*
 * Entry point for ButterKnife binding of WorkerMainActivity; every view lookup happens in the
 * WorkerMainActivityUnbinder constructor that bind calls.
 */
package com.landario.laobanmeng.services.worker;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkerMainActivity_ViewBinder implements ViewBinder<WorkerMainActivity> {
  @Override
  public Unbinder bind(Finder finder, final WorkerMainActivity target, Object source) {
    return new WorkerMainActivityUnbinder<>(target, finder, source);
  }
}
