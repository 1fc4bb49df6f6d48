/*
 * Binds the single team-count input of a WorkUserModifyTeamNumActivity to its view by id and nulls
 * it on unbind. The lookup is required, so a missing view fails at binding, and unbinding twice
 * throws.
 */
package com.landario.laobanmeng.services.worker.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CommonEditLayout;

/**
 * 修改待命人数绑定
 */

public class WorkUserModifyNumBinder<T extends WorkUserModifyTeamNumActivity> implements Unbinder {
  protected T target;

  public WorkUserModifyNumBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_user_modify_num_input = finder.findRequiredViewAsType(source, R.id.ll_user_modify_num_input, "field 'll_user_modify_num_input'", CommonEditLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already dropped and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_user_modify_num_input = null;

    this.target = null;
  }
}
