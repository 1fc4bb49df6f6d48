/*
 * Binds a DesignerMainActivity by creating a DesignerMainActivityUnbinder, which fills its view
 * fields and is returned to clear them later.
 */
package com.landario.laobanmeng.services.designer;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DesignerMainActivity_ViewBinder implements ViewBinder<DesignerMainActivity> {
  @Override
  public Unbinder bind(Finder finder, DesignerMainActivity target, Object source) {
    return new DesignerMainActivityUnbinder<>(target, finder, source);
  }
}
