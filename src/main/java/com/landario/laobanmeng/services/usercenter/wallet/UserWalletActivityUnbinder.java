/*
 * Wires UserWalletActivity's pager, header texts, tab views, cursors and bottom bar to their
 * layout views, and tears them down on unbind. Four views get debounced click listeners that all
 * pass the clicked View to the activity's single onClick, which then dispatches on the view's id.
 * Their View references are kept so unbind can detach those listeners. unbind clears every bound
 * field, removes the listeners and nulls target, so calling it twice throws.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class UserWalletActivityUnbinder<T extends UserWalletActivity> implements Unbinder {
  protected T target;

  private View leftTabView;

  private View rightTabView;

  private View earningView;

  private View topView;

  public UserWalletActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.vp_user_wallet = finder.findRequiredViewAsType(source, R.id.vp_user_wallet, "field 'vp_user_wallet'", ViewPager.class);
    target.tv_user_wallet_hint = finder.findRequiredViewAsType(source, R.id.tv_user_wallet_hint, "field 'tv_user_wallet_hint'", TextView.class);
    target.tv_user_wallet_money = finder.findRequiredViewAsType(source, R.id.tv_user_wallet_money, "field 'tv_user_wallet_money'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_user_wallet_left, "field 'tv_user_wallet_left' and method 'onClick'");
    target.tv_user_wallet_left = finder.castView(view, R.id.tv_user_wallet_left, "field 'tv_user_wallet_left'", TextView.class);
    leftTabView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive while an earlier one is
    // still being handled, and calls doClick for the rest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_wallet_right, "field 'tv_user_wallet_right' and method 'onClick'");
    target.tv_user_wallet_right = finder.castView(view, R.id.tv_user_wallet_right, "field 'tv_user_wallet_right'", TextView.class);
    rightTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cursor views are plain Views, and they and the tab row get no handler, so they are bound
    // without any listener.
    target.view_user_wallet_cursor_left = finder.findRequiredView(source, R.id.view_user_wallet_cursor_left, "field 'view_user_wallet_cursor_left'");
    target.view_user_wallet_cursor_right = finder.findRequiredView(source, R.id.view_user_wallet_cursor_right, "field 'view_user_wallet_cursor_right'");
    target.ll_user_wallet_tab = finder.findRequiredViewAsType(source, R.id.ll_user_wallet_tab, "field 'll_user_wallet_tab'", LinearLayout.class);
    target.flUserEearningBottom = finder.findRequiredViewAsType(source, R.id.fl_user_earning_bottom, "field 'flUserEearningBottom'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.tv_user_earning_earning, "field 'tvUserEearningEarning' and method 'onClick'");
    target.tvUserEearningEarning = finder.castView(view, R.id.tv_user_earning_earning, "field 'tvUserEearningEarning'", TextView.class);
    earningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The top area is bound only for its click. No field in the activity receives it, so it exists
    // here only as topView.
    view = finder.findRequiredView(source, R.id.ll_user_wallet_top, "method 'onClick'");
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, including the two cursors and the tab row
    // that have no listener.
    target.vp_user_wallet = null;
    target.tv_user_wallet_hint = null;
    target.tv_user_wallet_money = null;
    target.tv_user_wallet_left = null;
    target.tv_user_wallet_right = null;
    target.view_user_wallet_cursor_left = null;
    target.view_user_wallet_cursor_right = null;
    target.ll_user_wallet_tab = null;
    target.flUserEearningBottom = null;
    target.tvUserEearningEarning = null;

    // Listeners are removed from the kept views so those views no longer hold the anonymous
    // listeners, which reference the target.
    leftTabView.setOnClickListener(null);
    leftTabView = null;
    rightTabView.setOnClickListener(null);
    rightTabView = null;
    earningView.setOnClickListener(null);
    earningView = null;
    topView.setOnClickListener(null);
    topView = null;

    this.target = null;
  }
}
