/*
 * Binds a DesignerDemandFrag by passing target, finder and source to a new
 * DesignerDemandFragBinder and returning it as the Unbinder.
 */
package com.landario.laobanmeng.services.designer.demand;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DesignerDemandFrag_ViewBinder implements ViewBinder<DesignerDemandFrag> {
  @Override
  public Unbinder bind(Finder finder, DesignerDemandFrag target, Object source) {
    return new DesignerDemandFragBinder<>(target, finder, source);
  }
}
