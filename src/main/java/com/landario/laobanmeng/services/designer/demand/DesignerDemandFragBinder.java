/*
 * Attaches the demand fragment's swipe-refresh layout and list view to its fields, and clears them
 * again later. The constructor needs the fragment's views to already exist in source. unbind
 * releases the views and then the fragment, so any later unbind call returns at once.
 */
package com.landario.laobanmeng.services.designer.demand;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class DesignerDemandFragBinder<T extends DesignerDemandFrag> implements Unbinder {
  protected T target;

  public DesignerDemandFragBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.sl_designer_order = finder.findRequiredViewAsType(source, R.id.sl_designer_order, "field 'sl_designer_order'", SwipeRefreshLayout.class);
    target.rv_designer_order = finder.findRequiredViewAsType(source, R.id.rv_designer_order, "field 'rv_designer_order'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.sl_designer_order = null;
    target.rv_designer_order = null;
    target = null;
  }
}
