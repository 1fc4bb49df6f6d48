/*
 * Binds a MsgFragment by creating a MsgFragmentUnbinder, whose constructor does the view lookup,
 * and returns it so the caller can unbind later.
 */
package com.landario.laobanmeng.services.chat;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgFragment_ViewBinder implements ViewBinder<MsgFragment> {
  @Override
  public Unbinder bind(final Finder finder, final MsgFragment target, Object source) {
    return new MsgFragmentUnbinder<>(target, finder, source);
  }
}
