/*
 * Attaches the name-editing activity's CommonEditLayout input at construction and detaches it on
 * unbind. findRequiredViewAsType fails if the view is missing or of another type, so the layout
 * must contain that id. Unbind can be called only once.
 */
package com.landario.laobanmeng.services.usercenter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CommonEditLayout;

public class ModifyNameBinder<T extends UserModifyNameActivity> implements Unbinder {
  protected T target;

  public ModifyNameBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_user_modify_name_input = finder.findRequiredViewAsType(source, R.id.ll_user_modify_name_input, "field 'll_user_modify_name_input'", CommonEditLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_user_modify_name_input = null;

    this.target = null;
  }
}
