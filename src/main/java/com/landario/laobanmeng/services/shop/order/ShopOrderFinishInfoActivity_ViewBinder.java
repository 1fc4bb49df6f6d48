/*
 * Hooks ShopOrderFinishInfoActivity into ButterKnife's binding by returning a
 * ShopOrderFinishInfoActivityBinder built from the target activity, the finder and the source.
 */
package com.landario.laobanmeng.services.shop.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopOrderFinishInfoActivity_ViewBinder implements ViewBinder<ShopOrderFinishInfoActivity> {
    @Override
    public Unbinder bind(Finder finder, ShopOrderFinishInfoActivity target, Object source) {
        return new ShopOrderFinishInfoActivityBinder<>(target, finder, source);
    }
}
