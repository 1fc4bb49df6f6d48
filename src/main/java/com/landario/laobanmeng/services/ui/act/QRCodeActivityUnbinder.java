/*
 * Binds the QR code screen's avatar and QR code image into a QRCodeActivity when constructed and
 * clears both in unbind.
 */
package com.landario.laobanmeng.services.ui.act;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

public class QRCodeActivityUnbinder<T extends QRCodeActivity> implements Unbinder {
  protected T target;

  public QRCodeActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The avatar is checked against CircleImageView, so the layout must use that class for this
    // id, not a plain ImageView.
    target.ivQrCodeAvatar = finder.findRequiredViewAsType(source, R.id.iv_qr_code_avatar, "field 'ivQrCodeAvatar'", CircleImageView.class);
    target.ivQrCode = finder.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivQrCodeAvatar = null;
    target.ivQrCode = null;

    this.target = null;
  }
}
