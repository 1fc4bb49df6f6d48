/*
 * Binds a DesignerOrderFrag by building a DesignerOrderFragUnbinder from the finder, target and
 * view source, and returns it so the caller can release the views later.
 */
package com.landario.laobanmeng.services.designer.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DesignerOrderFrag_ViewBinder implements ViewBinder<DesignerOrderFrag> {
  @Override
  public Unbinder bind(final Finder finder, final DesignerOrderFrag target, Object source) {
    return new DesignerOrderFragUnbinder<>(target, finder, source);
  }
}
