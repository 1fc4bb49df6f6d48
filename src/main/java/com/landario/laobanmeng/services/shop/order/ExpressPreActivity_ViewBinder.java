/*
 * Hooks ExpressPreActivity into ButterKnife's binding by returning an ExpressPreActivityBinder
 * built from the target, the finder and the source.
 */
package com.landario.laobanmeng.services.shop.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpressPreActivity_ViewBinder implements ViewBinder<ExpressPreActivity> {
    @Override
    public Unbinder bind(Finder finder, ExpressPreActivity target, Object source) {
        return new ExpressPreActivityBinder<>(target, finder, source);
    }
}
