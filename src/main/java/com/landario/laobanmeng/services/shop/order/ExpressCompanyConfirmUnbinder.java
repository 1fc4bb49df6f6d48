/*
 * Puts four views of an ExpressCompanyConfirmActivity into its fields and sends clicks on the
 * group and confirm text views to the activity's onClick. unbind later clears those fields and
 * listeners. The constructor does every lookup at once, so the activity's layout must already hold
 * every id. unbind must run exactly once after construction.
 */
package com.landario.laobanmeng.services.shop.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class ExpressCompanyConfirmUnbinder<T extends ExpressCompanyConfirmActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released, and a second
   * unbind then throws.
   */
  protected T target;

  /**
   * Kept only so unbind can take the click listener off this view and drop the reference.
   */
  private View tvExpressGroupView;

  private View tvExpressConfirmView;

  public ExpressCompanyConfirmUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and this description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.tv_express_group, "field 'tvExpressGroup' and method 'onClick'");
    target.tvExpressGroup = finder.castView(view, R.id.tv_express_group, "field 'tvExpressGroup'", TextView.class);
    tvExpressGroupView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it passes one on to the
    // activity's shared onClick handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.etExpressNo = finder.findRequiredViewAsType(source, R.id.et_express_no, "field 'etExpressNo'", EditText.class);
    target.etExpressPhone = finder.findRequiredViewAsType(source, R.id.et_express_phone, "field 'etExpressPhone'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_express_confirm, "field 'tvExpressConfirm' and method 'onClick'");
    target.tvExpressConfirm = finder.castView(view, R.id.tv_express_confirm, "field 'tvExpressConfirm'", TextView.class);
    tvExpressConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvExpressGroup = null;
    target.etExpressNo = null;
    target.etExpressPhone = null;
    target.tvExpressConfirm = null;

    tvExpressGroupView.setOnClickListener(null);
    tvExpressGroupView = null;
    tvExpressConfirmView.setOnClickListener(null);
    tvExpressConfirmView = null;

    this.target = null;
  }
}
