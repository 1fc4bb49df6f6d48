/*
 * Binds the user info screen's views onto fields of the activity, and releases them again, in the
 * ButterKnife Unbinder style. The constructor looks up each view by id in the source through the
 * Finder and assigns it to the target. unbind nulls those same fields. It may be called only once
 * per binder, because a second call finds no target and throws.
 */
package com.landario.laobanmeng.services.designer.user;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

/**
 * Generic in T so any subclass of the activity can be bound with the same field assignments.
 */
public class DesignerUserInfoBinder<T extends DesignerUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The required lookups fail if any listed id is missing from the source, so the layout must
   * contain every one of these views.
   */
  public DesignerUserInfoBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_user_info_portrait = finder.findRequiredViewAsType(source, R.id.ll_user_info_portrait, "field 'll_user_info_portrait'", LinearLayout.class);
    target.iv_user_info_portrait = finder.findRequiredViewAsType(source, R.id.iv_user_info_portrait, "field 'iv_user_info_portrait'", CircleImageView.class);
    // Looked up as a plain View with no type cast, unlike the other fields.
    target.view_user_info_soft_line = finder.findRequiredView(source, R.id.view_user_info_soft_line, "field 'view_user_info_soft_line'");
    // All clickable rows of the user info screen, in layout order
    target.itemLayouts = Utils.arrayOf(new RelativeLayout[]{finder.findRequiredViewAsType(source, R.id.rl_user_info_name, "field 'itemLayouts'", RelativeLayout.class), finder.findRequiredViewAsType(source, R.id.rl_user_info_phone, "field 'itemLayouts'", RelativeLayout.class), finder.findRequiredViewAsType(source, R.id.rl_user_info_address, "field 'itemLayouts'", RelativeLayout.class), finder.findRequiredViewAsType(source, R.id.rl_user_info_email, "field 'itemLayouts'", RelativeLayout.class), finder.findRequiredViewAsType(source, R.id.rl_user_info_qrcode, "field 'itemLayouts'", RelativeLayout.class), finder.findRequiredViewAsType(source, R.id.rl_user_info_login_pw, "field 'itemLayouts'", RelativeLayout.class), finder.findRequiredViewAsType(source, R.id.rl_user_info_wallet_pw, "field 'itemLayouts'", RelativeLayout.class), finder.findRequiredViewAsType(source, R.id.rl_user_info_soft, "field 'itemLayouts'", RelativeLayout.class), finder.findRequiredViewAsType(source, R.id.rl_user_info_type, "field 'itemLayouts'", RelativeLayout.class), finder.findRequiredViewAsType(source, R.id.rl_user_info_style, "field 'itemLayouts'", RelativeLayout.class)});
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_user_info_portrait = null;
    target.iv_user_info_portrait = null;
    target.view_user_info_soft_line = null;
    target.itemLayouts = null;

    // Dropping the reference releases the activity and makes any later unbind call throw.
    this.target = null;
  }
}
