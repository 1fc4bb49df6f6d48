/*
 * Butter Knife view binder for the wallet-password screen: bind passes the target, finder and
 * source to a new ModifyWalletPwBinder and returns it as the Unbinder.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserModifyWalletPwActivity_ViewBinder implements butterknife.internal.ViewBinder<UserModifyWalletPwActivity> {
  @Override public Unbinder bind(Finder finder, UserModifyWalletPwActivity target, Object source) {
    return new ModifyWalletPwBinder<>(target, finder, source);
  }
}
