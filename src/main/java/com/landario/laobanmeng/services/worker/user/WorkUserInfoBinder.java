/*
 * Binds the portrait views and the nine profile rows of a WorkUserInfoActivity to views found by
 * id in a source, and clears them later. The constructor fills all fields, and unbind nulls them
 * and drops the target. A second unbind throws.
 */
package com.landario.laobanmeng.services.worker.user;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

public class WorkUserInfoBinder<T extends WorkUserInfoActivity> implements Unbinder {
  /**
   * Null after unbind; unbind uses this to refuse a second call.
   */
  protected T target;

  /**
   * Every lookup is required, so a missing id or a view of the wrong type fails here instead of
   * leaving a null field.
   */
  public WorkUserInfoBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_user_info_portrait = finder.findRequiredViewAsType(source, R.id.ll_user_info_portrait, "field 'll_user_info_portrait'", LinearLayout.class);
    target.iv_user_info_portrait = finder.findRequiredViewAsType(source, R.id.iv_user_info_portrait, "field 'iv_user_info_portrait'", CircleImageView.class);
    // The array order here sets the row indices the activity uses: name, phone, address, email, QR
    // code, login password, wallet password, work type, team count. Its nine entries match the
    // activity's nine-slot text and icon arrays.
    target.itemLayouts = butterknife.internal.Utils.arrayOf(new RelativeLayout[]{
        finder.findRequiredViewAsType(source, R.id.rl_user_info_name, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_user_info_phone, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_user_info_address, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_user_info_email, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_user_info_qrcode, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_user_info_login_pw, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_user_info_wallet_pw, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_user_info_work_type, "field 'itemLayouts'", RelativeLayout.class),
        finder.findRequiredViewAsType(source, R.id.rl_user_info_work_num, "field 'itemLayouts'", RelativeLayout.class)});
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_user_info_portrait = null;
    target.iv_user_info_portrait = null;
    target.itemLayouts = null;

    // Dropping the target makes any later unbind throw.
    this.target = null;
  }
}
