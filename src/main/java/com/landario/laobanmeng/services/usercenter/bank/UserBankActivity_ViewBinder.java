/*
 * Binds a UserBankActivity by constructing its unbinder, whose constructor performs the view
 * lookup and is returned so the binding can be undone.
 */
package com.landario.laobanmeng.services.usercenter.bank;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserBankActivity_ViewBinder implements ViewBinder<UserBankActivity> {
  @Override public Unbinder bind(Finder finder, UserBankActivity target,
      Object source) {
    return new UserBankActivityUnbinder<>(target, finder, source);
  }
}
