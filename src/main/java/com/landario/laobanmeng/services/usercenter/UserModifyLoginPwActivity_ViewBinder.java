/*
 * Butter Knife view binder for the login-password screen: bind passes the target, finder and
 * source to a new ModifyLoginPwBinder and returns it as the Unbinder.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserModifyLoginPwActivity_ViewBinder implements butterknife.internal.ViewBinder<UserModifyLoginPwActivity> {
  @Override public Unbinder bind(Finder finder, UserModifyLoginPwActivity target, Object source) {
    return new ModifyLoginPwBinder<>(target, finder, source);
  }
}
