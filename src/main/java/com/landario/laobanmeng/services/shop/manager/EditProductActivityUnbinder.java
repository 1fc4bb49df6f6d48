/*
 * Binds EditProductActivity's views by ButterKnife id lookup and later releases them. The
 * constructor resolves each view from the source through the Finder and writes typed references
 * into the activity's fields. For five clickable views it also installs a debounced listener that
 * forwards to the activity's onClick. unbind clears the same fields and listeners, then nulls
 * target. It may run only once after construction, since a second call finds target null and
 * throws.
 */
package com.landario.laobanmeng.services.shop.manager;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;

/**
 * T lets the same binding serve EditProductActivity or a subclass; the direct field writes below
 * need those fields to be visible from this package.
 */
public class EditProductActivityUnbinder<T extends EditProductActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can detach their
   * listeners. This includes ll_edit_product_spec, which has no field on the activity.
   */
  private View editProductNameView;

  private View editProductNameConfirmView;

  private View editProductPriceView;

  private View editProductPriceConfirmView;

  private View editProductSpecView;

  public EditProductActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view is not an
    // ImageView; the quoted text only names the field in that error.
    target.iv_edit_product_cover = finder.findRequiredViewAsType(source, R.id.iv_edit_product_cover, "field 'iv_edit_product_cover'", ImageView.class);
    // Found untyped first so the same view can both fill the field after castView's type check and
    // receive the click listener.
    view = finder.findRequiredView(source, R.id.ll_edit_product_name, "field 'll_edit_product_name' and method 'onClick'");
    target.ll_edit_product_name = finder.castView(view, R.id.ll_edit_product_name, "field 'll_edit_product_name'", LinearLayout.class);
    editProductNameView = view;
    // The debouncing listener collapses rapid repeat taps into one onClick call. The clicked view
    // is passed through, so onClick can tell the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_product_name_confirm, "field 'tv_edit_product_name_confirm' and method 'onClick'");
    target.tv_edit_product_name_confirm = finder.castView(view, R.id.tv_edit_product_name_confirm, "field 'tv_edit_product_name_confirm'", TextView.class);
    editProductNameConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here to the WebView, views are only stored in fields and get no listener.
    target.et_edit_product_name = finder.findRequiredViewAsType(source, R.id.et_edit_product_name, "field 'et_edit_product_name'", EditText.class);
    target.tv_edit_product_name = finder.findRequiredViewAsType(source, R.id.tv_edit_product_name, "field 'tv_edit_product_name'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_edit_product_price, "field 'll_edit_product_price' and method 'onClick'");
    target.ll_edit_product_price = finder.castView(view, R.id.ll_edit_product_price, "field 'll_edit_product_price'", LinearLayout.class);
    editProductPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_product_price_confirm, "field 'tv_edit_product_price_confirm' and method 'onClick'");
    target.tv_edit_product_price_confirm = finder.castView(view, R.id.tv_edit_product_price_confirm, "field 'tv_edit_product_price_confirm'", TextView.class);
    editProductPriceConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_edit_product_price = finder.findRequiredViewAsType(source, R.id.et_edit_product_price, "field 'et_edit_product_price'", EditText.class);
    target.tv_edit_product_price = finder.findRequiredViewAsType(source, R.id.tv_edit_product_price, "field 'tv_edit_product_price'", TextView.class);
    target.tv_edit_product_discount_confirm = finder.findRequiredViewAsType(source, R.id.tv_edit_product_discount_confirm, "field 'tv_edit_product_discount_confirm'", TextView.class);
    target.et_edit_product_discount = finder.findRequiredViewAsType(source, R.id.et_edit_product_discount, "field 'et_edit_product_discount'", EditText.class);
    target.tv_edit_product_discount = finder.findRequiredViewAsType(source, R.id.tv_edit_product_discount, "field 'tv_edit_product_discount'", TextView.class);
    target.tv_edit_product_spec = finder.findRequiredViewAsType(source, R.id.tv_edit_product_spec, "field 'tv_edit_product_spec'", TextView.class);
    target.gv_edit_product_pic = finder.findRequiredViewAsType(source, R.id.gv_edit_product_pic, "field 'gv_edit_product_pic'", MeasuredGridView.class);
    target.web_edit_product_detail = finder.findRequiredViewAsType(source, R.id.web_edit_product_detail, "field 'web_edit_product_detail'", WebView.class);
    // ll_edit_product_spec is bound for its click alone, so the description names only the method
    // and the view is kept only in editProductSpecView.
    view = finder.findRequiredView(source, R.id.ll_edit_product_spec, "method 'onClick'");
    editProductSpecView = view;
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
    // A null target means unbind already ran; throwing here stops a second call from dereferencing
    // the listener views, which were set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field releases the activity's references to its views, and any later use of a
    // field fails as a null access instead of touching a stale view.
    target.iv_edit_product_cover = null;
    target.ll_edit_product_name = null;
    target.tv_edit_product_name_confirm = null;
    target.et_edit_product_name = null;
    target.tv_edit_product_name = null;
    target.ll_edit_product_price = null;
    target.tv_edit_product_price_confirm = null;
    target.et_edit_product_price = null;
    target.tv_edit_product_price = null;
    target.tv_edit_product_discount_confirm = null;
    target.et_edit_product_discount = null;
    target.tv_edit_product_discount = null;
    target.tv_edit_product_spec = null;
    target.gv_edit_product_pic = null;
    target.web_edit_product_detail = null;

    // Removing each listener drops the anonymous class, which holds the target, from its view.
    editProductNameView.setOnClickListener(null);
    editProductNameView = null;
    editProductNameConfirmView.setOnClickListener(null);
    editProductNameConfirmView = null;
    editProductPriceView.setOnClickListener(null);
    editProductPriceView = null;
    editProductPriceConfirmView.setOnClickListener(null);
    editProductPriceConfirmView = null;
    editProductSpecView.setOnClickListener(null);
    editProductSpecView = null;

    // Cleared last so the guard above rejects any further unbind.
    this.target = null;
  }
}
