/*
 * Binds the protocol page's WebView into ProtocolActivity.wv_protocol and nulls it on unbind. No
 * click handling is set up, so unbind only clears that field and the target.
 */
package com.landario.laobanmeng.services.register;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class ProtocolActivityUnbinder<T extends ProtocolActivity> implements Unbinder {
    protected T target;

    public ProtocolActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.wv_protocol = finder.findRequiredViewAsType(source, R.id.wv_protocol, "field 'wv_protocol'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wv_protocol = null;

        this.target = null;
    }
}
