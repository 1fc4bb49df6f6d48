/*
 * Binds the registration-details fragment: four EditText fields plus five clickable views (code
 * text, QR image, check image, protocol text, next text), each stored both on the target and in a
 * private field here. Every click listener forwards the clicked view to target.onclick, so one
 * handler serves all five. unbind reverses the constructor in two passes, first the nine target
 * fields and then the five listeners, and leaves this instance unusable.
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
 * Binds five inputs and five click sources. All clicks go to the lowercase onclick(View), which
 * must branch on the view's id.
 */
public class RegisterInfoFragUnbinder<T extends RegisterInfoFrag> implements Unbinder {
    /**
     * Set by the constructor and nulled last in unbind; that null is what makes a repeated unbind
     * throw.
     */
    protected T target;

    /**
     * The five View fields mirror the clickable target fields so the listeners can still be
     * detached after those target fields are cleared.
     */
    private View codeView;

    private View qrcodeView;

    private View checkView;

    private View protocolView;

    private View nextView;

    public RegisterInfoFragUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.etRegisterInfoName = finder.findRequiredViewAsType(source, R.id.et_register_info_name, "field 'etRegisterInfoName'", EditText.class);
        View view;
        // The description names both the field and the method, so a missing view reports every
        // binding that depends on it.
        view = finder.findRequiredView(source, R.id.tv_register_info_code, "field 'tvRegisterInfoCode' and method 'onclick'");
        target.tvRegisterInfoCode = finder.castView(view, R.id.tv_register_info_code, "field 'tvRegisterInfoCode'", TextView.class);
        this.codeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each of the five listeners makes this same call; only v differs.
                target.onclick(v);
            }
        });
        // Plain inputs need no listener, so findRequiredViewAsType finds and type-checks them in
        // one call.
        target.etRegisterInfoCode = finder.findRequiredViewAsType(source, R.id.et_register_info_code, "field 'etRegisterInfoCode'", EditText.class);
        target.etRegisterInfoEmail = finder.findRequiredViewAsType(source, R.id.et_register_info_email, "field 'etRegisterInfoEmail'", EditText.class);
        target.etRegisterInfoRecommend = finder.findRequiredViewAsType(source, R.id.et_register_info_recommend, "field 'etRegisterInfoRecommend'", EditText.class);
        view = finder.findRequiredView(source, R.id.iv_register_info_qrcode, "field 'ivRegisterInfoQrcode' and method 'onclick'");
        target.ivRegisterInfoQrcode = finder.castView(view, R.id.iv_register_info_qrcode, "field 'ivRegisterInfoQrcode'", ImageView.class);
        this.qrcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // ivRegisterCheck must be an ImageView; castView throws if the layout has another view
        // type under this id.
        view = finder.findRequiredView(source, R.id.iv_register_check, "field 'ivRegisterCheck' and method 'onclick'");
        target.ivRegisterCheck = finder.castView(view, R.id.iv_register_check, "field 'ivRegisterCheck'", ImageView.class);
        this.checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_register_protocol, "field 'tvRegisterProtocol' and method 'onclick'");
        target.tvRegisterProtocol = finder.castView(view, R.id.tv_register_protocol, "field 'tvRegisterProtocol'", TextView.class);
        this.protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_register_next, "field 'tvRegisterNext' and method 'onclick'");
        target.tvRegisterNext = finder.castView(view, R.id.tv_register_next, "field 'tvRegisterNext'", TextView.class);
        this.nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Reading the field into a local first lets the rest of the method work on that one
        // reference while this.target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etRegisterInfoName = null;
        target.tvRegisterInfoCode = null;
        target.etRegisterInfoCode = null;
        target.etRegisterInfoEmail = null;
        target.etRegisterInfoRecommend = null;
        target.ivRegisterInfoQrcode = null;
        target.ivRegisterCheck = null;
        target.tvRegisterProtocol = null;
        target.tvRegisterNext = null;

        // Detach before nulling, because after codeView is set to null there is no way back to the
        // view to remove its listener.
        codeView.setOnClickListener(null);
        codeView = null;
        qrcodeView.setOnClickListener(null);
        qrcodeView = null;
        checkView.setOnClickListener(null);
        checkView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        this.target = null;
    }
}
