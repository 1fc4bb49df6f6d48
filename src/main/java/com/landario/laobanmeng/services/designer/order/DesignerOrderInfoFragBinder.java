/*
 * Connects the designer order detail fragment to its layout. The constructor looks up each view by
 * resource id in source through the Finder, casts it to the expected widget type and stores it in
 * the matching field of target. unbind later sets those same fields to null. The constructor must
 * run once, after the layout exists and before the fragment reads any of these fields, and unbind
 * must run once when the views are torn down. The target field is the only shared state, and a
 * null target means the bindings are already cleared.
 */
package com.landario.laobanmeng.services.designer.order;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;

/**
 * Bounding T by DesignerOrderInfoFrag keeps every field assignment below valid when the binder is
 * used for a subclass of that fragment.
 */
public class DesignerOrderInfoFragBinder<T extends DesignerOrderInfoFrag> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, which sets it to null; that null is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * Every lookup here is required. If the layout behind source lacks any of these ids, binding
   * fails with an exception instead of leaving a field null.
   */
  public DesignerOrderInfoFragBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field in the exception message when the id is missing or the view
    // has another type, so it should stay in step with the field name.
    target.tvDesignOrderFinishBill = finder.findRequiredViewAsType(source, R.id.tv_design_order_finish_bill, "field 'tvDesignOrderFinishBill'", TextView.class);
    target.tvDesignOrderFinishWorkTable = finder.findRequiredViewAsType(source, R.id.tv_design_order_finish_work_table, "field 'tvDesignOrderFinishWorkTable'", TextView.class);
    target.llDesignOrderFinishBottom = finder.findRequiredViewAsType(source, R.id.ll_design_order_finish_bottom, "field 'llDesignOrderFinishBottom'", LinearLayout.class);
    // The three grids are cast to MeasuredGridView, so the layout must declare that class for
    // these ids; a plain GridView would fail the cast.
    target.gvDesignOrderMeasure = finder.findRequiredViewAsType(source, R.id.gv_design_order_measure, "field 'gvDesignOrderMeasure'", MeasuredGridView.class);
    target.llDesignOrderMeasure = finder.findRequiredViewAsType(source, R.id.ll_design_order_measure, "field 'llDesignOrderMeasure'", LinearLayout.class);
    target.gvDesignOrderDraft = finder.findRequiredViewAsType(source, R.id.gv_design_order_draft, "field 'gvDesignOrderDraft'", MeasuredGridView.class);
    target.llDesignOrderDraft = finder.findRequiredViewAsType(source, R.id.ll_design_order_draft, "field 'llDesignOrderDraft'", LinearLayout.class);
    target.gvDesignOrderBlue = finder.findRequiredViewAsType(source, R.id.gv_design_order_blue, "field 'gvDesignOrderBlue'", MeasuredGridView.class);
    target.llDesignOrderBlue = finder.findRequiredViewAsType(source, R.id.ll_design_order_blue, "field 'llDesignOrderBlue'", LinearLayout.class);
    target.tvItemAddress = finder.findRequiredViewAsType(source, R.id.tv_item_address, "field 'tvItemAddress'", TextView.class);
    target.tvItemDate = finder.findRequiredViewAsType(source, R.id.tv_item_date, "field 'tvItemDate'", TextView.class);
    target.tvItemArea = finder.findRequiredViewAsType(source, R.id.tv_item_area, "field 'tvItemArea'", TextView.class);
    target.tvItemStyle = finder.findRequiredViewAsType(source, R.id.tv_item_style, "field 'tvItemStyle'", TextView.class);
    target.tvItemFee = finder.findRequiredViewAsType(source, R.id.tv_item_fee, "field 'tvItemFee'", TextView.class);
    target.tvItemCate = finder.findRequiredViewAsType(source, R.id.tv_item_cate, "field 'tvItemCate'", TextView.class);
    target.tvItemPayDj = finder.findRequiredViewAsType(source, R.id.tv_item_pay_dj, "field 'tvItemPayDj'", TextView.class);
    target.tvItemPayKgk = finder.findRequiredViewAsType(source, R.id.tv_item_pay_kgk, "field 'tvItemPayKgk'", TextView.class);
    target.tvItemOwnerHint = finder.findRequiredViewAsType(source, R.id.tv_item_owner_hint, "field 'tvItemOwnerHint'", TextView.class);
    target.ivItemPortrait = finder.findRequiredViewAsType(source, R.id.iv_item_portrait, "field 'ivItemPortrait'", CircleImageView.class);
    target.tvItemName = finder.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.ivItemChat = finder.findRequiredViewAsType(source, R.id.iv_item_chat, "field 'ivItemChat'", ImageView.class);
    target.tvItemPhone = finder.findRequiredViewAsType(source, R.id.tv_item_phone, "field 'tvItemPhone'", TextView.class);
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
    // The field is read once. The check below turns a repeated unbind into an
    // IllegalStateException rather than a NullPointerException on the first assignment.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the fragment's references to views of a layout that is going away.
    // This list mirrors the constructor one for one, so any field bound there must also be cleared
    // here.
    target.tvDesignOrderFinishBill = null;
    target.tvDesignOrderFinishWorkTable = null;
    target.llDesignOrderFinishBottom = null;
    target.gvDesignOrderMeasure = null;
    target.llDesignOrderMeasure = null;
    target.gvDesignOrderDraft = null;
    target.llDesignOrderDraft = null;
    target.gvDesignOrderBlue = null;
    target.llDesignOrderBlue = null;
    target.tvItemAddress = null;
    target.tvItemDate = null;
    target.tvItemArea = null;
    target.tvItemStyle = null;
    target.tvItemFee = null;
    target.tvItemCate = null;
    target.tvItemPayDj = null;
    target.tvItemPayKgk = null;
    target.tvItemOwnerHint = null;
    target.ivItemPortrait = null;
    target.tvItemName = null;
    target.ivItemChat = null;
    target.tvItemPhone = null;
    target.tvRepairOrderHint = null;
    target.tvItemStatus = null;
    target.tvItemNo = null;
    target.tvItemCreateTime = null;
    target.tvItemPayTime = null;
    target.tvItemPayWay = null;
    target.tvDesignerOrderBottomHint = null;

    // Clearing the target last sets up the guard above for any later call and releases the
    // binder's own reference to the fragment.
    this.target = null;
  }
}
