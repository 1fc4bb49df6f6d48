/*
 * Binds the WebView with id webView into WebActivity's webView field and clears it in unbind; a
 * second unbind throws IllegalStateException because the target reference is already null.
 */
package com.landario.laobanmeng.services.ui.act;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class WebActivityUnbinder<T extends WebActivity> implements Unbinder {
  protected T target;

  public WebActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
