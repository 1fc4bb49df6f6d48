/*
 * Butter Knife binder for WorkRepairListFrag. It takes the Context and Resources from the source
 * through the finder and passes them, with the target, to WorkRepairListFragUnbinder, which bind
 * returns.
 */
package com.landario.laobanmeng.services.worker.repair;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkRepairListFrag_ViewBinder implements ViewBinder<WorkRepairListFrag> {
  @Override
  public Unbinder bind(Finder finder, WorkRepairListFrag target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new WorkRepairListFragUnbinder<>(target, finder, source, res);
  }
}
