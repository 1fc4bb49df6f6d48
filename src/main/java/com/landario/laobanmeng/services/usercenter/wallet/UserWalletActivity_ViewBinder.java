/*
 * Entry point for binding UserWalletActivity. bind builds the unbinder, whose constructor performs
 * all view lookups and listener wiring, and returns it.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserWalletActivity_ViewBinder implements ViewBinder<UserWalletActivity> {
  @Override public Unbinder bind(Finder finder, UserWalletActivity target, Object source) {
    return new UserWalletActivityUnbinder<>(target, finder, source);
  }
}
