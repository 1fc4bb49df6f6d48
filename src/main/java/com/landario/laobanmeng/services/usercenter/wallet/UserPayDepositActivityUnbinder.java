/*
 * Connects UserPayDepositActivity's grid, hint text and commit button to their layout views, and
 * routes a debounced tap on commit to the activity's onClick. unbind nulls those fields, detaches
 * the listener and throws if called again.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;

public class UserPayDepositActivityUnbinder<T extends UserPayDepositActivity> implements Unbinder {
  protected T target;

  private View commitView;

  public UserPayDepositActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.gv_pay_deposit = finder.findRequiredViewAsType(source, R.id.gv_pay_deposit, "field 'gv_pay_deposit'", MeasuredGridView.class);
    target.tv_pay_deposit_hint = finder.findRequiredViewAsType(source, R.id.tv_pay_deposit_hint, "field 'tv_pay_deposit_hint'", TextView.class);
    // The commit view is fetched untyped first, so the same view can be cast into the field and
    // also kept in commitView for removing its listener.
    view = finder.findRequiredView(source, R.id.tv_pay_deposit_commit, "field 'tv_pay_deposit_commit' and method 'onClick'");
    target.tv_pay_deposit_commit = finder.castView(view, R.id.tv_pay_deposit_commit, "field 'tv_pay_deposit_commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this check turns any second call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv_pay_deposit = null;
    target.tv_pay_deposit_hint = null;
    target.tv_pay_deposit_commit = null;

    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
