/*
 * Assigns the Alipay screen's account, password and commit fields from the views with matching ids
 * in source, and forwards debounced commit clicks to the activity's onClick. unbind clears those
 * fields, detaches the listener and drops target; a second call throws because target is already
 * null.
 */
package com.landario.laobanmeng.services.usercenter.bank;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class UserBindAliPayActivityUnbinder<T extends UserBindAliPayActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener installed on it.
   */
  private View commitView;

  public UserBindAliPayActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.etBindAccount = finder.findRequiredViewAsType(source, R.id.et_bind_account, "field 'etBindAccount'", EditText.class);
    target.etBindPassword = finder.findRequiredViewAsType(source, R.id.et_bind_password, "field 'etBindPassword'", EditText.class);
    // The commit view is looked up once, cast into tvBindCommit and given the listener, so the
    // field and the listener share one View.
    View view = finder.findRequiredView(source, R.id.tv_bind_commit, "field 'tvBindCommit' and method 'onClick'");
    target.tvBindCommit = finder.castView(view, R.id.tv_bind_commit, "field 'tvBindCommit'", TextView.class);
    commitView = view;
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

    target.etBindAccount = null;
    target.etBindPassword = null;
    target.tvBindCommit = null;

    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
