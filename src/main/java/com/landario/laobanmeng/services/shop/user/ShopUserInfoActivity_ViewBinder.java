/*
 * Hands binding to ShopUserInfoActivityUnbinder, whose constructor assigns the view fields before
 * bind returns the unbinder.
 */
package com.landario.laobanmeng.services.shop.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopUserInfoActivity_ViewBinder implements ViewBinder<ShopUserInfoActivity> {
  @Override public Unbinder bind(Finder finder, ShopUserInfoActivity target, Object source) {
    return new ShopUserInfoActivityUnbinder<>(target, finder, source);
  }
}
