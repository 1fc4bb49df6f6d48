/*
 * Entry point that ButterKnife calls to bind a ProductInfoActivity. Binding happens in the
 * unbinder's constructor, and the caller keeps the returned object to unbind later.
 */
package com.landario.laobanmeng.services.shop.manager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductInfoActivity_ViewBinder implements ViewBinder<ProductInfoActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ProductInfoActivity target, Object source) {
    return new ProductInfoActivityUnbinder<>(target, finder, source);
  }
}
