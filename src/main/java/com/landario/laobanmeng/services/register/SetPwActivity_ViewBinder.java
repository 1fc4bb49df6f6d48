/*
 * ButterKnife view binder that hands binding of SetPwActivity's annotated views and clicks to
 * SetPwActivityUnbinder.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetPwActivity_ViewBinder implements ViewBinder<SetPwActivity> {
  @Override public Unbinder bind(Finder finder, SetPwActivity target, Object source) {
    return new SetPwActivityUnbinder<>(target, finder, source);
  }
}
