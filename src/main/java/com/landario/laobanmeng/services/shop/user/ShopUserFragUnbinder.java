/*
 * Binds ShopUserFrag's annotated view fields from a source view and releases them again. The
 * constructor looks up each id through the Finder, which fails at bind time if a required view is
 * missing or has another type. It stores the five menu rows as one array in annotation order.
 * unbind nulls every field it set and the stored target, so a second call returns at once.
 */
package com.landario.laobanmeng.services.shop.user;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

public class ShopUserFragUnbinder<T extends ShopUserFrag> implements Unbinder {
  protected T target;

  public ShopUserFragUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The description string only names the field in the Finder's error message when a lookup
    // fails.
    target.tv_user_center_name = finder.findRequiredViewAsType(source, R.id.tv_user_center_name, "field 'tv_user_center_name'", TextView.class);
    target.tv_user_center_auth = finder.findRequiredViewAsType(source, R.id.tv_user_center_auth, "field 'tv_user_center_auth'", TextView.class);
    target.iv_user_center_portrait = finder.findRequiredViewAsType(source, R.id.iv_user_center_portrait, "field 'iv_user_center_portrait'", CircleImageView.class);
    target.fl_user_center_bg = finder.findRequiredViewAsType(source, R.id.fl_user_center_bg, "field 'fl_user_center_bg'", FrameLayout.class);
    // This order fixes the array indexes the fragment relies on, from earning at 0 through more at
    // 4.
    target.itemLayouts = Utils.arrayOf(
        finder.findRequiredViewAsType(source, R.id.ll_user_center_earning, "field 'itemLayouts'", LinearLayout.class), 
        finder.findRequiredViewAsType(source, R.id.ll_user_center_recommend, "field 'itemLayouts'", LinearLayout.class), 
        finder.findRequiredViewAsType(source, R.id.ll_user_center_bank, "field 'itemLayouts'", LinearLayout.class), 
        finder.findRequiredViewAsType(source, R.id.ll_user_center_message, "field 'itemLayouts'", LinearLayout.class), 
        finder.findRequiredViewAsType(source, R.id.ll_user_center_more, "field 'itemLayouts'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.tv_user_center_name = null;
    target.tv_user_center_auth = null;
    target.iv_user_center_portrait = null;
    target.fl_user_center_bg = null;
    target.itemLayouts = null;
    this.target = null;
  }
}
