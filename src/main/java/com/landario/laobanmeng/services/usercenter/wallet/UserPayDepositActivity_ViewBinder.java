/*
 * Binds UserPayDepositActivity by returning a new UserPayDepositActivityUnbinder built from the
 * target, finder and source.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserPayDepositActivity_ViewBinder implements ViewBinder<UserPayDepositActivity> {
  @Override public Unbinder bind(Finder finder, UserPayDepositActivity target, Object source) {
    return new UserPayDepositActivityUnbinder<>(target, finder, source);
  }
}
