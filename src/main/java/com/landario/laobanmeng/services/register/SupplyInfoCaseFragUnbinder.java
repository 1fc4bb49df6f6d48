/*
 * Binds the supply-side case-upload fragment: a GridView, a case-name input and a next text whose
 * click calls target.onClick() with no arguments. unbind nulls all three target fields, then
 * detaches the listener through nextView and clears target, so a later unbind throws
 * IllegalStateException.
 */
package com.landario.laobanmeng.services.register;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

/**
 * 描 述: 注册/登录 - 注册页面  供应方向-案例上传
 */
public class SupplyInfoCaseFragUnbinder<T extends SupplyInfoCaseFrag> implements Unbinder {
    protected T target;

    private View nextView;

    public SupplyInfoCaseFragUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // gv_supply_info_case must be a GridView in the layout; any other type fails the cast
        // check here.
        target.gv_supply_info_case = finder.findRequiredViewAsType(source, R.id.gv_supply_info_case, "field 'gv_supply_info_case'", GridView.class);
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
        // No listener goes on the case-name input; it is bound as a field only.
        target.et_supply_info_casename = finder.findRequiredViewAsType(source, R.id.et_supply_info_casename, "field 'et_supply_info_casename'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gv_supply_info_case = null;
        target.tv_supply_info_next = null;
        target.et_supply_info_casename = null;

        // Listener removal goes through nextView because target.tv_supply_info_next was nulled
        // just above.
        nextView.setOnClickListener(null);
        nextView = null;
        this.target = null;
    }
}
