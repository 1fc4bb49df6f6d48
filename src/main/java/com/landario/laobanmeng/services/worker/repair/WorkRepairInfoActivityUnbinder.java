/*
 * Binds the views and string resources a WorkRepairInfoActivity uses. The constructor looks up
 * eight views by id, attaches a click handler to the remark text, and copies eleven strings from
 * Resources into the target's fields. unbind reverses only the view part: it clears the view
 * fields, detaches the remark listener and drops the target, while the copied strings stay on the
 * target.
 */
package com.landario.laobanmeng.services.worker.repair;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class WorkRepairInfoActivityUnbinder<T extends WorkRepairInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's TextView field so unbind can still remove the click listener
   * after that field has been nulled.
   */
  private View repairInfoRemarkView;

  public WorkRepairInfoActivityUnbinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.ll_item_pic_content = finder.findRequiredViewAsType(source, R.id.ll_item_pic_content, "field 'll_item_pic_content'", LinearLayout.class);
    // Looked up as a plain View first because it serves both the field and the click binding; the
    // description names both uses, so a missing view reports them together in its failure message.
    repairInfoRemarkView = finder.findRequiredView(source, R.id.tv_repair_info_remark, "field 'tv_repair_info_remark' and method 'onClick'");
    target.tv_repair_info_remark = finder.castView(repairInfoRemarkView, R.id.tv_repair_info_remark, "field 'tv_repair_info_remark'", TextView.class);
    // The debouncing listener from Butter Knife drops repeated taps that arrive in quick
    // succession, so a double tap reaches target.onClick once.
    repairInfoRemarkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onClick(v);
      }
    });
    target.fl_repair_remark_content = finder.findRequiredViewAsType(source, R.id.fl_repair_remark_content, "field 'fl_repair_remark_content'", FrameLayout.class);
    target.ll_repair_detail = finder.findRequiredViewAsType(source, R.id.ll_repair_detail, "field 'll_repair_detail'", LinearLayout.class);
    target.ll_repair_order_info = finder.findRequiredViewAsType(source, R.id.ll_repair_order_info, "field 'll_repair_order_info'", LinearLayout.class);
    target.ll_repair_owner_info = finder.findRequiredViewAsType(source, R.id.ll_repair_owner_info, "field 'll_repair_owner_info'", LinearLayout.class);
    target.tv_repair_owner_hint = finder.findRequiredViewAsType(source, R.id.tv_repair_owner_hint, "field 'tv_repair_owner_hint'", TextView.class);
    target.tv_repair_order_hint = finder.findRequiredViewAsType(source, R.id.tv_repair_order_hint, "field 'tv_repair_order_hint'", TextView.class);

    // Strings are read once here from the Resources passed in, so the target can use them as plain
    // fields without a lookup of its own.
    target.work_repair_prepare_customer_info = res.getString(R.string.work_repair_prepare_customer_info);
    target.work_repair_prepare_info_phone = res.getString(R.string.work_repair_prepare_info_phone);
    target.work_repair_prepare_info_address = res.getString(R.string.work_repair_prepare_info_address);
    target.work_repair_prepare_info_desc = res.getString(R.string.work_repair_prepare_info_desc);
    target.work_repair_prepare_info_fee = res.getString(R.string.work_repair_prepare_info_fee);
    target.work_repair_prepare_info_no = res.getString(R.string.work_repair_prepare_info_no);
    target.work_repair_prepare_info_time = res.getString(R.string.work_repair_prepare_info_time);

    target.work_repair_prepare_info_pay_time = res.getString(R.string.work_repair_prepare_info_pay_time);
    target.work_repair_prepare_info_pay_way = res.getString(R.string.work_repair_prepare_info_pay_way);

    target.work_repair_prepare_info_fee_pre = res.getString(R.string.work_repair_prepare_info_fee_pre);
    target.work_repair_prepare_info_status_pre = res.getString(R.string.work_repair_prepare_info_status_pre);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_item_pic_content = null;
    target.tv_repair_info_remark = null;
    target.fl_repair_remark_content = null;
    target.ll_repair_detail = null;
    target.ll_repair_order_info = null;
    target.ll_repair_owner_info = null;
    target.tv_repair_owner_hint = null;
    target.tv_repair_order_hint = null;

    // The listener is removed through the saved view rather than the field, which is already null
    // at this point; this breaks the link from the view back to the target.
    repairInfoRemarkView.setOnClickListener(null);
    repairInfoRemarkView = null;

    this.target = null;
  }
}
