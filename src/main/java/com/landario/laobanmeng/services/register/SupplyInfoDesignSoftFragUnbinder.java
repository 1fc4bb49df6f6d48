/*
 * Binds the supply-side fragment's custom SupplyInfoItemView and next text onto
 * SupplyInfoDesignSoftFrag, and routes the next click to the no-argument target.onClick(). The
 * same ids, ll_supply_info_item and tv_supply_info_next, are also bound by the design-style and
 * design-type unbinders, each against its own fragment.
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
 * 描 述: 注册/登录 - 注册页面   供应方向
 */
public class SupplyInfoDesignSoftFragUnbinder<T extends SupplyInfoDesignSoftFrag> implements Unbinder {
    protected T target;

    private View nextView;

    public SupplyInfoDesignSoftFragUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType checks that the view under this id is a SupplyInfoItemView, so
        // the layout must use that custom view.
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
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, since target was nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_supply_info_item = null;
        target.tv_supply_info_next = null;

        nextView.setOnClickListener(null);
        nextView = null;
        this.target = null;
    }
}
