/*
 * The binding library's entry point for DesignerOrderInfoFrag. bind constructs a
 * DesignerOrderInfoFragBinder from the target, finder and source, and returns it as the Unbinder.
 */
package com.landario.laobanmeng.services.designer.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DesignerOrderInfoFrag_ViewBinder implements ViewBinder<DesignerOrderInfoFrag> {
  @Override
  public Unbinder bind(Finder finder, DesignerOrderInfoFrag target, Object source) {
    return new DesignerOrderInfoFragBinder<>(target, finder, source);
  }
}
