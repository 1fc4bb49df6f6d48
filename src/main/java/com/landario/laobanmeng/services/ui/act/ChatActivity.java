/*
 * Hosts the chat screen for a single peer. It reads the peer id from the inherited extras bundle
 * and closes at once if the id is missing. Otherwise it places a configured ChatFragment into the
 * container and registers itself as that fragment's helper. In that role it stamps the current
 * user's avatar, name and id onto each message the fragment passes to it. A new launch for the
 * same peer reuses the open page, and a launch for another peer closes it and starts over.
 */
package com.landario.laobanmeng.services.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.ui.EventBusActivity;

/**
 * 本activity用于装载聊天Fragment.
 * {@link ChatFragment}
 *
 */
public class ChatActivity extends EventBusActivity implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * Created only once a peer id is known, so it stays null when the activity closes early.
     */
    ChatFragment chatFragment;
    private String userId;

    private void initIntent() {
        // Either a missing extras bundle or a missing "userId" key leaves userId null, which makes
        // the activity finish.
        userId = extras == null ? null : extras.getString("userId");
        if (userId == null) {
            finish();
        }
    }

    private void initViews() {
        chatFragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("chatType", 1);
        args.putString("userId", userId);
        chatFragment.setArguments(args);
        // The helper is set before the transaction is committed, so the fragment can call back
        // into this activity from its first use.
        chatFragment.setChatFragmentHelper(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_container, chatFragment).commit();
    }

    @Override
    public void onContentViewReady() {
        initIntent();
        // finish() only schedules the close and does not stop this method, so the return keeps
        // initViews from building a fragment with a null peer id.
        if (userId == null) {
            return;
        }
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // If there is no current user or its id is null, the exception is printed here. The
        // message then keeps whatever attributes were set before the failing call.
        try {
            UserEntity currentUser = UserManager.getInstance().getCurrentUser();
            message.setAttribute("user_avatar", currentUser.getUser_avatar());
            message.setAttribute("name", currentUser.getUser_name());
            // longValue() unboxes the id to a primitive, so a null id throws into the catch.
            message.setAttribute("user_id", currentUser.getUser_id().longValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    /**
     * Returns false, leaving bubble clicks unhandled here.
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    /**
     * Returns false, so no extend-menu item is handled here.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    /**
     * No custom chat row provider is supplied.
     */
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 同一用户沿用当前聊天页面，否则关闭后重新打开
        String username = intent.getStringExtra("userId");
        // Compares against the id this page was opened with. If they differ, the old page is
        // finished and the new intent is started in its place.
        if (userId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }
}
