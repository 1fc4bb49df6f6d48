/*
 * Binds a DesignerUserCenterFrag by building a DesignerUserCenterFragUnbinder, which looks up its
 * views in source and is returned for later unbinding.
 */
package com.landario.laobanmeng.services.designer.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DesignerUserCenterFrag_ViewBinder implements ViewBinder<com.landario.laobanmeng.services.designer.user.DesignerUserCenterFrag> {
  @Override
  public Unbinder bind(Finder finder, com.landario.laobanmeng.services.designer.user.DesignerUserCenterFrag target, Object source) {
    return new DesignerUserCenterFragUnbinder<>(target, finder, source);
  }
}
