/*
 * Hooks ExpressCompanyConfirmActivity into ButterKnife's binding by returning an
 * ExpressCompanyConfirmUnbinder built from the target activity, the finder and the source.
 */
package com.landario.laobanmeng.services.shop.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpressCompanyConfirmActivity_ViewBinder implements ViewBinder<ExpressCompanyConfirmActivity> {
    @Override
    public Unbinder bind(Finder finder, ExpressCompanyConfirmActivity target, Object source) {
        return new ExpressCompanyConfirmUnbinder<>(target, finder, source);
    }
}
