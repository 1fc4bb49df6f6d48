/*
 * Assigns each of the 21 @BindView fields of a WorkOrderInfoFrag to the view with the matching id
 * found in source through ButterKnife's Finder, and sets the same fields back to null in unbind.
 * It binds no click listeners and none of the participant row views; WorkOrderInfoFrag sets its
 * own listeners and finds those rows itself with findViewById. WorkOrderInfoFrag_ViewBinder
 * creates one instance per bind call. That instance works once: unbind clears target, and a second
 * call throws.
 */
package com.landario.laobanmeng.services.worker.order;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;

public class WorkOrderInfoFragUnbinder<T extends WorkOrderInfoFrag> implements Unbinder {
  /**
   * Non-null from construction until unbind; it is the only state here and shows whether the
   * bindings are still live.
   */
  protected T target;

  public WorkOrderInfoFragUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing from source or the view
    // is not of the given class. A layout change that drops or retypes any of these views
    // therefore breaks binding here, not later. The quoted field text is only used in that error
    // message.
    target.tvDesignOrderFinishBill = finder.findRequiredViewAsType(source, R.id.tv_design_order_finish_bill, "field 'tvDesignOrderFinishBill'", TextView.class);
    target.tvDesignOrderFinishWorkTable = finder.findRequiredViewAsType(source, R.id.tv_design_order_finish_work_table, "field 'tvDesignOrderFinishWorkTable'", TextView.class);
    target.llDesignOrderFinishBottom = finder.findRequiredViewAsType(source, R.id.ll_design_order_finish_bottom, "field 'llDesignOrderFinishBottom'", LinearLayout.class);
    target.gvDesignOrderBlue = finder.findRequiredViewAsType(source, R.id.gv_design_order_blue, "field 'gvDesignOrderBlue'", MeasuredGridView.class);
    target.llDesignOrderBlue = finder.findRequiredViewAsType(source, R.id.ll_design_order_blue, "field 'llDesignOrderBlue'", LinearLayout.class);
    target.tvDesignOrderWorkTable = finder.findRequiredViewAsType(source, R.id.tv_design_order_work_table, "field 'tvDesignOrderWorkTable'", TextView.class);
    target.tvItemAddress = finder.findRequiredViewAsType(source, R.id.tv_item_address, "field 'tvItemAddress'", TextView.class);
    target.tvItemDate = finder.findRequiredViewAsType(source, R.id.tv_item_date, "field 'tvItemDate'", TextView.class);
    target.tvItemArea = finder.findRequiredViewAsType(source, R.id.tv_item_area, "field 'tvItemArea'", TextView.class);
    target.tvItemStyle = finder.findRequiredViewAsType(source, R.id.tv_item_style, "field 'tvItemStyle'", TextView.class);
    target.tvItemFee = finder.findRequiredViewAsType(source, R.id.tv_item_fee, "field 'tvItemFee'", TextView.class);
    target.tvItemCate = finder.findRequiredViewAsType(source, R.id.tv_item_cate, "field 'tvItemCate'", TextView.class);
    target.tvItemPayDj = finder.findRequiredViewAsType(source, R.id.tv_item_pay_dj, "field 'tvItemPayDj'", TextView.class);
    target.tvItemPayKgk = finder.findRequiredViewAsType(source, R.id.tv_item_pay_kgk, "field 'tvItemPayKgk'", TextView.class);
    target.tvRepairOrderHint = finder.findRequiredViewAsType(source, R.id.tv_repair_order_hint, "field 'tvRepairOrderHint'", TextView.class);
    target.tvItemStatus = finder.findRequiredViewAsType(source, R.id.tv_item_status, "field 'tvItemStatus'", TextView.class);
    target.tvItemNo = finder.findRequiredViewAsType(source, R.id.tv_item_no, "field 'tvItemNo'", TextView.class);
    target.tvItemCreateTime = finder.findRequiredViewAsType(source, R.id.tv_item_create_time, "field 'tvItemCreateTime'", TextView.class);
    target.tvItemPayTime = finder.findRequiredViewAsType(source, R.id.tv_item_pay_time, "field 'tvItemPayTime'", TextView.class);
    target.tvItemPayWay = finder.findRequiredViewAsType(source, R.id.tv_item_pay_way, "field 'tvItemPayWay'", TextView.class);
    target.tvDesignerOrderBottomHint = finder.findRequiredViewAsType(source, R.id.tv_designer_order_bottom_hint, "field 'tvDesignerOrderBottomHint'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing reports a second unbind instead of ignoring
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the fragment's bound fields are null, so its bind methods must not
    // run later; its request callback checks isAdded() before touching views.
    target.tvDesignOrderFinishBill = null;
    target.tvDesignOrderFinishWorkTable = null;
    target.llDesignOrderFinishBottom = null;
    target.gvDesignOrderBlue = null;
    target.llDesignOrderBlue = null;
    target.tvDesignOrderWorkTable = null;
    target.tvItemAddress = null;
    target.tvItemDate = null;
    target.tvItemArea = null;
    target.tvItemStyle = null;
    target.tvItemFee = null;
    target.tvItemCate = null;
    target.tvItemPayDj = null;
    target.tvItemPayKgk = null;
    target.tvRepairOrderHint = null;
    target.tvItemStatus = null;
    target.tvItemNo = null;
    target.tvItemCreateTime = null;
    target.tvItemPayTime = null;
    target.tvItemPayWay = null;
    target.tvDesignerOrderBottomHint = null;

    // Clearing target last marks the instance as unbound and drops its reference to the fragment.
    this.target = null;
  }
}
