/*
 * Binds OrderInfoActivity by returning an OrderInfoActivityUnbinder built from the target, the
 * finder and the source view object.
 */
package com.landario.laobanmeng.services.ui.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderInfoActivity_ViewBinder implements ViewBinder<OrderInfoActivity> {
    @Override
    public Unbinder bind(Finder finder, OrderInfoActivity target, Object source) {
        return new OrderInfoActivityUnbinder<>(target, finder, source);
    }
}
