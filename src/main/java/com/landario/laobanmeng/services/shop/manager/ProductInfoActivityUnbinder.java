/*
 * Binds ProductInfoActivity's views by ButterKnife id lookup and releases them on unbind. The
 * constructor resolves fifteen views from the source through the Finder into the activity's
 * fields. Only the left and right images also get debounced click listeners, which forward to the
 * activity's onClick. unbind nulls the same fields, detaches both listeners and clears target, so
 * it may be called only once after construction.
 */
package com.landario.laobanmeng.services.shop.manager;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.RectRatioLayout;

public class ProductInfoActivityUnbinder<T extends ProductInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after it has nulled
   * the target's fields.
   */
  private View productInfoLeftView;

  private View productInfoRightView;

  public ProductInfoActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, naming the field from
    // the quoted description, so a layout lacking any of these views cannot be bound.
    target.cb_product_info_cover = finder.findRequiredViewAsType(source, R.id.cb_product_info_cover, "field 'cb_product_info_cover'", ConvenientBanner.class);
    target.bar_product_info_top = finder.findRequiredViewAsType(source, R.id.bar_product_info_top, "field 'bar_product_info_top'", AppBarLayout.class);
    target.ll_product_info_top = finder.findRequiredViewAsType(source, R.id.ll_product_info_top, "field 'll_product_info_top'", LinearLayout.class);
    // Found untyped first so the same view both fills the field after castView's type check and
    // receives the click listener.
    view = finder.findRequiredView(source, R.id.iv_product_info_left, "field 'iv_product_info_left' and method 'onClick'");
    target.iv_product_info_left = finder.castView(view, R.id.iv_product_info_left, "field 'iv_product_info_left'", ImageView.class);
    productInfoLeftView = view;
    // Rapid repeat taps are collapsed by the debouncing listener; onClick receives the clicked
    // view and can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_product_info_right, "field 'iv_product_info_right' and method 'onClick'");
    target.iv_product_info_right = finder.castView(view, R.id.iv_product_info_right, "field 'iv_product_info_right'", ImageView.class);
    productInfoRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_product_info_cover = finder.findRequiredViewAsType(source, R.id.rl_product_info_cover, "field 'rl_product_info_cover'", RectRatioLayout.class);
    target.tv_product_info_name = finder.findRequiredViewAsType(source, R.id.tv_product_info_name, "field 'tv_product_info_name'", TextView.class);
    target.tv_product_info_price_now = finder.findRequiredViewAsType(source, R.id.tv_product_info_price_now, "field 'tv_product_info_price_now'", TextView.class);
    target.tv_product_info_price_old = finder.findRequiredViewAsType(source, R.id.tv_product_info_price_old, "field 'tv_product_info_price_old'", TextView.class);
    target.tv_product_info_spec = finder.findRequiredViewAsType(source, R.id.tv_product_info_spec, "field 'tv_product_info_spec'", TextView.class);
    target.iv_product_info_shop_portrait = finder.findRequiredViewAsType(source, R.id.iv_product_info_shop_portrait, "field 'iv_product_info_shop_portrait'", CircleImageView.class);
    target.tv_product_info_shop_name = finder.findRequiredViewAsType(source, R.id.tv_product_info_shop_name, "field 'tv_product_info_shop_name'", TextView.class);
    target.tv_product_info_shop_address = finder.findRequiredViewAsType(source, R.id.tv_product_info_shop_address, "field 'tv_product_info_shop_address'", TextView.class);
    target.tab_product_info = finder.findRequiredViewAsType(source, R.id.tab_product_info, "field 'tab_product_info'", CommonTabLayout.class);
    target.vp_product_info = finder.findRequiredViewAsType(source, R.id.vp_product_info, "field 'vp_product_info'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // The local is typed as ProductInfoActivity, which T extends, so the field writes below
    // resolve against the activity's fields.
    ProductInfoActivity target = this.target;
    // A second unbind throws here, before it can reach the listener views that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_product_info_cover = null;
    target.bar_product_info_top = null;
    target.ll_product_info_top = null;
    target.iv_product_info_left = null;
    target.iv_product_info_right = null;
    target.rl_product_info_cover = null;
    target.tv_product_info_name = null;
    target.tv_product_info_price_now = null;
    target.tv_product_info_price_old = null;
    target.tv_product_info_spec = null;
    target.iv_product_info_shop_portrait = null;
    target.tv_product_info_shop_name = null;
    target.tv_product_info_shop_address = null;
    target.tab_product_info = null;
    target.vp_product_info = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    productInfoLeftView.setOnClickListener(null);
    productInfoLeftView = null;
    productInfoRightView.setOnClickListener(null);
    productInfoRightView = null;

    // Cleared last so the guard above rejects any further unbind.
    this.target = null;
  }
}
