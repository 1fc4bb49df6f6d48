/*
 * Butter Knife view binder for the "more" screen: bind builds a MoreBinder from the target, finder
 * and source and returns it as the Unbinder.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserMoreActivity_ViewBinder implements butterknife.internal.ViewBinder<UserMoreActivity> {
  @Override public Unbinder bind(Finder finder, UserMoreActivity target, Object source) {
    return new MoreBinder<>(target, finder, source);
  }
}
