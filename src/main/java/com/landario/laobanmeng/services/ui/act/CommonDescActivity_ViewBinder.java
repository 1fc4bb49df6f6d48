/*
 * Binds CommonDescActivity by returning a CommonDescActivityUnbinder built from the target, the
 * finder and the source view object.
 */
package com.landario.laobanmeng.services.ui.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonDescActivity_ViewBinder implements ViewBinder<CommonDescActivity> {
    @Override
    public Unbinder bind(Finder finder, CommonDescActivity target, Object source) {
        return new CommonDescActivityUnbinder<>(target, finder, source);
    }
}
