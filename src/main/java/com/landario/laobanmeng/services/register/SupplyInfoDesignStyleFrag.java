/*
 * Style step of the supply-info flow: the user picks at least one item from list 2, which the host
 * activity keeps under getStyleListEntity2, and then moves to the case step. It reuses the
 * software step's layout and sets its two hint texts to style strings. When the activity has no
 * rows, it fetches list 2 through InfoListCache and takes the result from an InfoListEvent
 * delivered on the main thread. The header's back action goes through ActivityBackListener.
 */
package com.landario.laobanmeng.services.register;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.InfoListCache;
import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.event.InfoListEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.SupplyInfoItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplyInfoDesignStyleFrag extends BaseFragment {
	@BindView(R.id.tv_supply_info_hint_1)
	TextView tv_supply_info_hint_1;
	@BindView(R.id.tv_supply_info_hint_2)
	TextView tv_supply_info_hint_2;
	
	@BindView(R.id.ll_supply_info_item)
	SupplyInfoItemView ll_supply_info_item;
	
	@BindView(R.id.tv_supply_info_next)
	TextView tv_supply_info_next;
	
	private HeaderView header;
	
	/**
	 * The list shown by the item view; the same object is stored in the activity on load and on
	 * next.
	 */
	private InfoListResEntity itemRows;

	private void showItems(){
		if(itemRows != null){
			ll_supply_info_item.setItemList(itemRows.getRows());
		}
	}
	
	public static SupplyInfoDesignStyleFrag newInstance(int type){
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		SupplyInfoDesignStyleFrag frag = new SupplyInfoDesignStyleFrag();
		frag.setArguments(bundle);
		return frag;
	}
	
	private void bindBaseViews() {
		tv_supply_info_hint_1.setText(R.string.supply_info_style_hint);
		tv_supply_info_hint_2.setText(R.string.supply_info_style);
	}
	
	private void loadItemList(){
		// A list already held by the activity is reused; otherwise the loading state is shown
		// until loadStyleList receives list 2.
		itemRows = ((SupplyInfoActivity)getActivity()).getStyleListEntity2();
		if(itemRows == null || itemRows.getRows() == null || itemRows.getRows().isEmpty()){
			setLayoutState(true, false, false);
			InfoListCache.getInstance().fetchList(2);
		}
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.frag_supply_info_design_soft);
		// Registration comes before loadItemList starts the fetch, so an answer posted for that
		// fetch is received.
		EventBus.getDefault().register(this);
		bindBaseViews();
		loadItemList();
		showItems();
	}

	@Override
	public void onRetry() {
		setLayoutState(true, false, false);
		InfoListCache.getInstance().fetchList(2);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loadStyleList(InfoListEvent event) {
		// Only events for list 2 are handled, and only status 1 counts as success; anything else
		// shows the failure state, from which onRetry fetches again.
		if(event.getType() == 2){
			if(event.getInfoListResEntity() != null && event.getInfoListResEntity().getStatus() == 1){
				itemRows = event.getInfoListResEntity();
				setLayoutState(false, true, false);
				((SupplyInfoActivity) getActivity()).setStyleListEntity2(itemRows);
				showItems();
			}else{
				setLayoutState(false, false, true);
			}
		}
	}
	
	@Override
	public void beforeInitViews() {
		super.beforeInitViews();
		header = new HeaderView(getActivity());
		header.setHeaderActions(new ActivityBackListener(getActivity()));
		addHeaderView(header);
	}

	@OnClick(R.id.tv_supply_info_next)
	public void onClick() {
		int selectCount = 0;
		// At least one item in the view must be selected before the case step opens; otherwise a
		// toast is shown.
		for (InfoListResEntity.Item item : ll_supply_info_item.getItemList()) {
			if (item.isSelected()) {
				selectCount++;
			}
		}
		if (selectCount > 0) {
			((SupplyInfoActivity) getActivity()).setStyleListEntity2(itemRows);
			((SupplyInfoActivity) getActivity()).showCaseFrag();
		} else {
			MainApp.getInstance().showToast(R.string.supply_info_item_need_one);
		}
	}
}
