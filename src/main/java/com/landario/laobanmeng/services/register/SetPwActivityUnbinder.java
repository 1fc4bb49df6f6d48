/*
 * Binds the forget-password set-password screen to SetPwActivity: two password inputs and the
 * finish text, whose click calls target.onClick() without the view. The finish view is held in
 * finishView as well as in target.tv_set_pw_finish, so unbind can detach its listener separately
 * from the target's fields.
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
 * 描 述: 注册/登录- 忘记密码-设置密码
 */
public class SetPwActivityUnbinder<T extends SetPwActivity> implements Unbinder {
    protected T target;

    private View finishView;

    public SetPwActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.et_set_pw_first = finder.findRequiredViewAsType(source, R.id.et_set_pw_first, "field 'et_set_pw_first'", EditText.class);
        target.et_set_pw_confirm = finder.findRequiredViewAsType(source, R.id.et_set_pw_confirm, "field 'et_set_pw_confirm'", EditText.class);
        View view;
        // One findRequiredView lookup feeds both the typed field, via castView, and the listener,
        // so the view is resolved only once.
        view = finder.findRequiredView(source, R.id.tv_set_pw_finish, "field 'tv_set_pw_finish' and method 'onClick'");
        target.tv_set_pw_finish = finder.castView(view, R.id.tv_set_pw_finish, "field 'tv_set_pw_finish'", TextView.class);
        this.finishView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_set_pw_first = null;
        target.et_set_pw_confirm = null;
        target.tv_set_pw_finish = null;

        // Clearing the listener matters because it captures target; leaving it set would keep the
        // activity reachable from the view.
        finishView.setOnClickListener(null);
        finishView = null;
        this.target = null;
    }
}
