/*
 * Binds a ShopMainActivity by returning a new ShopMainActivityUnbinder, which does the view
 * lookups in its constructor and undoes them on unbind.
 */
package com.landario.laobanmeng.services.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopMainActivity_ViewBinder implements ViewBinder<ShopMainActivity> {
  @Override
  public Unbinder bind(Finder finder,
      ShopMainActivity target, Object source) {
    return new ShopMainActivityUnbinder<>(target, finder, source);
  }
}
