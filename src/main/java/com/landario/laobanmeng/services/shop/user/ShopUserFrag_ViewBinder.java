/*
 * Creates the unbinder, whose constructor performs the binding, so the fields are already set when
 * bind returns.
 */
package com.landario.laobanmeng.services.shop.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopUserFrag_ViewBinder implements ViewBinder<ShopUserFrag> {
  @Override public Unbinder bind(Finder finder, ShopUserFrag target, Object source) {
    return new ShopUserFragUnbinder<>(target, finder, source);
  }
}
