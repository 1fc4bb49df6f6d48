/*
 * Connects QRCodeActivity to ButterKnife view binding, passing the target, finder and source to a
 * QRCodeActivityUnbinder.
 */
package com.landario.laobanmeng.services.ui.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QRCodeActivity_ViewBinder implements ViewBinder<QRCodeActivity> {
    @Override
    public Unbinder bind(Finder finder, QRCodeActivity target, Object source) {
        // The returned Unbinder's unbind call later releases these bindings.
        return new QRCodeActivityUnbinder<>(target, finder, source);
    }
}
