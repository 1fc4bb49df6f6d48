/*
 * Binds ProtocolActivity's views. bind passes the finder, target and source to
 * ProtocolActivityUnbinder and returns it, so the caller can release the bindings later.
 */
package com.landario.laobanmeng.services.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProtocolActivity_ViewBinder implements ViewBinder<ProtocolActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ProtocolActivity target, Object source) {
    return new ProtocolActivityUnbinder<>(target, finder, source);
  }
}
