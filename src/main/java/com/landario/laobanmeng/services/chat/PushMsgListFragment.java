/*
 * Shows a paged list of push messages of one type on top of BaseRefreshFragment. createPageCall
 * builds a signed request for each page, and setupAdapter binds the shared data list to
 * PushMsgAdapter. newInstance stores the type in the arguments, and onCreate reads it into msgType
 * before any request is built.
 */
package com.landario.laobanmeng.services.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.XRecyclerAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.PushMsgEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class PushMsgListFragment extends BaseRefreshFragment<PushMsgEntity> {

	private String msgType;//消息类型

	/**
	 * The type goes into the arguments so it survives recreation. readArguments reads it back in
	 * onCreate.
	 */
	public static PushMsgListFragment newInstance(String orderOrSystem){
		Bundle bundle = new Bundle();
		bundle.putString("type", orderOrSystem);
		PushMsgListFragment msgListFragment = new PushMsgListFragment();
		msgListFragment.setArguments(bundle);
		return msgListFragment;
	}

	private void readArguments() {

		if (arguments != null) {
			// A missing key gives "order". If arguments is null, msgType stays null and is sent as
			// is.
			msgType = arguments.getString("type","order");
		}
	}

	/**
	 * MessageFormat pattern that wraps the title in brackets: a title "Shipped" becomes 【Shipped】.
	 */
	private String titleFormat = "【{0}】";

	@Override
	public Call<BasePageResEntity<PushMsgEntity>> createPageCall(int pages) {
		// Paging fields come first. Type, user id and session id are added next, and sign gets the
		// full map last, so those fields are part of what it processes.
		Map<String, Object> request = RequestSigner.buildPageParams(pages);
		request.put("msgtype",msgType);
		request.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
		request.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());

		return ApiManager.getInstance().getApiService().getListMsg(RequestSigner.sign(request));
	}

	@Override
	public void setupAdapter() {
		// The adapter works on the list returned by getDataList, which the base class fills page
		// by page.
		PushMsgAdapter orderGoodsAdapter = new PushMsgAdapter(getRecyclerView(), getDataList());
		setAdapter(orderGoodsAdapter);
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// msgType is read here, before createPageCall uses it to build requests.
		readArguments();
	}

	/**
	 * 消息列表适配器
	 */
	public class PushMsgAdapter extends XRecyclerAdapter implements View.OnClickListener {

		public PushMsgAdapter(XRecyclerView recyclerView, List<PushMsgEntity> datas) {
			super(recyclerView, R.layout.item_push_msg, datas);
		}



		@Override
		protected void convert(BaseViewHolder helper, Object item) {
			// XRecyclerAdapter hands items as Object, so each is cast to PushMsgEntity before
			// binding.
			bindItem(helper, (PushMsgEntity) item);
		}

		@Override
		public void onClick(View view) {
		}

		protected void bindItem(BaseViewHolder helper, PushMsgEntity item) {
			// Every bind resets the click listener and stores the entity as a tag under
			// R.id.item_tag on the content view, keeping the tag matched to the recycled row.
			helper.setOnClickListener(R.id.ll_item_content, this);
			helper.setTag(R.id.ll_item_content, R.id.item_tag, item);
			helper.setText(R.id.tv_item_time, item.getCreate_date());
			// The title goes through titleFormat, while the time and body text are shown
			// unchanged.
			helper.setText(R.id.tv_item_title, MessageFormat.format(titleFormat, item.getTitle()));
			helper.setText(R.id.tv_item_content, item.getMessage());

		}
	}
}
