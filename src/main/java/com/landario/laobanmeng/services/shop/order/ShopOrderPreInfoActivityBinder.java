/*
 * Binds the pre-order info activity's single confirm text view into the target and passes its
 * taps, debounced, to the target's onClick. The view is also kept privately, so unbind can remove
 * the listener once the target field is nulled. Construction fails if the view is missing or is
 * not a TextView, and unbind works only once.
 */
package com.landario.laobanmeng.services.shop.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class ShopOrderPreInfoActivityBinder<T extends ShopOrderPreInfoActivity> implements Unbinder {
  protected T target;
 
  private View preConfirmView;
 
  public ShopOrderPreInfoActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;
 
    View view;
    view = finder.findRequiredView(source, R.id.tv_merchant_order_pre_confirm, "field 'tvMerchantOrderPreConfirm' and method 'onClick'");
    target.tvMerchantOrderPreConfirm = finder.castView(view, R.id.tv_merchant_order_pre_confirm, "field 'tvMerchantOrderPreConfirm'", TextView.class);
    preConfirmView = view;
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

    target.tvMerchantOrderPreConfirm = null;

    preConfirmView.setOnClickListener(null);
    preConfirmView = null;

    this.target = null;
  }
}
