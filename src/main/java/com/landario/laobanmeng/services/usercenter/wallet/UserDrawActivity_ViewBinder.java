/*
 * Binds UserDrawActivity by passing the target, finder, source and the source context's Resources
 * to a new UserDrawActivityUnbinder, which is returned for later unbinding.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserDrawActivity_ViewBinder implements ViewBinder<UserDrawActivity> {
  @Override public Unbinder bind(Finder finder, UserDrawActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new UserDrawActivityUnbinder<>(target, finder, source, res);
  }
}
