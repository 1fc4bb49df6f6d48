package com.landario.laobanmeng.services.ui.act;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 聊天界面. ChatActivity hands it the argument userId, which EaseChatFragment reads
 * to open the conversation with that user; the activity, as its helper, sets each outgoing
 * message's attributes.
 */
public class ChatFragment extends EaseChatFragment {
}
