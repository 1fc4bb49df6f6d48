/*
 * Fills UserBankActivity's RecyclerView field from the view with id R.id.rv_user_bank in source,
 * failing if that view is missing or of another type. unbind clears the field again and drops
 * target, so a second unbind throws.
 */
package com.landario.laobanmeng.services.usercenter.bank;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class UserBankActivityUnbinder<T extends UserBankActivity> implements Unbinder {
  protected T target;

  public UserBankActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rv_user_bank = finder.findRequiredViewAsType(source, R.id.rv_user_bank, "field 'rv_user_bank'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_user_bank = null;

    this.target = null;
  }
}
