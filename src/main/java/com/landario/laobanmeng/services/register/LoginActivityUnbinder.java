/*
 * Binds the login screen onto a LoginActivity: two images, the phone and password inputs, and four
 * click sources that all call target.onClick(View). Three of those click sources (back, forget,
 * register) are wired for clicks only and get no field on the target, so this class holds the only
 * references needed to detach their listeners in unbind. A failed lookup throws from the Finder
 * with the quoted description in the message, which stops construction.
 */
package com.landario.laobanmeng.services.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

/**
 * 描 述: 注册/登录-登录
 */
public class LoginActivityUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    private View loginView;

    private View backView;

    private View forgetView;

    private View registerView;

    public LoginActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.iv_login_bg = finder.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'iv_login_bg'", ImageView.class);
        target.iv_login_back = finder.findRequiredViewAsType(source, R.id.iv_login_back, "field 'iv_login_back'", ImageView.class);
        target.phoneEdit = finder.findRequiredViewAsType(source, R.id.et_login_phone, "field 'phoneEdit'", EditText.class);
        target.pwEdit = finder.findRequiredViewAsType(source, R.id.et_login_pw, "field 'pwEdit'", EditText.class);
        View view;
        // Finding the view once and then casting it lets a single lookup serve both the loginText
        // field and the click listener.
        view = finder.findRequiredView(source, R.id.tv_login_login, "field 'loginText' and method 'onClick'");
        target.loginText = finder.castView(view, R.id.tv_login_login, "field 'loginText'", TextView.class);
        this.loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // fl_login_back is looked up as a plain View because only its click is bound, so no type
        // check is made.
        view = finder.findRequiredView(source, R.id.fl_login_back, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login_forget, "method 'onClick'");
        this.forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login_register, "method 'onClick'");
        this.registerView = view;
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
        // A null target means unbind already ran, so a second call throws instead of touching the
        // cleared view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_login_bg = null;
        target.iv_login_back = null;
        target.phoneEdit = null;
        target.pwEdit = null;
        target.loginText = null;

        // Each anonymous listener captures target, so clearing it removes the link from the
        // still-live view back to the activity.
        loginView.setOnClickListener(null);
        loginView = null;
        backView.setOnClickListener(null);
        backView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        this.target = null;
    }
}
