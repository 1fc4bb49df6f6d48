/*
 * Shows a paged list of shop orders filtered by one order status. onCreate turns the tab type from
 * the arguments into that status, and createPageCall sends it with the current user's id in a
 * signed page request. onDataLoaded then stamps each loaded entity with the tab type. Between
 * onViewCreated and onDestroyView the fragment listens on the default EventBus and reloads when an
 * order event concerns its status.
 */
package com.landario.laobanmeng.services.shop.order;

import android.os.Bundle;
import android.view.View;

import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoEntity;
import com.landario.laobanmeng.services.event.ShopOrderEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.shop.orderlist.ShopOrderListAdapter;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ShopOrderListFragment extends BaseRefreshFragment<ShopOrderListInfoEntity> {

    private int itemType;

    /**
     * Stays 0 when the tab type is outside 0 to 3, and 0 matches none of the statuses passed to
     * refreshOnStatuses.
     */
    private int orderStatus;

    // refreshes once for every given status that matches this list's status
    private void refreshOnStatuses(int... statuses){
        // Example: for event type 5, the list with status 3 gets (2,3). The 2 misses and the 3
        // matches, so the list reloads once. A repeated value would reload it twice.
        for (int i:statuses){
            if (orderStatus==i){
                autoRefresh();
            }
        }
    }

    public static ShopOrderListFragment newInstance(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("params_type", type);
        ShopOrderListFragment listFragment = new ShopOrderListFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public Call<BasePageResEntity<ShopOrderListInfoEntity>> createPageCall(int pager) {
        // The status and user id are added to the page map before signing, so sign receives the
        // complete map.
        Map<String,Object> param = RequestSigner.buildPageParams(pager);
        param.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        param.put("order_status",orderStatus);
        return ApiManager.getInstance().getApiService().getProductOrderListByType(RequestSigner.sign(param));

    }

    @Override
    protected void onDataLoaded(List<ShopOrderListInfoEntity> data) {
        // Super runs first, then each entity is tagged; a null list skips the tagging.
        super.onDataLoaded(data);
        if (data!=null){
            for (ShopOrderListInfoEntity e:data){
                e.setItemType(itemType);
            }
        }
    }

    @Override
    public void setupAdapter() {
        ShopOrderListAdapter orderListAdapter = new ShopOrderListAdapter(getRecyclerView(),getDataList());
        setAdapter(orderListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemType = getArguments().getInt("params_type");
        // maps the tab type to the order status that is queried
        if (itemType==0){
            orderStatus=2;
        }else if (itemType==1){
            orderStatus=3;
        }else if (itemType==2){
            orderStatus=4;
        }else  if (itemType==3){
            orderStatus=5;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopOrderServerEvent(ShopOrderEvent event) {
        int postType = event.getType();
        // Type 5 reloads only the status 2 and 3 lists, and types 7 and 8 reload only the 4 and 5
        // lists. Any other type reloads every registered list whatever its status.
        if (postType == 5){
            refreshOnStatuses(2,3);
        }else if (postType == 8
                || postType == 7){
            refreshOnStatuses(4,5);
        }else {
            autoRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView. EventBus throws if the same object
        // registers twice, so a recreated view depends on that pairing.
        EventBus.getDefault().register(this);
    }
}
