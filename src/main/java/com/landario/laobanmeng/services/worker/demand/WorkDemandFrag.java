/*
 * A paged list of work demand orders that the worker can take, filtered by a city chosen from the
 * header's address picker. createPageCall adds the session, the user id and the optional city id
 * to the paging parameters and signs them. acceptOrder sends a signed accept request. On success
 * it posts a DemandEvent that this fragment itself receives while registered (from onViewCreated
 * to onDestroyView), so the list reloads; the order is also removed locally. A failure with status
 * -1 opens a dialog that leads to the deposit payment screen, and any other failure shows the
 * server's text. Picking a city clears the list and refreshes it with the new filter.
 */
package com.landario.laobanmeng.services.worker.demand;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.GrabOrderAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.event.DemandEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshAddressFragment;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;
import com.landario.laobanmeng.services.usercenter.wallet.UserPayDepositActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class WorkDemandFrag extends BaseRefreshAddressFragment<OrderEntity> {
    /**
     * Built on first use in showDepositDialog and reused for later failures.
     */
    private CommonDialog depositDialog;
    /**
     * The current city filter. While it is null, no city_id is sent. It changes only through
     * setArea.
     */
    private AreaEntity cityArea;
    /**
     * Created in beforeInitViews. setRightIcon, onAddressPickerHidden and onAddressPicked all use
     * it, so they must run after that call.
     */
    private HeaderView headerView;

    @Override
    public void setupAdapter() {
        // The adapter wraps the same list that getDataList returns, so acceptOrder's removal shows
        // up after notifyDataSetChanged.
        setAdapter(new WorkDemandAdapter(getRecyclerView(), getDataList()));
    }

    @Override
    public Call createPageCall(int pageIndex) {
        // Session, user and city entries are added before sign runs, so the signed map holds every
        // parameter.
        Map<String, Object> params = RequestSigner.buildPageParams(pageIndex);
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // With no city picked, the request carries no city_id.
        if (cityArea != null) {
            params.put("city_id", cityArea.getId());
        }
        return ApiManager.getInstance().getApiService().getWorkDemandList(RequestSigner.sign(params));
    }

    /**
     * 接单成功则删除，接单失败单因为缺乏押金则提示交押金，其他则 吐丝
     */
    private void acceptOrder(final OrderEntity entity) {
        // The loading view is hidden again in fillErrorMessage, whatever the outcome.
        showCancelableLoading(R.string.common_process_ing);

        Map<String, Object> params = new HashMap<>();
        params.put("id", entity.getId());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        ApiManager.getInstance().getApiService().acceptWorkDemandOrder(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            // handleResponse records the outcome in accepted and status, and fillErrorMessage acts
            // on it. status stays 0 on a network failure or a null body, so only an explicit -1
            // from the server opens the deposit dialog.
            private boolean accepted;
            private int status;

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable throwable) {
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity res = response.body();
                    if (res != null && res.getStatus() == 1) {
                        accepted = true;
                        // onOrderEvent receives this event, so a successful accept also reloads
                        // the list.
                        EventBus.getDefault().post(new DemandEvent(entity));
                    } else if (res == null) {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    } else {
                        // Every non-1 status shows the server's desc. The status is kept so that
                        // -1 can also open the deposit dialog.
                        status = res.getStatus();
                        MainApp.getInstance().showToastMessage(res.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // The list and dialog steps are skipped once the fragment is no longer added,
                // because they need its activity and adapter.
                if (isAdded()) {
                    hideLoading();
                    if (accepted) {
                        // The entry is removed by OrderEntity equality from the shared list.
                        getDataList().remove(entity);
                        adapter.notifyDataSetChanged();
                    } else if (status == -1) {
                        showDepositDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void onAddressPickerHidden() {
        // Restores the collapsed look: grey text and a down arrow. onRightClick switches to green
        // and an up arrow.
        headerView.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);
    }

    /**
     * A null area, or one equal to the stored cityArea, leaves the list untouched. When the fragment is not
     * added, the list is only cleared and no refresh starts.
     */
    public void setArea(AreaEntity area) {
        if (area == null || area.equals(cityArea)) {
            return;
        }
        getDataList().clear();
        getAdapter().notifyDataSetChanged();
        // cityArea is assigned before autoRefresh, so the next createPageCall already sends the
        // new city_id.
        cityArea = area;
        if (isAdded()) {
            autoRefresh();
        }
    }

    @Override
    protected void onAddressPicked(ProvinceEntity p, CityEntity c, AreaEntity a) {
        // Only the city level is used; the district argument a is ignored. The header then shows
        // the city's name.
        setArea(c);
        headerView.setRightText(c.getArea_name());
    }

    private void showDepositDialog() {
        if (depositDialog == null) {
            depositDialog = new CommonDialog(getActivity());
            depositDialog.setTitle(R.string.case_deposit_hint);
            // The confirm handler calls getActivity when the button is clicked, not when the
            // dialog is built.
            depositDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onConfirm() {
                    IntentUtil.startActivity(getActivity(), UserPayDepositActivity.class);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Avoids calling show on a dialog that is already visible when failures repeat.
        if (!depositDialog.isShowing()) {
            depositDialog.show();
        }
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        headerView = new HeaderView(getActivity());
        headerView.setTitleText(R.string.work_demand_title);
        // The left icon is hidden, and onLeftClick does nothing.
        headerView.getLeftImage().setVisibility(View.INVISIBLE);
        headerView.setRightText(R.string.common_district);
        headerView.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);
        headerView.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Taps while the picker is open are ignored. Otherwise the header switches to its
                // open look before the picker appears.
                if (!isAddressPickerShowing()) {
                    setRightIcon(R.mipmap.icon_triangle_up_green);
                    headerView.setRightTextColor(getResources().getColor(R.color.txt_green));
                    showAddressPicker();
                }
            }
        });
        addHeaderView(headerView);
    }

    private void setRightIcon(int resId) {
        // Draws the given icon at the right of the header's right-hand text.
        TextViewDrawableUtil.setRightDrawable(resId, getContext(), headerView.getRightText(), 5);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(DemandEvent event) {
        // Any DemandEvent triggers a reload, including the one acceptOrder posts.
        autoRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Reuses GrabOrderAdapter's item layout and binding, swaps in the take-order button and routes
     * its clicks to acceptOrder.
     */
    public class WorkDemandAdapter extends GrabOrderAdapter {
        public WorkDemandAdapter(XRecyclerView recyclerView, List<OrderEntity> dataList) {
            super(recyclerView, R.layout.item_order_base, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The list holds only OrderEntity items, so the cast follows from the fragment's data
            // list.
            bindOrder(helper, (OrderEntity) item);
        }

        @Override
        protected void bindOrder(BaseViewHolder helper, OrderEntity entity) {
            super.bindOrder(helper, entity);
            helper.setText(R.id.tv_item_btn, getString(R.string.work_repair_fetch));
            // The adapter is the click listener. The entity is stored under item_tag so onClick
            // can recover the order from the view.
            helper.setOnClickListener(R.id.tv_item_btn, this);
            helper.setTag(R.id.tv_item_btn, R.id.item_tag, entity);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Both cases read the order from the clicked view's item_tag. For tv_item_btn that tag
            // is set in bindOrder.
            OrderEntity order = (OrderEntity) v.getTag(R.id.item_tag);
            switch (v.getId()) {
                case R.id.tv_item_btn:
                    acceptOrder(order);
                    break;
                case R.id.ll_item_content:
                    Bundle args = new Bundle();
                    // The detail screen gets the whole order serialized and its id as a string.
                    args.putSerializable("entity", order);
                    args.putString("orderId", String.valueOf(order.getId()));
                    IntentUtil.startActivityWithBundle(getActivity(), WorkDemandInfoActivity.class, args);
                    break;
            }
        }
    }
}
