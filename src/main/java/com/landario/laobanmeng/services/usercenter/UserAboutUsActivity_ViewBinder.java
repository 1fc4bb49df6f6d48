/*
 * Creates an AboutUsBinder from the target, finder and source, and returns it as the Unbinder for
 * UserAboutUsActivity's Butter Knife bindings.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserAboutUsActivity_ViewBinder implements butterknife.internal.ViewBinder<UserAboutUsActivity> {
  @Override
  public Unbinder bind(Finder finder, UserAboutUsActivity target, Object source) {
    return new AboutUsBinder<>(target, finder, source);
  }
}
