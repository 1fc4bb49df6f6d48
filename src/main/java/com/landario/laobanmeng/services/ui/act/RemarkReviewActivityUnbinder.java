/*
 * Binds the eight views of a RemarkReviewActivity and its point format string when constructed;
 * unbind nulls the eight view fields and the target, so a second unbind throws. The format string
 * comes from the Resources passed in and is left set after unbind.
 */
package com.landario.laobanmeng.services.ui.act;

import android.content.res.Resources;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.view.CircleImageView;

public class RemarkReviewActivityUnbinder<T extends RemarkReviewActivity> implements Unbinder {
  protected T target;

  public RemarkReviewActivityUnbinder(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.ratingbar = finder.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    target.txtPoint = finder.findRequiredViewAsType(source, R.id.txtPoint, "field 'txtPoint'", TextView.class);
    // edtContent is checked as a TextView, matching the activity's field type, so an EditText in
    // the layout also passes.
    target.edtContent = finder.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", TextView.class);
    target.ivRemarkAvatar = finder.findRequiredViewAsType(source, R.id.iv_remark_avatar, "field 'ivRemarkAvatar'", CircleImageView.class);
    target.tvRemarkTime = finder.findRequiredViewAsType(source, R.id.tv_remark_time, "field 'tvRemarkTime'", TextView.class);
    target.tvRemarkName = finder.findRequiredViewAsType(source, R.id.tv_remark_name, "field 'tvRemarkName'", TextView.class);
    target.slRemarkContent = finder.findRequiredViewAsType(source, R.id.sl_remark_content, "field 'slRemarkContent'", ScrollView.class);
    target.tvRemarkEmpty = finder.findRequiredViewAsType(source, R.id.tv_remark_empty, "field 'tvRemarkEmpty'", TextView.class);
    // The Resources are passed in by RemarkReviewActivity_ViewBinder, which reads them from the
    // context of the bound source.
    target.remark_point_format = res.getString(R.string.remark_point_format);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ratingbar = null;
    target.txtPoint = null;
    target.edtContent = null;
    target.ivRemarkAvatar = null;
    target.tvRemarkTime = null;
    target.tvRemarkName = null;
    target.slRemarkContent = null;
    target.tvRemarkEmpty = null;

    this.target = null;
  }
}
