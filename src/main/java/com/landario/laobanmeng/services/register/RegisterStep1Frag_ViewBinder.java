/*
 * Binds RegisterStep1Frag's views. bind passes the finder, target and source to
 * RegisterStep1FragUnbinder and returns it, so the bindings can be released later.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterStep1Frag_ViewBinder implements ViewBinder<RegisterStep1Frag> {
  @Override
  public Unbinder bind(final Finder finder, final RegisterStep1Frag target, Object source) {
    return new RegisterStep1FragUnbinder<>(target, finder, source);
  }
}
