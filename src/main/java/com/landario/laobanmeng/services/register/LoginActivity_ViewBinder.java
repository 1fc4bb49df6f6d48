/*
 * Gives ButterKnife its binder for LoginActivity: bind wraps the target, finder and source in a
 * new LoginActivityUnbinder and returns it.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
    @Override
    public Unbinder bind(Finder finder, LoginActivity target, Object source) {
        return new LoginActivityUnbinder<>(target, finder, source);
    }
}
