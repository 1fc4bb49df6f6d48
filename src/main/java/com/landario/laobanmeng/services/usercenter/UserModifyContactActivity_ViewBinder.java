/*
 * Creates a ModifyContactBinder from the target, finder and source, and returns it as the Unbinder
 * for UserModifyContactActivity's Butter Knife bindings.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserModifyContactActivity_ViewBinder implements butterknife.internal.ViewBinder<UserModifyContactActivity> {
  @Override
  public Unbinder bind(Finder finder, UserModifyContactActivity target, Object source) {
    return new ModifyContactBinder<>(target, finder, source);
  }
}
