/*
 * Binds a UserBankAddActivity by reading Resources from the context of source and passing them,
 * with the finder, to the unbinder, whose constructor assigns every field and listener.
 */
package com.landario.laobanmeng.services.usercenter.bank;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserBankAddActivity_ViewBinder implements ViewBinder<UserBankAddActivity> {
  @Override public Unbinder bind(Finder finder, UserBankAddActivity target,
      Object source) {
    Resources res = finder.getContext(source).getResources();
    return new UserBankAddActivityUnbinder<>(target, finder, source, res);
  }
}
