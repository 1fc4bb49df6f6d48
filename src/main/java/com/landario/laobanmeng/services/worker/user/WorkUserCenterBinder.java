/*
 * Binds the view fields of a WorkUserFrag to views looked up by resource id in a source object,
 * and clears them again later. The constructor fills every field at once, and unbind sets each one
 * back to null and drops the target. A second unbind throws, so the pair must be used exactly
 * once, in that order.
 */
package com.landario.laobanmeng.services.worker.user;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

/**
 * 个人中心
 */

public class WorkUserCenterBinder<T extends WorkUserFrag> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Every lookup is required, so a missing id or a view of another type fails inside this
   * constructor instead of leaving a field null. How source is searched is left to finder.
   */
  public WorkUserCenterBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_user_center_name = finder.findRequiredViewAsType(source, R.id.tv_user_center_name, "field 'tv_user_center_name'", TextView.class);
    target.tv_user_center_auth = finder.findRequiredViewAsType(source, R.id.tv_user_center_auth, "field 'tv_user_center_auth'", TextView.class);
    target.iv_user_center_portrait = finder.findRequiredViewAsType(source, R.id.iv_user_center_portrait, "field 'iv_user_center_portrait'", CircleImageView.class);
    target.fl_user_center_bg = finder.findRequiredViewAsType(source, R.id.fl_user_center_bg, "field 'fl_user_center_bg'", FrameLayout.class);
    // The six rows go into itemLayouts in this fixed order: wallet, recommend, history, bank,
    // message, more. Any code that indexes the array depends on this order.
    target.itemLayouts = butterknife.internal.Utils.arrayOf(new LinearLayout[]{
        finder.findRequiredViewAsType(source, R.id.ll_user_center_wallet, "field 'itemLayouts'", LinearLayout.class),
        finder.findRequiredViewAsType(source, R.id.ll_user_center_recommend, "field 'itemLayouts'", LinearLayout.class),
        finder.findRequiredViewAsType(source, R.id.ll_user_center_history, "field 'itemLayouts'", LinearLayout.class),
        finder.findRequiredViewAsType(source, R.id.ll_user_center_bank, "field 'itemLayouts'", LinearLayout.class),
        finder.findRequiredViewAsType(source, R.id.ll_user_center_message, "field 'itemLayouts'", LinearLayout.class),
        finder.findRequiredViewAsType(source, R.id.ll_user_center_more, "field 'itemLayouts'", LinearLayout.class)});
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_user_center_name = null;
    target.tv_user_center_auth = null;
    target.iv_user_center_portrait = null;
    target.fl_user_center_bg = null;
    target.itemLayouts = null;

    // Dropping the target is what makes any later unbind throw.
    this.target = null;
  }
}
