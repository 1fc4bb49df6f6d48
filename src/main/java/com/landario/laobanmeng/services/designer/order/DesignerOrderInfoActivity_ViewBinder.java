/*
 * The binding library's entry point for DesignerOrderInfoActivity. Each bind call builds a fresh
 * DesignerOrderInfoActivityUnbinder, which does every lookup in its constructor, and returns it
 * for a later unbind.
 */
package com.landario.laobanmeng.services.designer.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DesignerOrderInfoActivity_ViewBinder implements ViewBinder<DesignerOrderInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, DesignerOrderInfoActivity target, Object source) {
    return new DesignerOrderInfoActivityUnbinder<>(target, finder, source);
  }
}
