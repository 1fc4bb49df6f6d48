/*
 * Stand-in for EaseUI (the Hyphenate UI kit, not served here): only the click listener type the app
 * uses for its own conversation list.
 */
package com.hyphenate.easeui.ui;

import com.hyphenate.chat.EMConversation;

public class EaseConversationListFragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }
}
