/*
 * Binds ProductInfoFrag's single list view by id and clears it on unbind. The lookup throws if the
 * layout lacks rv_product_info or the view is not an XRecyclerView. A second unbind throws because
 * target is already null.
 */
package com.landario.laobanmeng.services.shop.manager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

public class ProductInfoFragUnbinder<T extends ProductInfoFrag> implements Unbinder {
  protected T target;

  public ProductInfoFragUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rv_product_info = finder.findRequiredViewAsType(source, R.id.rv_product_info, "field 'rv_product_info'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_product_info = null;

    this.target = null;
  }
}
