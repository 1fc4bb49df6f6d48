/*
 * Binds the user-center "more" screen: the logout label and five row layouts. Each sends debounced
 * clicks to the activity's onClick with the clicked view, so the activity can branch on the view
 * id. The same five rows are also gathered into the activity's itemLayouts array. Each clickable
 * view is kept in a binder field only so unbind can remove its listener; unbind nulls the activity
 * fields, then clears the listeners, then the target.
 */
package com.landario.laobanmeng.services.usercenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.landario.laobanmeng.services.R;

public class MoreBinder<T extends UserMoreActivity> implements Unbinder {
  protected T target;

  /**
   * There is one field per click source, in the order the listeners are attached, and each must be
   * non-null when unbind runs.
   */
  private View logoutView;
  private View aboutView;
  private View protocolView;
  private View updateView;
  private View cacheView;
  private View feedbackView;

  public MoreBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The logout label is both a TextView field and a click source, so it is fetched once and
    // cast.
    view = finder.findRequiredView(source, R.id.tv_more_logout, "field 'tv_more_logout' and method 'onClick'");
    target.tv_more_logout = finder.castView(view, R.id.tv_more_logout, "field 'tv_more_logout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the rows are bound only for clicks; their typed references come later through
    // itemLayouts.
    view = finder.findRequiredView(source, R.id.rl_more_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_more_protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_more_update, "method 'onClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_more_cache, "method 'onClick'");
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_more_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each row is looked up a second time, now checked as a RelativeLayout, in the fixed order
    // about, protocol, update, cache, feedback. For example, itemLayouts[2] is the update row.
    target.itemLayouts = Utils.arrayOf(new RelativeLayout[]{
        finder.findRequiredViewAsType(source, R.id.rl_more_about, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_more_protocol, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_more_update, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_more_cache, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_more_feedback, "field 'itemLayouts'", RelativeLayout.class)});
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_more_logout = null;
    // Only the array reference is dropped; the row views themselves stay in the layout.
    target.itemLayouts = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;

    this.target = null;
  }
}
