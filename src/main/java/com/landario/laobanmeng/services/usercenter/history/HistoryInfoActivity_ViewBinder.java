/*
 * Binds HistoryInfoActivity's annotated views by creating a HistoryInfoActivityBinding from the
 * target, finder and source it is given.
 */
package com.landario.laobanmeng.services.usercenter.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryInfoActivity_ViewBinder implements ViewBinder<HistoryInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, HistoryInfoActivity target, Object source) {
    return new HistoryInfoActivityBinding<>(target, finder, source);
  }
}
