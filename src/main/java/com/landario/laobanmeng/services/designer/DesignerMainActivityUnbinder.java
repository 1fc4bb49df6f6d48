/*
 * Connects DesignerMainActivity's two view fields to views found by id, and clears them again. The
 * constructor fills vp_main and tab_main_vp through findRequiredViewAsType, which fails if a view
 * is missing or of another type. unbind sets both fields and the target to null, so a second
 * unbind throws IllegalStateException.
 */
package com.landario.laobanmeng.services.designer;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;

public class DesignerMainActivityUnbinder<T extends DesignerMainActivity> implements Unbinder {
  protected T target;

  public DesignerMainActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.vp_main = finder.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", ViewPager.class);
    target.tab_main_vp = finder.findRequiredViewAsType(source, R.id.tab_main_vp, "field 'tab_main_vp'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_main = null;
    target.tab_main_vp = null;

    this.target = null;
  }
}
