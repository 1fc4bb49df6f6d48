/*
 * Butter Knife entry point that binds a BaseRefreshFragment by creating its
 * BaseRefreshFragment_ViewBinding for the given finder and source.
 */
package com.landario.laobanmeng.services.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseRefreshFragment_ViewBinder implements ViewBinder<BaseRefreshFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseRefreshFragment target, Object source) {
    return new BaseRefreshFragment_ViewBinding<>(target, finder, source);
  }
}
