/*
 * Gives ButterKnife the binding for ShopOrderIngInfoActivity by passing the target, finder and
 * source to a new ShopOrderIngInfoActivityBinder, returned as the Unbinder.
 */
package com.landario.laobanmeng.services.shop.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopOrderIngInfoActivity_ViewBinder implements ViewBinder<ShopOrderIngInfoActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ShopOrderIngInfoActivity target, Object source) {
    return new ShopOrderIngInfoActivityBinder<>(target, finder, source);
  }
}
