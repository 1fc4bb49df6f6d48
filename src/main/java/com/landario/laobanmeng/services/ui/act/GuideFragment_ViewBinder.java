/*
 * Binds GuideFragment by returning a GuideFragmentUnbinder built from the target, the finder and
 * the source view.
 */
package com.landario.laobanmeng.services.ui.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideFragment_ViewBinder implements ViewBinder<GuideFragment> {
    @Override
    public Unbinder bind(Finder finder, GuideFragment target, Object source) {
        return new GuideFragmentUnbinder<>(target, finder, source);
    }
}
