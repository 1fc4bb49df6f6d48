/*
 * Binds RegisterSetPwFrag's views. bind passes the finder, target and source to
 * RegisterSetPwFragUnbinder and returns it, so the bindings can be released later.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterSetPwFrag_ViewBinder implements ViewBinder<RegisterSetPwFrag> {
  @Override
  public Unbinder bind(final Finder finder, final RegisterSetPwFrag target, Object source) {
    return new RegisterSetPwFragUnbinder<>(target, finder, source);
  }
}
