/*
 * Binds the user-type item's icon, label and check mark into a UserTypeFrag and unbinds them in
 * the same lookup, listener and clearing order as the other unbinders; the icon's click calls the
 * target's no-argument onClick, so the clicked view is not passed on.
 */
package com.landario.laobanmeng.services.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class UserTypeFragUnbinder<T extends UserTypeFrag> implements Unbinder {
  protected T target;

  private View itemTypeView;

  /**
   * Only iv_item_type takes clicks; the other two views are plain fields.
   */
  public UserTypeFragUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view = finder.findRequiredView(source, R.id.iv_item_type, "field 'iv_item_type' and method 'onClick'");
    target.iv_item_type = finder.castView(view, R.id.iv_item_type, "field 'iv_item_type'", ImageView.class);
    itemTypeView = view;
    itemTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tv_item_type = finder.findRequiredViewAsType(source, R.id.tv_item_type, "field 'tv_item_type'", TextView.class);
    target.iv_item_check = finder.findRequiredViewAsType(source, R.id.iv_item_check, "field 'iv_item_check'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_item_type = null;
    target.tv_item_type = null;
    target.iv_item_check = null;

    // Dropping the listener releases the captured target; a second unbind throws because target is
    // nulled last.
    itemTypeView.setOnClickListener(null);
    itemTypeView = null;
    this.target = null;
  }
}
