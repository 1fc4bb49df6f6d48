/*
 * Binds a SupervisorEditActivity by building a SupervisorEditBinder from the target, the finder,
 * the source and the Resources of the source's context.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupervisorEditActivity_ViewBinder implements ViewBinder<SupervisorEditActivity> {
  @Override public Unbinder bind(Finder finder, final SupervisorEditActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new SupervisorEditBinder<>(target, finder, source, res);
  }
}
