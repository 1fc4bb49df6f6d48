/*
 * Puts a GuideActivity's view pager and skip text view into its fields when constructed, and nulls
 * them in unbind so the activity no longer holds those views.
 */
package com.landario.laobanmeng.services.ui.act;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class GuideActivityUnbinder<T extends GuideActivity> implements Unbinder {
  protected T target;

  public GuideActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.btnSkip = finder.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails fast here, because the previous call
    // cleared it as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.btnSkip = null;

    this.target = null;
  }
}
