/*
 * Gives ButterKnife the binding for ShopOrderInfoFrag by passing the target, finder and source to
 * a new ShopOrderInfoFragBinder, which is returned as the Unbinder.
 */
package com.landario.laobanmeng.services.shop.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopOrderInfoFrag_ViewBinder implements ViewBinder<ShopOrderInfoFrag> {
  @Override
  public Unbinder bind(final Finder finder, final ShopOrderInfoFrag target, Object source) {
    return new ShopOrderInfoFragBinder<>(target, finder, source);
  }
}
