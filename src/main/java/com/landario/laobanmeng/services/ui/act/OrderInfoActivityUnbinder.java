/*
 * Connects the order detail screen's twenty-two views to OrderInfoActivity fields when constructed
 * and releases them in unbind. The constructor and unbind walk the same field list in the same
 * order, so a field added to one must be added to the other, or the activity keeps a view after
 * unbind. Every lookup is required: if an id is missing from the layout, binding stops with an
 * exception at that view and the fields after it stay unset.
 */
package com.landario.laobanmeng.services.ui.act;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.MeasuredListView;

public class OrderInfoActivityUnbinder<T extends OrderInfoActivity> implements Unbinder {
  protected T target;

  public OrderInfoActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.flOrderInfoBottom = finder.findRequiredViewAsType(source, R.id.fl_order_info_bottom, "field 'flOrderInfoBottom'", FrameLayout.class);
    target.flOrderInfoTop = finder.findRequiredViewAsType(source, R.id.fl_order_info_top, "field 'flOrderInfoTop'", FrameLayout.class);
    // The detail and payment sections keep snake_case field names that match their ids; unbind
    // clears them under the same names.
    target.ll_order_info_detail = finder.findRequiredViewAsType(source, R.id.ll_order_info_detail, "field 'll_order_info_detail'", LinearLayout.class);
    target.ll_order_info_pay = finder.findRequiredViewAsType(source, R.id.ll_order_info_pay, "field 'll_order_info_pay'", LinearLayout.class);
    // Ids and field names differ in style here, for example tv_item_address becomes tvItemAddress,
    // and the quoted text names the field, so a lookup error reports the field rather than the id.
    target.tvItemAddress = finder.findRequiredViewAsType(source, R.id.tv_item_address, "field 'tvItemAddress'", TextView.class);
    target.tvItemArea = finder.findRequiredViewAsType(source, R.id.tv_item_area, "field 'tvItemArea'", TextView.class);
    target.tvItemStyle = finder.findRequiredViewAsType(source, R.id.tv_item_style, "field 'tvItemStyle'", TextView.class);
    target.tvItemFee = finder.findRequiredViewAsType(source, R.id.tv_item_fee, "field 'tvItemFee'", TextView.class);
    target.tvItemCate = finder.findRequiredViewAsType(source, R.id.tv_item_cate, "field 'tvItemCate'", TextView.class);
    target.tvItemMeasure = finder.findRequiredViewAsType(source, R.id.tv_item_measure, "field 'tvItemMeasure'", TextView.class);
    target.tvRepairOrderHint = finder.findRequiredViewAsType(source, R.id.tv_repair_order_hint, "field 'tvRepairOrderHint'", TextView.class);
    target.tvItemStatus = finder.findRequiredViewAsType(source, R.id.tv_item_status, "field 'tvItemStatus'", TextView.class);
    target.tvItemNo = finder.findRequiredViewAsType(source, R.id.tv_item_no, "field 'tvItemNo'", TextView.class);
    target.tvItemCreateTime = finder.findRequiredViewAsType(source, R.id.tv_item_create_time, "field 'tvItemCreateTime'", TextView.class);
    target.tvItemPayTime = finder.findRequiredViewAsType(source, R.id.tv_item_pay_time, "field 'tvItemPayTime'", TextView.class);
    target.tvItemPayWay = finder.findRequiredViewAsType(source, R.id.tv_item_pay_way, "field 'tvItemPayWay'", TextView.class);
    target.tv_order_info_bottom_hint = finder.findRequiredViewAsType(source, R.id.tv_order_info_bottom_hint, "field 'tv_order_info_bottom_hint'", TextView.class);
    // The owner, designer and supervisor layouts are bound under names unlike their ids, such as
    // ll_order_info_owner into ownerLayout, so searching by field name will not find the id.
    target.ownerLayout = finder.findRequiredViewAsType(source, R.id.ll_order_info_owner, "field 'ownerLayout'", LinearLayout.class);
    target.designerLayout = finder.findRequiredViewAsType(source, R.id.ll_order_info_designer, "field 'designerLayout'", LinearLayout.class);
    target.supervisorLayout = finder.findRequiredViewAsType(source, R.id.ll_order_info_supervisor, "field 'supervisorLayout'", LinearLayout.class);
    // The work list is checked against the app's MeasuredListView, so a plain ListView under this
    // id would fail the type check.
    target.lv_order_info_work = finder.findRequiredViewAsType(source, R.id.lv_order_info_work, "field 'lv_order_info_work'", MeasuredListView.class);
    target.ll_order_info_work = finder.findRequiredViewAsType(source, R.id.ll_order_info_work, "field 'll_order_info_work'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, because target was set to null at the end of that call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flOrderInfoBottom = null;
    target.flOrderInfoTop = null;
    target.ll_order_info_detail = null;
    target.ll_order_info_pay = null;
    target.tvItemAddress = null;
    target.tvItemArea = null;
    target.tvItemStyle = null;
    target.tvItemFee = null;
    target.tvItemCate = null;
    target.tvItemMeasure = null;
    target.tvRepairOrderHint = null;
    target.tvItemStatus = null;
    target.tvItemNo = null;
    target.tvItemCreateTime = null;
    target.tvItemPayTime = null;
    target.tvItemPayWay = null;
    target.tv_order_info_bottom_hint = null;
    target.ownerLayout = null;
    target.designerLayout = null;
    target.supervisorLayout = null;
    target.lv_order_info_work = null;
    target.ll_order_info_work = null;

    // Dropped last, so this object no longer refers to the activity and a repeated call is caught
    // by the check above.
    this.target = null;
  }
}
