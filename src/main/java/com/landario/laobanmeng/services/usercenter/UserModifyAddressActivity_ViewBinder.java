/*
 * Creates a ModifyAddressBinder from the target, finder and source, and returns it as the Unbinder
 * for UserModifyAddressActivity's Butter Knife bindings.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class UserModifyAddressActivity_ViewBinder implements butterknife.internal.ViewBinder<UserModifyAddressActivity> {
  @Override
  public Unbinder bind(Finder finder, UserModifyAddressActivity target, Object source) {
    return new ModifyAddressBinder<>(target, finder, source);
  }
}
