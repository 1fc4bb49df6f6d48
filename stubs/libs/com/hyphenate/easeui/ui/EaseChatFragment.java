/*
 * Stand-in for EaseUI (the Hyphenate UI kit, not served here): a plain single-chat screen with the peer
 * in the argument "userId": the conversation's messages, an input and a send button that sends a text
 * message through EMClient, after the helper has set its attributes. Only the members called.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

    /**
     * EaseUI's own fragment also calls the avatar, chat-details, extend-menu and custom-row hooks.
     * This stub calls only onSetMessageAttributes and the two bubble-click callbacks, and it
     * ignores the boolean that onMessageBubbleClick returns.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    private String toChatUsername;
    private ListView messageList;
    private EditText inputView;
    private EaseChatFragmentHelper chatFragmentHelper;
    private final List<EMMessage> messages = new ArrayList<>();
    private ArrayAdapter<EMMessage> adapter;

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Only a single chat with this peer is shown, and no chat type is read, so group chats are
        // not handled as they are in EaseUI.
        toChatUsername = args == null ? null : args.getString("userId");

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new ListView(getContext());
        adapter = new ArrayAdapter<EMMessage>(getContext(), android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                boolean mine = TextUtils.equals(message.getFrom(), EMClient.getInstance().getCurrentUser());
                row.setGravity(mine ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.START | Gravity.CENTER_VERTICAL);
                row.setText(nickOf(message.getFrom()) + ": " + EaseCommonUtils.getMessageDigest(message, getContext()));
                return row;
            }
        };
        messageList.setAdapter(adapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleClick(messages.get(position));
                }
            }
        });
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(messages.get(position));
                }
                return true;
            }
        });
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getContext());
        inputView = new EditText(getContext());
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputView.getText().toString());
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Messages load only here and after a send. Unlike EaseUI's fragment, this stub registers
        // no message listener, so messages that arrive while the screen is open appear only on the
        // next resume.
        refreshMessages();
    }

    private void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content.trim()) || toChatUsername == null) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        inputView.setText("");
        refreshMessages();
    }

    /**
     * Shows the conversation's messages and marks them read.
     */
    private void refreshMessages() {
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
    }

    private String nickOf(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username);
        return user == null ? username : user.getNick();
    }
}
