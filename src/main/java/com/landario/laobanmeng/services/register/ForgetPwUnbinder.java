/*
 * Wires the forget-password screen's two text inputs and two clickable text views onto a
 * ForgetPwActivity, and later undoes that wiring. The constructor finds each view in source
 * through the Finder, writes it into the target's fields and routes both clicks to
 * target.onClick(View). unbind clears the same fields and listeners, and works only once per
 * instance.
 */
package com.landario.laobanmeng.services.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

/**
 * 描 述: 注册/登录 ： -忘记密码
 */
public class ForgetPwUnbinder<T extends ForgetPwActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null here as the already-unbound
     * marker.
     */
    protected T target;

    /**
     * Kept so unbind can still detach the listener after target.getCodeText has been nulled.
     */
    private View getCodeView;

    private View nextView;

    public ForgetPwUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.nameEdit = finder.findRequiredViewAsType(source, R.id.et_forget_name, "field 'nameEdit'", EditText.class);
        target.codeEdit = finder.findRequiredViewAsType(source, R.id.et_forget_code, "field 'codeEdit'", EditText.class);
        View view;
        view = finder.findRequiredView(source, R.id.tv_forget_code, "field 'getCodeText' and method 'onClick'");
        target.getCodeText = finder.castView(view, R.id.tv_forget_code, "field 'getCodeText'", TextView.class);
        this.getCodeView = view;
        // Both clickable views share one handler that receives the clicked view, so target.onClick
        // must tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_forget_next, "field 'tv_forget_next' and method 'onClick'");
        target.tv_forget_next = finder.castView(view, R.id.tv_forget_next, "field 'tv_forget_next'", TextView.class);
        this.nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameEdit = null;
        target.codeEdit = null;
        target.getCodeText = null;
        target.tv_forget_next = null;

        getCodeView.setOnClickListener(null);
        getCodeView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        this.target = null;
    }
}
