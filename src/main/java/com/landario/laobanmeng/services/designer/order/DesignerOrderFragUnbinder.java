/*
 * Binds a fragment's tab strip and view pager into its two fields when constructed, and clears
 * both fields on unbind so the fragment stops holding those views.
 */
package com.landario.laobanmeng.services.designer.order;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;

public class DesignerOrderFragUnbinder<T extends DesignerOrderFrag> implements Unbinder {
  protected T target;

  public DesignerOrderFragUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required finds, so a layout that lacks either id fails here instead of
    // leaving a field null.
    target.tab_designer_order = finder.findRequiredViewAsType(source, R.id.tab_designer_order, "field 'tab_designer_order'", CommonTabLayout.class);
    target.vp_designer_order = finder.findRequiredViewAsType(source, R.id.vp_designer_order, "field 'vp_designer_order'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null as the last step of unbind, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab_designer_order = null;
    target.vp_designer_order = null;

    this.target = null;
  }
}
