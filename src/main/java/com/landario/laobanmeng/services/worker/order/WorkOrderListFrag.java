/*
 * Lists one stage of a worker's orders, chosen by the "type" argument, as pages loaded through the
 * base refresh fragment. createPageCall builds page parameters with the current session, user and
 * optional city, and createListCall picks the endpoint for orderType and signs them. onDataLoaded
 * then stamps each order with orderType, which picks the row layout and the per-stage bindings.
 * Accepting or rejecting a first-stage order posts an OrderEvent, and every registered list
 * reloads when it arrives. A change of area clears the list and reloads it for the new city.
 */
package com.landario.laobanmeng.services.worker.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.event.OrderEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;
import com.landario.laobanmeng.services.ui.act.RemarkReviewActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;
import com.landario.laobanmeng.services.utils.IntentUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class WorkOrderListFrag extends BaseRefreshFragment<OrderEntity> {
    /**
     * Read from the "type" argument in readArguments and defaults to 1 without arguments. A value
     * outside 1 to 4 loads the finish list but has no layout registered.
     */
    private int orderType = 1;//1: prepare, 2: before, 3: ing, 4: finish
    /**
     * The selected area, set only by onAreaChanged; while it is null, page requests carry no
     * city_id.
     */
    private AreaEntity area;
    /**
     * The last reject dialog created; showRejectDialog replaces it on each call.
     */
    private CommonDialog rejectDialog;
    /**
     * Id of the area used by the latest page request or area change.
     */
    private String cityId;

    /**
     * Maps each order's item type to its layout and wires the buttons for that stage; each button
     * wired here stores its order under R.id.item_tag, where onClick reads it back.
     */
    public class WorkOrderAdapter extends com.landario.laobanmeng.services.adapter.OrderAdapter {

        public WorkOrderAdapter(XRecyclerView mRecyclerView, List<OrderEntity> dataList) {
            super(mRecyclerView, dataList);
            // The keys match the orderType values that onDataLoaded stamps on each item, so all
            // rows of one list share one layout.
            putLayoutId(1, R.layout.item_order_prepare);
            putLayoutId(2, R.layout.item_order_before);
            putLayoutId(3, R.layout.item_order_ing);
            putLayoutId(4, R.layout.item_order_finish);
        }

        @Override
        protected void bindOrder(BaseViewHolder helper, OrderEntity entity) {
            super.bindOrder(helper, entity);
            String statusText = null;
            // The item type equals the list's orderType, so each branch handles one stage.
            switch (entity.getItemType()) {
                case 1:
                    statusText = WorkOrderListFrag.this.getString(R.string.order_tab_1);
                    // Only first-stage orders get accept and reject buttons, and both carry the
                    // order so onClick can submit it.
                    helper.setOnClickListener(R.id.tv_item_reject, this);
                    helper.setTag(R.id.tv_item_reject, R.id.item_tag, entity);
                    helper.setOnClickListener(R.id.tv_item_accept, this);
                    helper.setTag(R.id.tv_item_accept, R.id.item_tag, entity);
                    break;
                case 2:
                    statusText = WorkOrderListFrag.this.getString(R.string.order_tab_2);
                    break;
                case 3:
                    statusText = WorkOrderListFrag.this.getString(R.string.order_tab_3);
                    break;
                case 4:
                    statusText = WorkOrderListFrag.this.getString(R.string.order_tab_4);
                    LinearLayout llItemRemark = helper.getView(R.id.ll_item_remark);
                    // The remark section is shown only for an evaluated order; any value other
                    // than 0 counts as evaluated.
                    if (entity.getIs_eval() == 0) {//0: 未评价 1: 已评价
                        llItemRemark.setVisibility(View.GONE);
                    } else {
                        llItemRemark.setVisibility(View.VISIBLE);
                    }
                    helper.setOnClickListener(R.id.tv_item_remark, this);
                    helper.setTag(R.id.tv_item_remark, R.id.item_tag, entity);
                    break;
            }
            // Item types outside 1 to 4 leave statusText null.
            helper.setText(R.id.tv_item_status, statusText);

        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Every row is bound as an OrderEntity through bindOrder.
            bindOrder(helper, (OrderEntity) item);
        }

        @Override
        public void onClick(View v) {
            // The base handler runs first; the order is then read from the R.id.item_tag tag.
            super.onClick(v);
            OrderEntity orderEntity = (OrderEntity) v.getTag(R.id.item_tag);
            switch (v.getId()) {
                case R.id.tv_item_reject:
                    // Rejection goes through a confirmation dialog first, while accept submits at
                    // once with type 1.
                    showRejectDialog(orderEntity);
                    break;
                case R.id.tv_item_accept:
                    submitAcceptOrReject(orderEntity, 1);
                    break;
                case R.id.ll_item_content:
                    Bundle bundle = new Bundle();
                    // The detail screen receives the id, the whole order and this list's stage.
                    bundle.putLong("orderId", orderEntity.getId());
                    bundle.putSerializable("entity", orderEntity);
                    bundle.putInt("type", WorkOrderListFrag.this.orderType);
                    IntentUtil.startActivityWithBundle(WorkOrderListFrag.this.getActivity(), WorkOrderInfoActivity.class, bundle);
                    break;
                case R.id.tv_item_remark:
                    Bundle remarkArgs = new Bundle();
                    // The remark screen receives the order id as a string.
                    remarkArgs.putString("id", String.valueOf(orderEntity.getId()));
                    IntentUtil.startActivityWithBundle(WorkOrderListFrag.this.getActivity(), RemarkReviewActivity.class, remarkArgs);
                    break;
            }
        }
    }

    /**
     * Titles the dialog with the format string filled with the order's reduce_user_score;
     * confirming submits type 2 and cancelling does nothing.
     */
    private void showRejectDialog(final OrderEntity orderEntity) {
        String dialogContentFormat = getString(R.string.designer_reject_dlg_content_format);
        rejectDialog = new CommonDialog(getActivity());
        rejectDialog.setTitleText(String.format(dialogContentFormat, String.valueOf(orderEntity.getReduce_user_score())));
        rejectDialog.setListener(new CommonDialog.CommonDialogListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                submitAcceptOrReject(orderEntity, 2);
            }
        });
        if (!rejectDialog.isShowing()) {
            rejectDialog.show();
        }
    }

    /**
     * 1接单，2拒接
     */
    private void submitAcceptOrReject(final OrderEntity orderEntity, int type) {
        // The loading indicator shown here is hidden only in fillErrorMessage, and only while the
        // fragment is attached.
        showCancelableLoading(R.string.common_process_ing);
        Map<String, Object> params = new HashMap<>();
        // The current user's id and session go with the order id and action, and the whole map is
        // signed before sending.
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("id", orderEntity.getId());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("type", type);
        ApiManager.getInstance().getApiService().acceptOrRejectWorkOrder(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            private String errorMessage;

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity baseRes = response.body();
                    // The server's desc is kept so fillErrorMessage can show it.
                    errorMessage = baseRes.getDesc();
                    // Status 1 means success: an event with refresh set makes every subscribed
                    // list, this one included, reload.
                    if (baseRes != null && baseRes.getStatus() == 1) {
                        handled = true;
                        OrderEvent event = new OrderEvent();
                        event.setOrderEntity(orderEntity);
                        event.setRefresh(true);
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    // A failure while reading the body is only logged; errorMessage keeps whatever
                    // was set before the exception.
                    e.printStackTrace();
                }
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {

            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                if (isAdded()) {
                    // isAdded guards getString and the toast against a detached fragment; an empty
                    // desc, for example, becomes the common_net_error text.
                    errorMessage = TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_error) : errorMessage;
                    MainApp.getInstance().showToastMessage(errorMessage);
                    hideLoading();
                }
            }
        });
    }
    /**
     * The type goes into the arguments, so it is restored when the framework recreates the
     * fragment and is read back in readArguments.
     */
    public static WorkOrderListFrag newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        WorkOrderListFrag fragment = new WorkOrderListFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Call<BasePageResEntity<OrderEntity>> createPageCall(int currentPage) {
        // Starts from the paging parameters for currentPage; signing happens in createListCall
        // after the endpoint is chosen.
        Map<String, Object> params = RequestSigner.buildPageParams(currentPage);
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // Requests made before any area is chosen carry no city_id.
        if (area != null) {
            params.put("city_id", area.getId());
            cityId = area.getId();
            if (!TextUtils.equals(area.getId(), cityId)) {
                autoRefresh();
            }
        }

        return createListCall(params);
    }

    private Call<BasePageResEntity<OrderEntity>> createListCall(Map<String, Object> params) {
        // Each stage has its own endpoint, and the parameters are signed only here.
        switch (orderType) {
            case 1:
                return ApiManager.getInstance().getApiService().getWorkOrderPrepareList(RequestSigner.sign(params));
            case 2:
                return ApiManager.getInstance().getApiService().getWorkOrderBeforeList(RequestSigner.sign(params));
            case 3:
                return ApiManager.getInstance().getApiService().getWorkOrderIngList(RequestSigner.sign(params));
            default:
                return ApiManager.getInstance().getApiService().getWorkOrderFinishList(RequestSigner.sign(params));
        }
    }

    public void onAreaChanged(AreaEntity entity) {
        // Null, or an area equal to the current one, is ignored, so picking the same city again
        // does not reload.
        if (entity != null && !entity.equals(this.area)) {
            // Old rows are cleared and the adapter notified before the new area is stored, so the
            // previous city's orders are not shown while the reload runs.
            getDataList().clear();
            getAdapter().notifyDataSetChanged();
            this.area = entity;
            // When the fragment is not attached, only the area is stored, and the next page
            // request picks it up.
            if (isAdded()) {
                cityId = entity.getId();
                autoRefresh();
            }
        }
    }

    @Override
    protected void onDataLoaded(List<OrderEntity> data) {
        super.onDataLoaded(data);
        // Each loaded order gets this list's stage as its item type, which selects its layout and
        // bindOrder branch; for example, every order in the type 3 list uses item_order_ing.
        for (OrderEntity repair : data) {
            repair.setItemType(orderType);
        }
    }

    @Override
    public void setupAdapter() {
        // orderType is read from the arguments before the adapter is built.
        readArguments();
        setAdapter(new WorkOrderAdapter(getRecyclerView(), getDataList()));
    }

    public void readArguments() {
        if (arguments != null) {
            // A missing "type" key keeps the default of 1.
            orderType = arguments.getInt("type", 1);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // BaseFragment.onDestroyView unregisters, so a recreated view registers again once.
        EventBus.getDefault().register(this);
    }

    /**
     * An accepted or rejected order moves between the tabs, so every tab reloads when asked to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        if (event.isRefresh()) {
            autoRefresh();
        }
    }

    @Override
    protected void tryLoadData() {
        // Loads only the first time this runs after the view exists; later loads come from
        // refreshes.
        if (!firstVisibleDone && viewCreated) {
            firstVisibleDone = true;
            loadData();
        }
    }
}
