/*
 * Wires UserBankAddActivity's form to its layout. Each bound field is assigned from the view with
 * the matching id in source, the countdown format is read from resources, and the pin-hint and
 * commit views get click listeners that forward to the activity's onClick. Those two views are
 * kept here so that unbind can detach their listeners after clearing the activity's view fields.
 * unbind then drops target, so a second call throws.
 */
package com.landario.laobanmeng.services.usercenter.bank;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class UserBankAddActivityUnbinder<T extends UserBankAddActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View pinHintView;

  private View commitView;

  /**
   * res comes from the context of source, as read by UserBankAddActivity_ViewBinder.
   */
  public UserBankAddActivityUnbinder(final T target, Finder finder, Object source,
      Resources res) {
    this.target = target;

    // findRequiredViewAsType fails, quoting the given field description, when the id is missing or
    // the view is of another type.
    target.tvBankNameLeft = finder.findRequiredViewAsType(source, R.id.tv_bank_name_left, "field 'tvBankNameLeft'", TextView.class);
    target.etBankNameInput = finder.findRequiredViewAsType(source, R.id.et_bank_name_input, "field 'etBankNameInput'", EditText.class);
    target.tvBankAccountLeft = finder.findRequiredViewAsType(source, R.id.tv_bank_account_left, "field 'tvBankAccountLeft'", TextView.class);
    target.etBankAccountInput = finder.findRequiredViewAsType(source, R.id.et_bank_account_input, "field 'etBankAccountInput'", EditText.class);
    target.tvBankTypeLeft = finder.findRequiredViewAsType(source, R.id.tv_bank_type_left, "field 'tvBankTypeLeft'", TextView.class);
    target.tvBankTypeValue = finder.findRequiredViewAsType(source, R.id.tv_bank_type_value, "field 'tvBankTypeValue'", TextView.class);
    target.tvBankPhoneLeft = finder.findRequiredViewAsType(source, R.id.tv_bank_phone_left, "field 'tvBankPhoneLeft'", TextView.class);
    target.etBankPhoneInput = finder.findRequiredViewAsType(source, R.id.et_bank_phone_input, "field 'etBankPhoneInput'", EditText.class);
    // Each clickable view is found once and then cast, so the same View both fills the field and
    // receives the listener.
    View view = finder.findRequiredView(source, R.id.tv_bank_pin_hint, "field 'tvBankPinHint' and method 'onClick'");
    target.tvBankPinHint = finder.castView(view, R.id.tv_bank_pin_hint, "field 'tvBankPinHint'", TextView.class);
    pinHintView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier accepted click is
    // still pending, and passes accepted clicks to onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etBankPin = finder.findRequiredViewAsType(source, R.id.et_bank_pin, "field 'etBankPin'", EditText.class);
    target.tvBankPin = finder.findRequiredViewAsType(source, R.id.tv_bank_pin, "field 'tvBankPin'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_bank_commit, "field 'tvBankCommit' and method 'onClick'");
    target.tvBankCommit = finder.castView(view, R.id.tv_bank_commit, "field 'tvBankCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llUserBankType = finder.findRequiredViewAsType(source, R.id.ll_user_bank_type, "field 'llUserBankType'", LinearLayout.class);

    // Copies the countdown format used by updateCodeButton. No view is involved, so unbind leaves
    // this field set.
    target.codeCountDownString = res.getString(R.string.forget_retry_check_code);
  }

  /**
   * Clears every view field on the activity, detaches both click listeners and drops target;
   * codeCountDownString is not cleared.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBankNameLeft = null;
    target.etBankNameInput = null;
    target.tvBankAccountLeft = null;
    target.etBankAccountInput = null;
    target.tvBankTypeLeft = null;
    target.tvBankTypeValue = null;
    target.tvBankPhoneLeft = null;
    target.etBankPhoneInput = null;
    target.tvBankPinHint = null;
    target.etBankPin = null;
    target.tvBankPin = null;
    target.tvBankCommit = null;
    target.llUserBankType = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping a
    // reference to the activity.
    pinHintView.setOnClickListener(null);
    pinHintView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
