/*
 * Binds the supply-side design-type fragment onto SupplyInfoDesignTypeFrag: a SupplyInfoItemView,
 * the next text and two hint TextViews. Only the next text gets a listener, and it calls the
 * fragment's no-argument onClick(), so the fragment cannot learn which view fired. unbind clears
 * the four fields, removes the one listener through nextView and nulls target.
 */
package com.landario.laobanmeng.services.register;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.SupplyInfoItemView;

/**
 * 描 述: 注册/登录 - 注册页面   供应方向-设计类型
 */
public class SupplyInfoDesignTypeFragUnbinder<T extends SupplyInfoDesignTypeFrag> implements Unbinder {
    protected T target;

    /**
     * Holds the next view past the point where unbind nulls target.tv_supply_info_next, so its
     * listener can still be cleared.
     */
    private View nextView;

    public SupplyInfoDesignTypeFragUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.ll_supply_info_item = finder.findRequiredViewAsType(source, R.id.ll_supply_info_item, "field 'll_supply_info_item'", SupplyInfoItemView.class);
        View view;
        view = finder.findRequiredView(source, R.id.tv_supply_info_next, "field 'tv_supply_info_next' and method 'onClick'");
        target.tv_supply_info_next = finder.castView(view, R.id.tv_supply_info_next, "field 'tv_supply_info_next'", TextView.class);
        this.nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        // Hint views are bound after the listener is set; a missing hint still stops construction
        // with a Finder exception.
        target.tv_supply_info_hint_1 = finder.findRequiredViewAsType(source, R.id.tv_supply_info_hint_1, "field 'tv_supply_info_hint_1'", TextView.class);
        target.tv_supply_info_hint_2 = finder.findRequiredViewAsType(source, R.id.tv_supply_info_hint_2, "field 'tv_supply_info_hint_2'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_supply_info_item = null;
        target.tv_supply_info_next = null;
        target.tv_supply_info_hint_1 = null;
        target.tv_supply_info_hint_2 = null;

        nextView.setOnClickListener(null);
        nextView = null;
        this.target = null;
    }
}
