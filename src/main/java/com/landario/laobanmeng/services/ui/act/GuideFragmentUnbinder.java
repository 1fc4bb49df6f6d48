/*
 * Looks up the guide image and the start text of a GuideFragment when constructed and clears both
 * fields again in unbind.
 */
package com.landario.laobanmeng.services.ui.act;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.landario.laobanmeng.services.R;

public class GuideFragmentUnbinder<T extends GuideFragment> implements Unbinder {
  protected T target;

  public GuideFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout missing
    // either view fails at bind time instead of on first use.
    target.ivGuide = finder.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    target.tvGuideStart = finder.findRequiredViewAsType(source, R.id.tv_guide_start, "field 'tvGuideStart'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGuide = null;
    target.tvGuideStart = null;

    this.target = null;
  }
}
