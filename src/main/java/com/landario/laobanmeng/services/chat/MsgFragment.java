/*
 * Shows recent chat conversations from the Hyphenate EMClient SDK, under a header with two fixed
 * rows (order messages and system messages) that open PushMsgListActivity. loadConversations reads
 * every conversation, drops empty ones and sorts them newest first by last message time. The
 * result fills the shared conversations list that the EaseConversationList widget was given. SDK
 * connection and conversation callbacks post what codes to handler2, which reloads or reacts on
 * its own thread. A conflict flag, set by certain disconnect errors and kept across saved state,
 * stops refreshes when the fragment is shown again.
 */
package com.landario.laobanmeng.services.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.callback.MessageCallback;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PasswordEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */

public class MsgFragment extends BaseFragment {

	/**
	 * MsgFragmentUnbinder assigns this from view R.id.list. It is package-private so that class
	 * can write it.
	 */
	@BindView(value = R.id.list)
	EaseConversationList conversationListView;//会话列表控件

	private LinearLayout headerLayout2;//头部局部布局
	/**
	 * 订单消息
	 */
	private LinearLayout orderLayout;
	private ImageView orderAvatarView;//订单头像
	private TextView orderNameView,//订单标题
			orderMessageView,//订单详情
			orderTimeView,//订单时间
			orderUnreadView;//未读标志
	/**
	 * 系统消息
	 */
	private LinearLayout systemLayout;
	private ImageView systemAvatarView;//系统头像
	private TextView systemNameView,//系统标题
			systemMessageView,//系统详情
			systemTimeView,//系统时间
			systemUnreadView;//未读标志

	/**
	 * Updated in onHiddenChanged. onResume schedules a refresh only while this is false.
	 */
	protected boolean hidden;
	/**
	 * This object is the one handed to conversationListView.init. MSG_REFRESH clears and refills
	 * this same object instead of assigning a new list.
	 */
	protected List<EMConversation> conversations = new ArrayList<>();
	protected InputMethodManager inputMethodManager;
	private EaseConversationListFragment.EaseConversationListItemClickListener itemClickListener;

	/**
	 * 排序会话
	 *
	 * @param conversationList
	 */
	private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
		// Sorts in descending order of timestamp. For times 100 and 200, compare(100-pair,
		// 200-pair) returns 1, so the 200 entry comes first. Equal Long values return 0 through
		// equals.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				if (con1.first.equals(con2.first)) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

	/**
	 * 绑定xml
	 */
	private void bindBaseViews() {
		// Inflated with no parent. initInputMethod later adds it to the list as a header view.
		headerLayout2 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_msg_head, null);

		orderLayout = (LinearLayout) headerLayout2.findViewById(R.id.ll_msg_order);
		systemLayout = (LinearLayout) headerLayout2.findViewById(R.id.ll_msg_sys);

		orderAvatarView = (ImageView) orderLayout.findViewById(R.id.avatar);
		orderNameView = (TextView) orderLayout.findViewById(R.id.name);
		orderMessageView = (TextView) orderLayout.findViewById(R.id.message);
		orderTimeView = (TextView) orderLayout.findViewById(R.id.time);
		orderUnreadView = (TextView) orderLayout.findViewById(R.id.unread_msg_number);

		systemAvatarView = (ImageView) systemLayout.findViewById(R.id.avatar);
		systemNameView = (TextView) systemLayout.findViewById(R.id.name);
		systemMessageView = (TextView) systemLayout.findViewById(R.id.message);
		systemTimeView = (TextView) systemLayout.findViewById(R.id.time);
		systemUnreadView = (TextView) systemLayout.findViewById(R.id.unread_msg_number);

		// Both unread badges start hidden, and nothing in this class makes them visible.
		orderAvatarView.setImageResource(R.mipmap.msg_order);
		systemAvatarView.setImageResource(R.mipmap.msg_sys);
		orderUnreadView.setVisibility(View.GONE);
		systemUnreadView.setVisibility(View.GONE);
		systemNameView.setText(R.string.msg_system_title);
		orderNameView.setText(R.string.msg_order_title);

