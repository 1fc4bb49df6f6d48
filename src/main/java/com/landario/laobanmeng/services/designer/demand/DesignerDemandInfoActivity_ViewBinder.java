/*
 * Binds a DesignerDemandInfoActivity by passing the finder, target and view source to
 * DesignerDemandInfoActivityBinder, and returns that instance so the caller can unbind later.
 */
package com.landario.laobanmeng.services.designer.demand;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DesignerDemandInfoActivity_ViewBinder implements ViewBinder<DesignerDemandInfoActivity> {
  @Override
  public Unbinder bind(final Finder finder, final DesignerDemandInfoActivity target, Object source) {
    return new DesignerDemandInfoActivityBinder<>(target, finder, source);
  }
}
