/*
 * Lets the user select at least one item from the list the host SupplyInfoActivity keeps under
 * getSoftListEntity2, then moves to the type step. When the activity has no rows, the fragment
 * shows its loading state and asks InfoListCache to fetch list 0. The answer comes back as an
 * InfoListEvent on the main thread, is stored in the activity and is drawn into the item view.
 * onRetry repeats the same fetch after a failure.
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
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.SupplyInfoItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplyInfoDesignSoftFrag extends BaseFragment {

	@BindView(R.id.ll_supply_info_item)
	SupplyInfoItemView ll_supply_info_item;
	
	@BindView(R.id.tv_supply_info_next)
	TextView tv_supply_info_next;

	private HeaderView header;

	/**
	 * The list shown by the item view; this object is written back to the activity when it loads
	 * and again on next.
	 */
	private InfoListResEntity itemRows;
	
	public static SupplyInfoDesignSoftFrag newInstance(int type){
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		SupplyInfoDesignSoftFrag frag = new SupplyInfoDesignSoftFrag();
		frag.setArguments(bundle);
		return frag;
	}
	
	private void bindBaseViews() {
		
		// A list the activity already holds is reused, so returning to this step keeps earlier
		// data without a new request.
		itemRows = ((SupplyInfoActivity)getActivity()).getSoftListEntity2();
		if(itemRows == null || itemRows.getRows() == null || itemRows.getRows().isEmpty()){
			// The first flag marks loading; loadSoftList sets the second flag on success and the
			// third on failure.
			setLayoutState(true, false, false);
			InfoListCache.getInstance().fetchList(0);
		}
	}
	
	private void showItems(){
		if(itemRows != null){
			ll_supply_info_item.setItemList(itemRows.getRows());
		}
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.frag_supply_info_design_soft);
		// Registration happens before bindBaseViews starts the fetch, so an answer posted for that
		// fetch reaches loadSoftList.
		EventBus.getDefault().register(this);
		bindBaseViews();
		showItems();
	}

	@Override
	public void onRetry() {
		setLayoutState(true, false, false);
		InfoListCache.getInstance().fetchList(0);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loadSoftList(InfoListEvent event) {
		// The bus carries every list type; only type 0 is handled here, and only status 1 counts
		// as success.
		if(event.getType() == 0){
			if(event.getInfoListResEntity() != null && event.getInfoListResEntity().getStatus() == 1){
				itemRows = event.getInfoListResEntity();
				setLayoutState(false, true, false);
				((SupplyInfoActivity) getActivity()).setSoftListEntity2(itemRows);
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
		header.setHeaderActions(new HeaderView.HeaderActionListener() {
			@Override
			public void onLeftClick() {
				getActivity().onBackPressed();
			}

			@Override
			public void onRightClick() {

			}
		});
		addHeaderView(header);
	}

	@OnClick(R.id.tv_supply_info_next)
	public void onClick() {
		int selectCount = 0;
		// Selection is counted on the items the view holds; with none selected a toast is shown
		// and the flow stays on this step.
		for (InfoListResEntity.Item item : ll_supply_info_item.getItemList()) {
			if (item.isSelected()) {
				selectCount++;
			}
		}
		if (selectCount > 0) {
			((SupplyInfoActivity) getActivity()).setSoftListEntity2(itemRows);
			((SupplyInfoActivity) getActivity()).showTypeFrag();
		} else {
			MainApp.getInstance().showToast(R.string.supply_info_item_need_one);
		}
	}
}
