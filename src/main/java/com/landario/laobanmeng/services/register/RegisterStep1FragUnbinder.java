/*
 * Binds the type-selection step of registration: the ViewPager mViewPager and the next text, whose
 * click calls target.onClick() without passing the view. unbind clears both fields and the
 * listener, and a second unbind throws.
 */
package com.landario.laobanmeng.services.register;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

/**
 * 描 述: 注册/登录-注册-选择类型页面
 */
public class RegisterStep1FragUnbinder<T extends RegisterStep1Frag> implements Unbinder {
    protected T target;

    private View nextView;

    public RegisterStep1FragUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // vp_step1_container must be a support-library ViewPager, which findRequiredViewAsType
        // checks before assigning.
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_step1_container, "field 'mViewPager'", ViewPager.class);
        View view;
        view = finder.findRequiredView(source, R.id.tv_step1_next, "field 'nextText' and method 'onClick'");
        target.nextText = finder.castView(view, R.id.tv_step1_next, "field 'nextText'", TextView.class);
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
        // Guards against a double unbind, keyed on target being nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.nextText = null;

        // nextView outlives target.nextText here only so the listener can be removed.
        nextView.setOnClickListener(null);
        nextView = null;
        this.target = null;
    }
}
