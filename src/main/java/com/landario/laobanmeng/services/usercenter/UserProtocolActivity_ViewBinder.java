/*
 * Butter Knife view binder for the user-agreement screen: bind builds a ProtocolBinder from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserProtocolActivity_ViewBinder implements butterknife.internal.ViewBinder<UserProtocolActivity> {
  @Override public Unbinder bind(Finder finder, UserProtocolActivity target, Object source) {
    return new ProtocolBinder<>(target, finder, source);
  }
}
