/*
 * Binding holder for SupervisorUserFrag: the constructor looks up each required view in source by
 * id and assigns it to the fragment's package-visible fields, and unbind clears those fields and
 * drops the target. An instance can be unbound only once.
 */
package com.landario.laobanmeng.services.supervisor.user;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

public class SupervisorUserFragUnbinder<T extends SupervisorUserFrag> implements Unbinder {
  protected T target;

  public SupervisorUserFragUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException when the id is missing or
    // the view has the wrong type; the quoted field name goes into that message.
    target.tv_user_center_name = finder.findRequiredViewAsType(source, R.id.tv_user_center_name, "field 'tv_user_center_name'", TextView.class);
    target.tv_user_center_auth = finder.findRequiredViewAsType(source, R.id.tv_user_center_auth, "field 'tv_user_center_auth'", TextView.class);
    target.iv_user_center_portrait = finder.findRequiredViewAsType(source, R.id.iv_user_center_portrait, "field 'iv_user_center_portrait'", CircleImageView.class);
    target.fl_user_center_bg = finder.findRequiredViewAsType(source, R.id.fl_user_center_bg, "field 'fl_user_center_bg'", FrameLayout.class);
    // The array keeps the same id order as @BindViews, so itemLayouts[0] is the wallet row and
    // itemLayouts[5] is the more row.
    target.itemLayouts = Utils.arrayOf(finder.findRequiredViewAsType(source, R.id.ll_user_center_wallet, "field 'itemLayouts'", LinearLayout.class), finder.findRequiredViewAsType(source, R.id.ll_user_center_recommend, "field 'itemLayouts'", LinearLayout.class), finder.findRequiredViewAsType(source, R.id.ll_user_center_history, "field 'itemLayouts'", LinearLayout.class), finder.findRequiredViewAsType(source, R.id.ll_user_center_bank, "field 'itemLayouts'", LinearLayout.class), finder.findRequiredViewAsType(source, R.id.ll_user_center_message, "field 'itemLayouts'", LinearLayout.class), finder.findRequiredViewAsType(source, R.id.ll_user_center_more, "field 'itemLayouts'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_user_center_name = null;
    target.tv_user_center_auth = null;
    target.iv_user_center_portrait = null;
    target.fl_user_center_bg = null;
    target.itemLayouts = null;

    this.target = null;
  }
}
