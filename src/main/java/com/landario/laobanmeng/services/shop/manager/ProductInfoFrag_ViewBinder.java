/*
 * ButterKnife's binding entry for ProductInfoFrag: binding runs in the returned unbinder's
 * constructor, and the caller keeps that object for unbind.
 */
package com.landario.laobanmeng.services.shop.manager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductInfoFrag_ViewBinder implements ViewBinder<ProductInfoFrag> {
  @Override
  public Unbinder bind(final Finder finder, final ProductInfoFrag target, Object source) {
    return new ProductInfoFragUnbinder<>(target, finder, source);
  }
}