		bindHeaderClicks();
	}

	/**
	 * 头部点击监听
	 */
	private void bindHeaderClicks() {
		orderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// PushMsgListActivity reads the "type" extra ("order" or "system") to choose its
				// title and the fragment's message type.
				bundle.putString("type","order");
				IntentUtil.startActivityWithBundle(getActivity(), PushMsgListActivity.class,bundle);
			}
		});
		systemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("type","system");
				IntentUtil.startActivityWithBundle(getActivity(), PushMsgListActivity.class,bundle);
			}
		});
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.frag_msg);

		// Order matters: bindBaseViews creates headerLayout2, then initInputMethod adds it to the
		// list, then initConversationList gives the list its data.
		bindBaseViews();

		//初始化view
		initInputMethod();
		initConversationList();

	}

	public void setItemClickListener(EaseConversationListFragment.EaseConversationListItemClickListener listener) {
		// Only read in the list's item click handler. While it is null, tapping a conversation
		// does nothing.
		itemClickListener = listener;
	}

	/**
	 * 恢复显示
	 */
	protected void onConnectedRefresh() {
		// handler2 calls this for MSG_CONNECTED.
		setLayoutState(false, true, false);
	}


	/**
	 * 加载会话对象
	 *
	 * @return 按最后消息时间倒序排列的会话
	 */
	protected List<EMConversation> loadConversations() {
		// get all conversations
		Map<String, EMConversation> conversations =
				EMClient.getInstance().chatManager().getAllConversations();
		// Each conversation is paired with its last message time, so sorting compares fixed Long
		// values.
		List<Pair<Long, EMConversation>> conversationList = new ArrayList<>();
		// filter out the conversations which are empty in Recent List
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Skipping conversations with no messages means getLastMessage on the next line is
				// only called when a message exists.
				if (conversation.getAllMessages().size() != 0) {
					conversationList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// If sorting throws, the trace is printed and the list keeps its unsorted order.
		try {
			sortConversations(conversationList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unwraps the pairs back into conversations, keeping the sorted order.
		List<EMConversation> sortList = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> conversation : conversationList) {
			sortList.add(conversation.second);
		}
		return sortList;
	}

	/**
	 * 初始化
	 */
	protected void initInputMethod() {
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The header takes list position 0, which shifts every conversation down by one in click
		// positions.
		conversationListView.addHeaderView(headerLayout2);
	}

	/**
	 * 初始化会话
	 */
	protected void initConversationList() {
		// 添加并且显示所有的会话
		conversations.addAll(loadConversations()); //加载会话对象
		conversationListView.init(conversations);  //给 conversationListView 控件传入需要的数据

		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 1 maps to conversation 0. A click on the header gives -1 and is
				// ignored, since the header rows have their own listeners.
				int realPos = position - 1;
				if (realPos >= 0) {
					EMConversation conversation = conversationListView.getItem(realPos);
					if (itemClickListener != null) {
						itemClickListener.onListItemClicked(conversation);
					}
				}
			}
		});
		// Both listeners are removed again in onDestroy.
		EMClient.getInstance().addConnectionListener(connectionListener); //监听环信连接状态
		EMClient.getInstance().chatManager().addConversationListener(conversationListener);

		// Returning false lets the list still handle the touch for scrolling and clicks after the
		// keyboard is hidden.
		conversationListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	// 隐藏键盘
	protected void hideKeyboard() {
		// Skipped when the window's soft input state is already hidden. A focused view is needed
		// to supply the window token.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 断开连接
	 */
	protected void onConnectionLost() {

	}

	/**
	 * Set in onDisconnected for user-removed, login-on-another-device or service-restricted
	 * errors, or restored in onActivityCreated. While true, onHiddenChanged does not refresh.
	 */
	protected boolean conflict;

	/**
	 * 当前会话监听状态回调
	 */
	protected EMConversationListener conversationListener = new EMConversationListener() {

		@Override
		public void onCoversationUpdate() {
			scheduleRefresh();
		}

	};

	/**
	 * 环信账号连接状态监听
	 */
	protected EMConnectionListener connectionListener = new EMConnectionListener() {

		@Override
		public void onConnected() {
			// The posts move callback work onto handler2's thread before the UI is touched.
			handler2.sendEmptyMessage(MSG_CONNECTED);
		}

		@Override
		public void onDisconnected(final int error) {
			// These three errors only set conflict and post nothing. Any other error posts
			// MSG_DISCONNECTED, which calls onConnectionLost.
			if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.SERVER_SERVICE_RESTRICTED) {
				conflict = true;
			} else {
				handler2.sendEmptyMessage(MSG_DISCONNECTED);
			}
		}
	};


	public void scheduleRefresh() {
		// Coalesces requests: a burst of three conversation updates before the handler runs queues
		// only one reload.
		if (!handler2.hasMessages(MSG_REFRESH)) {
			handler2.sendEmptyMessage(MSG_REFRESH);
		}
	}

	protected static final int MSG_REFRESH = 2;
	protected static final int MSG_DISCONNECTED = 0;
	protected static final int MSG_CONNECTED = 1;


	/**
	 * 处理消息
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DISCONNECTED:
					onConnectionLost();
					break;
				case MSG_CONNECTED:
					onConnectedRefresh();
					break;
				case MSG_REFRESH: {
					// Refills the same list object in place, then tells the widget to refresh from
					// it.
					conversations.clear();
					conversations.addAll(loadConversations());
					conversationListView.refresh();
					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Restores conflict before the superclass call, so it is already set when later lifecycle
		// steps run.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			conflict = true;
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters both SDK listeners so the client stops calling this fragment after it is
		// destroyed.
		EMClient.getInstance().removeConnectionListener(connectionListener);
		EMClient.getInstance().chatManager().removeConversationListener(conversationListener);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Showing the fragment again reloads the conversations unless a conflict was recorded.
		if (!hidden && !conflict) {
			scheduleRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!hidden) {
			scheduleRefresh();
		}
		// If the chat client is not logged in, this logs in with the current user's code and
		// encoded password. onSuccess schedules a refresh so conversations appear once the login
		// completes.
		if (!ChatManager.getInstance().isLoggedIn()) {
			UserEntity entity = UserManager.getInstance().getCurrentUser();
			ChatManager.getInstance().login(entity.getUser_code(), PasswordEncoder.encode(entity.getPassword()), new MessageCallback() {
				@Override
				public void onError(int code, String message) {

				}

				@Override
				public void onSuccess() {
					scheduleRefresh();
				}

				@Override
				public void onProgress(int progress, String message) {

				}
			});

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only true is written. A missing key reads back as false in onActivityCreated.
		if (conflict) {
			outState.putBoolean("isConflict", true);
		}
	}

}
