/*
 * Binds a UserBindAliPayActivity by constructing its unbinder, which performs every view lookup;
 * no Resources are needed here.
 */
package com.landario.laobanmeng.services.usercenter.bank;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserBindAliPayActivity_ViewBinder implements ViewBinder<UserBindAliPayActivity> {
  @Override public Unbinder bind(Finder finder, UserBindAliPayActivity target,
      Object source) {
    return new UserBindAliPayActivityUnbinder<>(target, finder, source);
  }
}
