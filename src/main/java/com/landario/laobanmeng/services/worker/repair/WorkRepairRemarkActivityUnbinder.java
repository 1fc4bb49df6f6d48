/*
 * Binds the eight views of WorkRepairRemarkActivity that its annotated fields name. The
 * constructor looks each one up by id in the source and assigns it to the matching field; unbind
 * nulls all eight and then the target. The target field is protected so a subclass binder can
 * reach it.
 */
package com.landario.laobanmeng.services.worker.repair;

import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

public class WorkRepairRemarkActivityUnbinder<T extends WorkRepairRemarkActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a layout that lacks any of these ids makes Butter Knife fail here
   * instead of leaving a null field.
   */
  public WorkRepairRemarkActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rbWorkRepairRemark = finder.findRequiredViewAsType(source, R.id.rb_work_repair_remark, "field 'rbWorkRepairRemark'", RatingBar.class);
    target.tvWorkRepairScore = finder.findRequiredViewAsType(source, R.id.tv_work_repair_score, "field 'tvWorkRepairScore'", TextView.class);
    target.tvWorkRepairRemark = finder.findRequiredViewAsType(source, R.id.tv_work_repair_remark, "field 'tvWorkRepairRemark'", TextView.class);
    target.ivItemPortrait = finder.findRequiredViewAsType(source, R.id.iv_item_portrait, "field 'ivItemPortrait'", CircleImageView.class);
    target.tvItemName = finder.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemTime = finder.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'", TextView.class);
    target.slOrderRepair = finder.findRequiredViewAsType(source, R.id.sl_order_repair, "field 'slOrderRepair'", ScrollView.class);
    target.tvRepairEmpty = finder.findRequiredViewAsType(source, R.id.tv_repair_empty, "field 'tvRepairEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbWorkRepairRemark = null;
    target.tvWorkRepairScore = null;
    target.tvWorkRepairRemark = null;
    target.ivItemPortrait = null;
    target.tvItemName = null;
    target.tvItemTime = null;
    target.slOrderRepair = null;
    target.tvRepairEmpty = null;

    // Clearing the target last is what makes the null check above catch later calls.
    this.target = null;
  }
}
