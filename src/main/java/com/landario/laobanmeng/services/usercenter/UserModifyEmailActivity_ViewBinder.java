/*
 * Creates a ModifyEmailBinder from the target, finder and source, and returns it as the Unbinder
 * for UserModifyEmailActivity's Butter Knife bindings.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserModifyEmailActivity_ViewBinder implements butterknife.internal.ViewBinder<UserModifyEmailActivity> {
  @Override
  public Unbinder bind(Finder finder, UserModifyEmailActivity target, Object source) {
    return new ModifyEmailBinder<>(target, finder, source);
  }
}
