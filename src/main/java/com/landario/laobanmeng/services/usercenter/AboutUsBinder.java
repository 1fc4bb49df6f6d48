/*
 * Binds the about-us activity's WebView field from the layout at construction and clears it on
 * unbind. The constructor must run first, and a second unbind throws because target is already
 * null.
 */
package com.landario.laobanmeng.services.usercenter;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class AboutUsBinder<T extends UserAboutUsActivity> implements Unbinder {
  protected T target;

  public AboutUsBinder(T target, Finder finder, Object source) {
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
