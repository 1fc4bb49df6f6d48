/*
 * Butter Knife view binder for the name-editing screen: bind builds a ModifyNameBinder from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserModifyNameActivity_ViewBinder implements butterknife.internal.ViewBinder<UserModifyNameActivity> {
  @Override public Unbinder bind(Finder finder, UserModifyNameActivity target, Object source) {
    return new ModifyNameBinder<>(target, finder, source);
  }
}
