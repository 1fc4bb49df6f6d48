/*
 * Binds twenty-three view fields of a SupervisorOrderInfoFrag to views in the source by id, and
 * nulls them all again on unbind. No click listeners are attached here, so unbind only clears the
 * fields and the target reference. Calling unbind a second time throws.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.ui.view.MeasuredListView;

public class SupervisorOrderInfoFragBinder<T extends SupervisorOrderInfoFrag> implements Unbinder {
    protected T target;

    /**
     * Lookups run in the order written. If an id is missing, findRequiredViewAsType throws, and
     * fields already assigned by earlier lines stay set on the target.
     */
    public SupervisorOrderInfoFragBinder(final T target, Finder finder, Object source) {
        this.target = target;

        // The quoted field names are used only in the error message when a view is missing or has
        // the wrong type, so renaming a field means updating its string too.
        target.tvDesignOrderFinishBill = finder.findRequiredViewAsType(source, R.id.tv_design_order_finish_bill, "field 'tvDesignOrderFinishBill'", TextView.class);
        target.tvDesignOrderFinishWorkTable = finder.findRequiredViewAsType(source, R.id.tv_design_order_finish_work_table, "field 'tvDesignOrderFinishWorkTable'", TextView.class);
        target.llDesignOrderFinishBottom = finder.findRequiredViewAsType(source, R.id.ll_design_order_finish_bottom, "field 'llDesignOrderFinishBottom'", LinearLayout.class);
        // Here and for lvSupervisorOrderWork the expected class is a project view type, so the
        // layout must hold that class or a subclass of it at this id, or the type check fails.
        target.gvDesignOrderBlue = finder.findRequiredViewAsType(source, R.id.gv_design_order_blue, "field 'gvDesignOrderBlue'", MeasuredGridView.class);
        target.llDesignOrderBlue = finder.findRequiredViewAsType(source, R.id.ll_design_order_blue, "field 'llDesignOrderBlue'", LinearLayout.class);
        target.tvDesignOrderWorkEdit = finder.findRequiredViewAsType(source, R.id.tv_design_order_work_edit, "field 'tvDesignOrderWorkEdit'", TextView.class);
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
        // MeasuredListView, like MeasuredGridView above, is only checked by type here; this binder
        // sets no adapter or data on it.
        target.lvSupervisorOrderWork = finder.findRequiredViewAsType(source, R.id.lv_supervisor_order_work, "field 'lvSupervisorOrderWork'", MeasuredListView.class);
        target.llSupervisorOrderWorkList = finder.findRequiredViewAsType(source, R.id.ll_supervisor_order_work_list, "field 'llSupervisorOrderWorkList'", LinearLayout.class);
        target.tvDesignerOrderBottomHint = finder.findRequiredViewAsType(source, R.id.tv_designer_order_bottom_hint, "field 'tvDesignerOrderBottomHint'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind clears target last, so this check turns a repeated call into an
        // IllegalStateException instead of a silent second pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is nulled here, so the fragment stops holding its
        // views after unbind; a field added to one list must also be added to the other.
        target.tvDesignOrderFinishBill = null;
        target.tvDesignOrderFinishWorkTable = null;
        target.llDesignOrderFinishBottom = null;
        target.gvDesignOrderBlue = null;
        target.llDesignOrderBlue = null;
        target.tvDesignOrderWorkEdit = null;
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
        target.lvSupervisorOrderWork = null;
        target.llSupervisorOrderWorkList = null;
        target.tvDesignerOrderBottomHint = null;

        // Dropping the target also stops the binder itself from referencing the fragment.
        this.target = null;
    }
}
