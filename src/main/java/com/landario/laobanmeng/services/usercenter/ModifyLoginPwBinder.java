/*
 * Binds the login password screen's current, new and confirm inputs and forwards debounced taps on
 * the finish button to the activity's no-argument onClick. The finish button has no activity field
 * and is kept only in finishView, so unbind can clear its listener. Unbind throws on a second
 * call.
 */
package com.landario.laobanmeng.services.usercenter;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class ModifyLoginPwBinder<T extends UserModifyLoginPwActivity> implements Unbinder {
  protected T target;

  private View finishView;

  public ModifyLoginPwBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.et_user_modify_pw_cur = finder.findRequiredViewAsType(source, R.id.et_user_modify_pw_cur, "field 'et_user_modify_pw_cur'", EditText.class);
    target.et_user_modify_pw_new = finder.findRequiredViewAsType(source, R.id.et_user_modify_pw_new, "field 'et_user_modify_pw_new'", EditText.class);
    target.et_user_modify_pw_confirm = finder.findRequiredViewAsType(source, R.id.et_user_modify_pw_confirm, "field 'et_user_modify_pw_confirm'", EditText.class);
    View view;
    // Only the click is bound for this view, so it is found without a type cast.
    view = finder.findRequiredView(source, R.id.tv_user_modify_pw_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_user_modify_pw_cur = null;
    target.et_user_modify_pw_new = null;
    target.et_user_modify_pw_confirm = null;

    // Removing the listener drops the anonymous callback that holds the activity.
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
