/*
 * Binds a WebActivity by handing it to WebActivityUnbinder; no Resources are fetched because that
 * unbinder binds only one view.
 */
package com.landario.laobanmeng.services.ui.act;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebActivity_ViewBinder implements ViewBinder<WebActivity> {
  @Override
  public Unbinder bind(Finder finder, WebActivity target, Object source) {
    return new WebActivityUnbinder<>(target, finder, source);
  }
}
