/*
 * Binds ShopUserInfoActivity's portrait views and its seven profile rows through the Finder, and
 * clears them again. Every lookup is required, so a layout lacking any of these ids fails during
 * binding rather than later in initItems. unbind nulls the three fields and drops the target, so
 * repeated calls do nothing.
 */
package com.landario.laobanmeng.services.shop.user;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

public class ShopUserInfoActivityUnbinder<T extends ShopUserInfoActivity> implements Unbinder {
  protected T target;

  public ShopUserInfoActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_user_info_portrait = finder.findRequiredViewAsType(source, R.id.ll_user_info_portrait, "field 'll_user_info_portrait'", LinearLayout.class);
    target.iv_user_info_portrait = finder.findRequiredViewAsType(source, R.id.iv_user_info_portrait, "field 'iv_user_info_portrait'", CircleImageView.class);
    // This order fixes the indexes ShopUserInfoActivity uses, from name at 0, phone at 1 and email
    // at 2 through supply info at 6.
    target.itemLayouts = Utils.arrayOf(
        finder.findRequiredViewAsType(source, R.id.rl_user_info_name, "field 'itemLayouts'", RelativeLayout.class), 
        finder.findRequiredViewAsType(source, R.id.rl_user_info_phone, "field 'itemLayouts'", RelativeLayout.class), 
        finder.findRequiredViewAsType(source, R.id.rl_user_info_email, "field 'itemLayouts'", RelativeLayout.class), 
        finder.findRequiredViewAsType(source, R.id.rl_user_info_qrcode, "field 'itemLayouts'", RelativeLayout.class), 
        finder.findRequiredViewAsType(source, R.id.rl_user_info_login_pw, "field 'itemLayouts'", RelativeLayout.class), 
        finder.findRequiredViewAsType(source, R.id.rl_user_info_wallet_pw, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_user_info_supply_info, "field 'itemLayouts'", RelativeLayout.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.ll_user_info_portrait = null;
    target.iv_user_info_portrait = null;
    target.itemLayouts = null;
    this.target = null;
  }
}
