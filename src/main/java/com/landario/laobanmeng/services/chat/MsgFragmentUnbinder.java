/*
 * Binds and releases MsgFragment's conversationListView. The constructor uses the Finder to look
 * up R.id.list in the source as an EaseConversationList and stores it in the target. unbind clears
 * that field and then the target reference.
 */
package com.landario.laobanmeng.services.chat;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.hyphenate.easeui.widget.EaseConversationList;
import com.landario.laobanmeng.services.R;

public class MsgFragmentUnbinder<T extends MsgFragment> implements Unbinder {
  protected T target;

  public MsgFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the view is absent, so the layout must
    // contain R.id.list.
    target.conversationListView = finder.findRequiredViewAsType(source, R.id.list, "field 'conversationListView'", EaseConversationList.class);
  }

  @Override
  public void unbind() {
    // The bound view and the target reference are both dropped.
    if (target != null) target.conversationListView = null;
    target = null;
  }

}
