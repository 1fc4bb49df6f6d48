/*
 * Gives ButterKnife the binding for ShopOrderRefundInfoActivity by passing the target, finder and
 * source to a new ShopOrderRefundInfoActivityBinder, returned as the Unbinder.
 */
package com.landario.laobanmeng.services.shop.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopOrderRefundInfoActivity_ViewBinder implements ViewBinder<ShopOrderRefundInfoActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ShopOrderRefundInfoActivity target, Object source) {
    return new ShopOrderRefundInfoActivityBinder<>(target, finder, source);
  }
}
