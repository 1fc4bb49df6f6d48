/*
 * Runs the conversation list screen. initData builds a header with a title and a back action. When
 * the content view is ready, initIntent puts a MsgFragment into the container and gives it a click
 * handler. Tapping a conversation opens a chat with that conversation's user name through
 * ChatManager.
 */
package com.landario.laobanmeng.services.chat;

import android.os.Bundle;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

/**
 * 消息列表界面
 */

public class MsgActivity extends EventBusActivity {
	private HeaderView headerView;
	private MsgFragment msgFragment;

	@Override
	public void initData() {
		super.initData();
		headerView = new HeaderView(this);
		headerView.setTitleText(R.string.msg_title);
		headerView.setHeaderActions(new ActivityBackListener(this));
		setHeaderLayout(headerView);
	}

	@Override
	public void onContentViewReady() {
		initIntent();
	}

	private void initIntent() {
		// Looking up the fragment by tag reuses an instance the FragmentManager already holds, and
		// replace with the same tag keeps only one in the container.
		msgFragment = (MsgFragment) getSupportFragmentManager().findFragmentByTag("msgFrag");
		if (msgFragment == null) {
			msgFragment = new MsgFragment();
		}
		// This is set every time, including on a reused fragment, because MsgFragment keeps the
		// listener in a plain field.
		msgFragment.setItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
			@Override
			public void onListItemClicked(EMConversation conversation) {
				ChatManager.startChatWithInfo(MsgActivity.this,conversation.getUserName(),null,null);
			}
		});
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_msg_container,msgFragment,"msgFrag").commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// act_msg supplies fl_msg_container, which initIntent fills with the fragment.
		setContentView(R.layout.act_msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
