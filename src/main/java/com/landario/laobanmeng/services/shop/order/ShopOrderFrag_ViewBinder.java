/*
 * Hooks ShopOrderFrag into ButterKnife's binding by returning a ShopOrderFragBinder built from the
 * target fragment, the finder and the source.
 */
package com.landario.laobanmeng.services.shop.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopOrderFrag_ViewBinder implements ViewBinder<ShopOrderFrag> {
    @Override
    public Unbinder bind(Finder finder, ShopOrderFrag target, Object source) {
        return new ShopOrderFragBinder<>(target, finder, source);
    }
}
