/*
 * Connects QRCode-free GuideActivity to ButterKnife view binding through its single bind method.
 */
package com.landario.laobanmeng.services.ui.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideActivity_ViewBinder implements ViewBinder<GuideActivity> {
    @Override
    public Unbinder bind(Finder finder, GuideActivity target, Object source) {
        // The caller keeps this Unbinder and calls unbind to release the views.
        return new GuideActivityUnbinder<>(target, finder, source);
    }
}
