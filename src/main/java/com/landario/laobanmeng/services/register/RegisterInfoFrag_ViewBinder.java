/*
 * Binds RegisterInfoFrag's views. bind passes the finder, target and source to
 * RegisterInfoFragUnbinder and returns it, so the bindings can be released later.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterInfoFrag_ViewBinder implements ViewBinder<RegisterInfoFrag> {
  @Override
  public Unbinder bind(final Finder finder, final RegisterInfoFrag target, Object source) {
    return new RegisterInfoFragUnbinder<>(target, finder, source);
  }
}
