/*
 * Looks up the fragment's XRecyclerView from R.id.rv_content and its SwipeRefreshLayout from
 * R.id.sl_refresh in the source view and stores them in its fields; unbind clears them.
 */
package com.landario.laobanmeng.services.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

public class BaseRefreshFragment_ViewBinding<T extends BaseRefreshFragment> implements Unbinder {
  protected T target;

  public BaseRefreshFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", XRecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.sl_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding again throws, since target is set to null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
