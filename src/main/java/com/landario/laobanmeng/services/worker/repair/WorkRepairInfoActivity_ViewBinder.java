/*
 * Butter Knife binder for WorkRepairInfoActivity. It takes the Context and Resources from the
 * source through the finder and passes them, with the target, to WorkRepairInfoActivityUnbinder,
 * which bind returns.
 */
package com.landario.laobanmeng.services.worker.repair;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkRepairInfoActivity_ViewBinder implements ViewBinder<WorkRepairInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, WorkRepairInfoActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new WorkRepairInfoActivityUnbinder<>(target, finder, source, res);
  }
}
