/*
 * Fills the demand-detail activity's nine view fields by looking each one up by id in source and
 * casting it to the field's type, and clears them again later. Every lookup is required, so a
 * layout that lacks one of these ids fails at bind time, with the field name in the message.
 * unbind nulls every field and then the target.
 */
package com.landario.laobanmeng.services.designer.demand;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

public class DesignerDemandInfoActivityBinder<T extends DesignerDemandInfoActivity> implements Unbinder {
  protected T target;

  public DesignerDemandInfoActivityBinder(T target, Finder finder, Object source) {
    // The target is kept only so that unbind can reach the same fields.
    this.target = target;

    target.ll_designer_demand_info_bottom = finder.findRequiredViewAsType(source, R.id.ll_designer_demand_info_bottom, "field 'll_designer_demand_info_bottom'", LinearLayout.class);
    target.tv_designer_demand_info_commit = finder.findRequiredViewAsType(source, R.id.tv_designer_demand_info_commit, "field 'tv_designer_demand_info_commit'", TextView.class);
    target.tv_item_address = finder.findRequiredViewAsType(source, R.id.tv_item_address, "field 'tv_item_address'", TextView.class);
    target.tv_item_area = finder.findRequiredViewAsType(source, R.id.tv_item_area, "field 'tv_item_area'", TextView.class);
    target.tv_item_style = finder.findRequiredViewAsType(source, R.id.tv_item_style, "field 'tv_item_style'", TextView.class);
    target.tv_item_budget = finder.findRequiredViewAsType(source, R.id.tv_item_budget, "field 'tv_item_budget'", TextView.class);
    target.tv_item_type = finder.findRequiredViewAsType(source, R.id.tv_item_type, "field 'tv_item_type'", TextView.class);
    target.iv_item_portrait = finder.findRequiredViewAsType(source, R.id.iv_item_portrait, "field 'iv_item_portrait'", CircleImageView.class);
    target.tv_item_name = finder.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tv_item_name'", TextView.class);
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.ll_designer_demand_info_bottom = null;
    target.tv_designer_demand_info_commit = null;
    target.tv_item_address = null;
    target.tv_item_area = null;
    target.tv_item_style = null;
    target.tv_item_budget = null;
    target.tv_item_type = null;
    target.iv_item_portrait = null;
    target.tv_item_name = null;
    // Dropping the target makes a repeated unbind return at the null check above.
    target = null;
  }
}
