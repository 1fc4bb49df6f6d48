/*
 * Shows one paged list of supervisor orders. The "status" argument (1 to 4, with anything else
 * handled as 4) picks which server list is queried and is stamped on every loaded order as its
 * item type, so the adapter uses a matching row layout. Rows offer actions that depend on that
 * type: accept or reject a pending order, find or choose workers, confirm the start of work, or
 * open details and remarks. Each action sends a signed request with the current user's session
 * and, on a status-1 response, posts an OrderEvent. The fragment listens for OrderEvent between
 * onViewCreated and onDestroyView and refreshes when the event's order id is in its current list.
 * changeArea switches the city filter and reloads.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.OrderAdapter;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class SupervisorOrderFragment extends BaseRefreshFragment<OrderEntity>{

    /**
     * Picks both the list endpoint in fetchOrderList and the row layout through onDataLoaded;
     * values other than 1 to 3 fall through to the finished list.
     */
    private int status;

    /**
     * Current city filter; while null, no city_id is sent with page requests.
     */
    private AreaEntity area;

    private String cityId;

    private CommonDialog rejectDialog;

    /**
     * The value is stored under "status", and readArguments reads it back with a default of 1.
     */
    public static SupervisorOrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("status", type);
        SupervisorOrderFragment fragment = new SupervisorOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupAdapter() {
        // status has to be read before the adapter is built, because onDataLoaded and the
        // adapter's click handling both depend on it.
        readArguments();
        setAdapter(new OrderListAdapter(getRecyclerView(), getDataList()));
    }

    @Override
    public Call createPageCall(int page) {
        // Starts from the shared paging parameters for this page and adds the session and, when
        // set, the city filter.
        Map<String, Object> params = RequestSigner.buildPageParams(page);
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // city_id is added only once an area has been chosen through changeArea.
        if (area != null) {
            params.put("city_id", area.getId());
            cityId = area.getId();
            if (!TextUtils.equals(area.getId(), cityId)) {
                autoRefresh();
            }
        }
        return fetchOrderList(params);
    }

    @Override
    protected void onDataLoaded(List<OrderEntity> res) {
        // The loop changes the OrderEntity objects passed in res, so every row in this fragment
        // shares one layout. For example, a fragment made with newInstance(3) tags each order with
        // type 3, and every row renders with item_order_ing.
        super.onDataLoaded(res);
        //填充类型，方便显示不同列表项的样式
        for (OrderEntity order : res) {
            order.setItemType(status);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated; without it the bus would keep delivering
        // events to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 当订单的状态改变后，重新刷新订单列表
     * @param e
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent e) {
        // Orders are matched on id only, and a null id matches only another null id. The break
        // ensures one refresh even if the id appears more than once. An event for an order that is
        // not in this list is ignored.
        Long changedId = e.getOrderEntity().getId();
        for (OrderEntity order : getDataList()) {
            if (order.getId() == null ? changedId == null : order.getId().equals(changedId)) {
                autoRefresh();
                break;
            }
        }
    }

    /**
     * 根据状态码，获取不同的列表
     * @param params
     * @return
     */
    private Call<BasePageResEntity<OrderEntity>> fetchOrderList(Map<String, Object> params) {
        Call<BasePageResEntity<OrderEntity>> call;
        // Every case signs the same params and calls a different list endpoint; status 4 and any
        // unexpected value both use the finished list.
        switch (status) {
            case 1:
                call = ApiManager.getInstance().getApiService().getSupervisorOrderPrepareList(RequestSigner.sign(params));
                break;
            case 2:
                call = ApiManager.getInstance().getApiService().getSupervisorOrderBeforeList(RequestSigner.sign(params));
                break;
            case 3:
                call = ApiManager.getInstance().getApiService().getSupervisorOrderIngList(RequestSigner.sign(params));
                break;
            case 4:
            default:
                call = ApiManager.getInstance().getApiService().getSupervisorOrderFinishList(RequestSigner.sign(params));
                break;
        }
        return call;
    }

    @Override
    protected void tryLoadData() {
        // firstVisibleDone is set before loadData, so a repeated call does not start a second
        // first load; the load waits until viewCreated is true.
        if (!firstVisibleDone && viewCreated) {
            firstVisibleDone = true;
            loadData();
        }
    }

    public void readArguments() {
        // arguments is inherited from the base class; a missing "status" key gives 1, the pending
        // list.
        status = arguments.getInt("status", 1);
    }

    /**
     * Sends the confirm-start request for one order. On success, the posted event has refresh set
     * and carries only the order id, which onOrderEvent matches against the list.
     */
    private void startWork(final long orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("tyep", 1);
        ApiManager.getInstance().getApiService().supervisorStartWork(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Skips the toast once the fragment is detached, since the response can arrive
                // after the user has left the screen.
                if (!isAdded()) {
                    return;
                }
                MainApp.getInstance().showToastMessage(errorMessage);
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity res = response.body();
                    if (res.getStatus() == 1) {
                        handled = true;
                        OrderEvent e = new OrderEvent();
                        e.setRefresh(true);
                        OrderEntity orderEntity = new OrderEntity();
                        orderEntity.setId(orderId);
                        e.setOrderEntity(orderEntity);
                        EventBus.getDefault().post(e);
                    }
                    // desc is recorded even after a success event is posted, so the server's
                    // message is shown in both cases by fillErrorMessage.
                    errorMessage = res.getDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 竞赛寻找工作人员
     * @param order_id
     */
    public void findWorker(final long order_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", order_id);
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        ApiManager.getInstance().getApiService().supervisorFindWorker(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity res = response.body();
                    // On success, the list refreshes through the event bus. Any other status shows
                    // the server's desc directly here, because this callback's fillErrorMessage
                    // adds nothing of its own.
                    if (res.getStatus() == 1) {
                        OrderEvent event = new OrderEvent();
                        event.setRefresh(true);
                        OrderEntity e = new OrderEntity();
                        e.setId(order_id);
                        event.setOrderEntity(e);
                        EventBus.getDefault().post(event);
                    } else {
                        MainApp.getInstance().showToastMessage(res.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void changeArea(AreaEntity area) {
        // Ignores null and an area equal to the current one, so picking the same city again
        // neither clears nor reloads the list.
        if (area == null || area.equals(this.area)) {
            return;
        }
        // Rows are emptied and the adapter is notified at once, so orders from the old city are
        // not shown while the new page loads.
        getDataList().clear();
        getAdapter().notifyDataSetChanged();
        this.area = area;
        // If the fragment is not attached yet, the area is only stored; createPageCall picks it up
        // on the first load.
        if (isAdded()) {
            cityId = area.getId();
            autoRefresh();
        }
    }

    private void showRejectDialog(final OrderEntity order) {
        // The format receives getReduce_user_score as text to build the confirmation title.
        String format = getString(R.string.designer_reject_dlg_content_format);
        rejectDialog = new CommonDialog(getActivity());
        rejectDialog.setTitleText(String.format(format, String.valueOf(order.getReduce_user_score())));
        rejectDialog.setListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onConfirm() {
                // Type 2 means rejection; the accept button in the adapter sends type 1 to the
                // same endpoint.
                submitAcceptOrReject(order, 2);
            }

            @Override
            public void onCancel() {
            }
        });
        if (!rejectDialog.isShowing()) {
            rejectDialog.show();
        }
    }

    private void submitAcceptOrReject(final OrderEntity order, int type) {
        // The loading indicator is hidden only in fillErrorMessage, and only while the fragment is
        // attached.
        showCancelableLoading(R.string.common_process_ing);
        Map<String, Object> params = new HashMap<>();
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("id", order.getId());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("type", type);
        ApiManager.getInstance().getApiService().acceptOrRejectSupervisorOrder(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            // Holds the server's desc for this one request; stays null if reading the body fails.
            private String desc;

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                if (!isAdded()) {
                    return;
                }
                // Falls back to the generic network-error text whenever desc is null or empty.
                desc = TextUtils.isEmpty(desc) ? getString(R.string.common_net_error) : desc;
                MainApp.getInstance().showToastMessage(desc);
                hideLoading();
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity res = response.body();
                    desc = res.getDesc();
                    if (res == null || res.getStatus() != 1) {
                        return;
                    }
                    handled = true;
                    OrderEvent e = new OrderEvent();
                    e.setOrderEntity(order);
                    e.setRefresh(true);
                    // The event carries the full order taken from the list, so onOrderEvent finds
                    // it here and refreshes.
                    EventBus.getDefault().post(e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Maps item types 1 to 4 to their row layouts and wires the buttons each type needs. Every
     * clickable view stores its order under R.id.item_tag, so onClick can recover it.
     */
    public class OrderListAdapter extends OrderAdapter {

        public OrderListAdapter(XRecyclerView recyclerView, List<OrderEntity> data) {
            super(recyclerView, data);
            putLayoutId(1, R.layout.item_order_prepare);
            putLayoutId(2, R.layout.item_supervisor_order_before);
            putLayoutId(3, R.layout.item_order_ing);
            putLayoutId(4, R.layout.item_order_finish);
        }

        @Override
        protected void bindOrder(BaseViewHolder vh, OrderEntity item) {
            super.bindOrder(vh, item);
            String type = null;
            // A type outside 1 to 4 matches no case and leaves the status text null.
            switch (item.getItemType()) {
                //待派单
                case 1:
                    type = getString(R.string.supervisor_order_status_prepare);
                    vh.setOnClickListener(R.id.tv_item_reject, this);
                    vh.setTag(R.id.tv_item_reject, R.id.item_tag, item);
                    vh.setOnClickListener(R.id.tv_item_accept, this);
                    vh.setTag(R.id.tv_item_accept, R.id.item_tag, item);
                    break;
                //开工前
                case 2:
                    type = getString(R.string.supervisor_order_status_before);
                    // btn_type decides which buttons show: 1 shows find only, 2 shows choose only,
                    // 3 shows choose plus confirm, and any other value hides both.
                    int status = item.getBtn_type();
                    vh.setOnClickListener(R.id.tv_item_find, this);
                    vh.setOnClickListener(R.id.tv_item_confirm, this);
                    vh.setTag(R.id.tv_item_find, R.id.item_tag, item);
                    vh.setTag(R.id.tv_item_confirm, R.id.item_tag, item);
                    //1-寻找工人,2-选择工人,3-确认开工
                    if (status == 1) {
                        vh.setText(R.id.tv_item_find, getString(R.string.supervisor_item_find_work));
                        vh.setVisible(R.id.tv_item_find, true);
                        vh.setVisible(R.id.tv_item_confirm, false);
                    } else if (status == 2) {
                        vh.setText(R.id.tv_item_find, getString(R.string.supervisor_item_choose_work));
                        vh.setVisible(R.id.tv_item_find, true);
                        vh.setVisible(R.id.tv_item_confirm, false);
                    } else if (status == 3) {
                        vh.setText(R.id.tv_item_find, getString(R.string.supervisor_item_choose_work));
                        vh.setVisible(R.id.tv_item_find, true);
                        vh.setVisible(R.id.tv_item_confirm, true);
                    } else {
                        vh.setVisible(R.id.tv_item_find, false);
                        vh.setVisible(R.id.tv_item_confirm, false);
                    }
                    break;
                //进行中
                case 3:
                    type = getString(R.string.supervisor_order_status_ing);
                    break;
                //已完成
                case 4:
                    type = getString(R.string.supervisor_order_status_finish);
                    LinearLayout ll_remark =  vh.getView(R.id.ll_item_remark);
                    // The remark block shows for any is_eval other than 0.
                    if (item.getIs_eval() == 0) {
                        ll_remark.setVisibility(View.GONE);
                    } else {
                        ll_remark.setVisibility(View.VISIBLE);
                    }
                    vh.setOnClickListener(R.id.tv_item_remark, this);
                    vh.setTag(R.id.tv_item_remark, R.id.item_tag, item);
                    break;
            }
            vh.setText(R.id.tv_item_status, type);
        }

        @Override
        protected void convert(BaseViewHolder vh, Object item) {
            // The base convert receives untyped items; every item in this list is an OrderEntity.
            OrderEntity order = (OrderEntity) item;
            bindOrder(vh, order);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            // Each case below uses item, so every view it handles must have been tagged in
            // bindOrder or by the base binding.
            OrderEntity item = (OrderEntity) v.getTag(R.id.item_tag);
            Bundle bundle;
            switch (v.getId()) {
                case R.id.tv_item_find:
                    // btn_type 1 offers a choice between appointing and competing; any other value
                    // goes straight to choosing workers.
                    if (item.getBtn_type() == 1) {
                        FindWorkDialog findWorkDialog = new FindWorkDialog(getActivity());
                        findWorkDialog.setTargetId(item.getId());
                        findWorkDialog.setOptionListener(new FindWorkDialog.OnOptionSelectedListener() {
                            @Override
                            public void onAppoint(long orderId) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("orderId", orderId);
                                IntentUtil.startActivityWithBundleForResult(getActivity(), SupervisorAppointWorkActivity.class, bundle, 1001);
                            }

                            @Override
                            public void onCompetition(long orderId) {
                                // Competition goes through findWorker, which refreshes the list
                                // through OrderEvent on success.
                                findWorker(orderId);
                            }
                        });
                        findWorkDialog.show();
                    } else {
                        bundle = new Bundle();
                        bundle.putLong("orderId", item.getId());
                        IntentUtil.startActivityWithBundle(getActivity(), SupervisorChooseWorkActivity.class, bundle);
                    }
                    break;
                //确认开工
                case R.id.tv_item_confirm:
                    startWork(item.getId());
                    break;
                case R.id.tv_item_reject:
                    showRejectDialog(item);
                    break;
                case R.id.tv_item_accept:
                    submitAcceptOrReject(item, 1);
                    break;
                case R.id.ll_item_content:
                    bundle = new Bundle();
                    bundle.putLong("orderId", item.getId());
                    bundle.putSerializable("entity", item);
                    // Passes the fragment's status, not the row's item type, under "type".
                    bundle.putInt("type", status);
                    IntentUtil.startActivityWithBundle(getActivity(), SupervisorOrderInfoActivity.class, bundle);
                    break;
                //评论
                case R.id.tv_item_remark:
                    bundle = new Bundle();
                    // RemarkReviewActivity takes the id as a string, unlike the long orderId
                    // extras above.
                    bundle.putString("id", String.valueOf(item.getId()));
                    IntentUtil.startActivityWithBundle(getActivity(), RemarkReviewActivity.class, bundle);
                    break;
            }
        }
    }
}
