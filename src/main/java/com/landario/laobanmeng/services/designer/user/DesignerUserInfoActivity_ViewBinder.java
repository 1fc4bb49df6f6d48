/*
 * Binds a DesignerUserInfoActivity by returning a DesignerUserInfoBinder built from it, the view
 * finder and the source, as the Unbinder for later release.
 */
package com.landario.laobanmeng.services.designer.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DesignerUserInfoActivity_ViewBinder implements ViewBinder<com.landario.laobanmeng.services.designer.user.DesignerUserInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, com.landario.laobanmeng.services.designer.user.DesignerUserInfoActivity target, Object source) {
    return new DesignerUserInfoBinder<>(target, finder, source);
  }
}
