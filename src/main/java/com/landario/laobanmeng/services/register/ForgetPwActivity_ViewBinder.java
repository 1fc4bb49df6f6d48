/*
 * Gives ButterKnife its binder for ForgetPwActivity: bind wraps the target, finder and source in a
 * new ForgetPwUnbinder and returns it.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgetPwActivity_ViewBinder implements ViewBinder<ForgetPwActivity> {
    @Override
    public Unbinder bind(Finder finder, ForgetPwActivity target, Object source) {
        return new ForgetPwUnbinder<>(target, finder, source);
    }
}
