/*
 * Binds the address-editing activity's label, text input and icon. Debounced clicks on both the
 * label and the icon go to the same no-argument onClick, so the activity cannot tell which one was
 * tapped. The two View fields exist only so unbind can remove both listeners; unbind nulls the
 * activity fields first and throws if called twice.
 */
package com.landario.laobanmeng.services.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class ModifyAddressBinder<T extends UserModifyAddressActivity> implements Unbinder {
  protected T target;

  private View addressTextView;
  private View addressIconView;

  public ModifyAddressBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The label is looked up once and reused for both the field cast and the click listener.
    view = finder.findRequiredView(source, R.id.tv_user_modify_address, "field 'tv_user_modify_address' and method 'onClick'");
    target.tv_user_modify_address = finder.castView(view, R.id.tv_user_modify_address, "field 'tv_user_modify_address'", TextView.class);
    addressTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The text input has no click handler; only the label and the icon do.
    target.et_user_modify_address = finder.findRequiredViewAsType(source, R.id.et_user_modify_address, "field 'et_user_modify_address'", EditText.class);
    // The local view is reused for the icon only after the label was saved in addressTextView,
    // which is why that assignment must come first.
    view = finder.findRequiredView(source, R.id.iv_user_modify_address, "field 'iv_user_modify_address' and method 'onClick'");
    target.iv_user_modify_address = finder.castView(view, R.id.iv_user_modify_address, "field 'iv_user_modify_address'", ImageView.class);
    addressIconView = view;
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

    target.tv_user_modify_address = null;
    target.et_user_modify_address = null;
    target.iv_user_modify_address = null;

    addressTextView.setOnClickListener(null);
    addressTextView = null;
    addressIconView.setOnClickListener(null);
    addressIconView = null;

    this.target = null;
  }
}
