/*
 * Lists push messages of one type, order or system, read from the "type" extra. The header title
 * is chosen from that type. When the content view is ready, initViews places a PushMsgListFragment
 * under the tag "MsgList". The first onResume triggers one auto refresh.
 */
package com.landario.laobanmeng.services.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

/**
 * 信息列表界面
 */

public class PushMsgListActivity extends BaseActivity {
	private HeaderView headerView;
	private PushMsgListFragment listFragment;

	private boolean loaded;
	private String msgType;

	private void initIntent() {
		if (extras != null) {
			// A missing key gives "order". If extras is null, msgType stays null.
			msgType = extras.getString("type","order");
		}
	}

	private void initViews() {
		// A fragment found by tag keeps the type from its own arguments, not the current msgType.
		listFragment = (PushMsgListFragment) getSupportFragmentManager().findFragmentByTag("MsgList");
		if (listFragment == null) {
			listFragment = PushMsgListFragment.newInstance(msgType);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_msg_container, listFragment, "MsgList").commit();
	}

	@Override
	public void initData() {
		super.initData();
		// BaseActivity.onCreate runs initData before this class's onCreate body, so msgType is
		// read here, before the title and initViews use it.
		initIntent();
		headerView = new HeaderView(this);
		headerView.setHeaderActions(new ActivityBackListener(this));
		// Any value other than "order", including null, gets the system title.
		if (TextUtils.equals(msgType,"order")) {
			headerView.setTitleText(R.string.msg_order_title);
		}else {
			headerView.setTitleText(R.string.msg_system_title);
		}

		setHeaderLayout(headerView);
	}

	@Override
	public void onContentViewReady() {
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loaded is an instance field, so only the first resume of this activity instance reloads.
		// Returning from another screen does not reload.
		if (!loaded) {
			// listFragment must already be set by initViews through onContentViewReady before this
			// runs.
			listFragment.autoRefresh();
			loaded = true;
		}
	}
}
