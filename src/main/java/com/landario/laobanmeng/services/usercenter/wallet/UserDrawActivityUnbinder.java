/*
 * Binds the withdrawal screen's views into UserDrawActivity through ButterKnife and releases them
 * again. The constructor finds each required view in source, casts it and stores it in the
 * target's fields. It then attaches debouncing click listeners that call onAddBank and onSubmit,
 * and loads the moneyFormat string. unbind reverses all of this and may be called only once.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class UserDrawActivityUnbinder<T extends UserDrawActivity> implements Unbinder {
  protected T target;

  private View addBankView;

  private View submitView;

  public UserDrawActivityUnbinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    // findRequiredView and its typed form throw with the given description when the layout lacks
    // the id, so a missing view fails at bind time rather than later.
    target.etUserDraw = finder.findRequiredViewAsType(source, R.id.et_user_draw, "field 'etUserDraw'", EditText.class);
    target.lvUserDraw = finder.findRequiredViewAsType(source, R.id.lv_user_draw, "field 'lvUserDraw'", ListView.class);
    target.flUserDrawBottom = finder.findRequiredViewAsType(source, R.id.fl_user_draw_bottom, "field 'flUserDrawBottom'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_user_draw_add_bank, "field 'tvUserDrawAddBank' and method 'onAddBank'");
    target.tvUserDrawAddBank = finder.castView(view, R.id.tv_user_draw_add_bank, "field 'tvUserDrawAddBank'", TextView.class);
    // The clickable views are kept in private fields so unbind can detach their listeners after
    // the target's own references are cleared.
    addBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBank();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_draw_submit, "field 'tvUserDrawSubmit' and method 'onSubmit'");
    target.tvUserDrawSubmit = finder.castView(view, R.id.tv_user_draw_submit, "field 'tvUserDrawSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });

    target.moneyFormat = res.getString(R.string.user_draw_earning_num_format);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etUserDraw = null;
    target.lvUserDraw = null;
    target.flUserDrawBottom = null;
    target.tvUserDrawAddBank = null;
    target.tvUserDrawSubmit = null;

    addBankView.setOnClickListener(null);
    addBankView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    target.moneyFormat = null;

    this.target = null;
  }
}
