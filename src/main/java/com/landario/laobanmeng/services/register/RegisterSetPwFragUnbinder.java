/*
 * Binds the set-password step of registration: two password inputs and a finish text whose click
 * calls target.onClick() with no arguments. finishView holds the clicked view separately, so
 * unbind can remove the listener after clearing tv_register_finish.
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
 * 描 述: 注册/登录-注册-设置密码页面
 */
public class RegisterSetPwFragUnbinder<T extends RegisterSetPwFrag> implements Unbinder {
    protected T target;

    private View finishView;

    public RegisterSetPwFragUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.tv_register_finish, "field 'tv_register_finish' and method 'onClick'");
        target.tv_register_finish = finder.castView(view, R.id.tv_register_finish, "field 'tv_register_finish'", TextView.class);
        this.finishView = view;
        // The clicked view is dropped here because the target's onClick takes no parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        // Bound after the listener is attached; if either input is missing, the Finder throws and
        // the constructor does not finish.
        target.et_register_pw_first = finder.findRequiredViewAsType(source, R.id.et_register_pw_first, "field 'et_register_pw_first'", EditText.class);
        target.et_register_pw_confirm = finder.findRequiredViewAsType(source, R.id.et_register_pw_confirm, "field 'et_register_pw_confirm'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_register_finish = null;
        target.et_register_pw_first = null;
        target.et_register_pw_confirm = null;

        // Removing the listener releases the captured target from the view.
        finishView.setOnClickListener(null);
        finishView = null;
        this.target = null;
    }
}
