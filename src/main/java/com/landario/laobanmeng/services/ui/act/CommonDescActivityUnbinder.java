/*
 * Binds the one WebView with id wv_protocol into a field of a CommonDescActivity and clears that
 * field again in unbind.
 */
package com.landario.laobanmeng.services.ui.act;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class CommonDescActivityUnbinder<T extends CommonDescActivity> implements Unbinder {
  protected T target;

  public CommonDescActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.wv_protocol = finder.findRequiredViewAsType(source, R.id.wv_protocol, "field 'wv_protocol'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call lands here and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wv_protocol = null;

    this.target = null;
  }
}
