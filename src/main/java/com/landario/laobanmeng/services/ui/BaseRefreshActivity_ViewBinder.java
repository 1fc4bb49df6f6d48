/*
 * Butter Knife entry point that binds a BaseRefreshActivity by creating its
 * BaseRefreshActivity_ViewBinding for the given finder and source.
 */
package com.landario.laobanmeng.services.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseRefreshActivity_ViewBinder implements ViewBinder<BaseRefreshActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseRefreshActivity target, Object source) {
    return new BaseRefreshActivity_ViewBinding<>(target, finder, source);
  }
}
