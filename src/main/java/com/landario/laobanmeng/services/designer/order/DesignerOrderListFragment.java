/*
 * Shows one tab of a designer's orders as a paged, refreshable list. The tab number 1 to 4 comes
 * in through newInstance as the type argument and picks three things: the list endpoint in
 * showPermissionDialog, the row layout in onDataLoaded and the status text and buttons in
 * DesignerOrderAdapter. Each list request carries the current user's session id and user id, plus
 * a city id once setCityArea has supplied one, and is signed before it is sent. Accepting or
 * rejecting a pending order goes through acceptOrReject, which on success removes the row locally
 * and posts an OrderEvent. That event, like a DemandEvent, makes every registered instance
 * refresh, with registration opened in initViews and closed in onDestroyView.
 */
package com.landario.laobanmeng.services.designer.order;

import android.os.Bundle;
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
import com.landario.laobanmeng.services.event.DemandEvent;
import com.landario.laobanmeng.services.event.OrderEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;
import com.landario.laobanmeng.services.ui.act.RemarkReviewActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 订单
 */
public class DesignerOrderListFragment extends BaseRefreshFragment<OrderEntity> {

        /**
         * Tab number that readArguments sets from the type argument, defaulting to 1. It stays 0
         * until setupAdapter runs, and it drives the endpoint, the item layout and the row
         * binding.
         */
        private int orderType;
        /**
         * City filter for list requests. While it is null no city_id is sent, and only setCityArea
         * changes it.
         */
        private AreaEntity cityArea;
        /**
         * Created on the first reject and reused afterwards, so each fragment has at most one
         * reject dialog.
         */
        private CommonDialog rejectDialog;

        /**
         * Adds the session and user fields to the page parameters, plus city_id when a city is
         * set, signs them and returns the call for the endpoint that matches type. For example,
         * type 3 yields getDesignerIngOrderList. A type outside 1 to 4, such as 0 before
         * readArguments has run, matches no case and returns null.
         */
        private Call<BasePageResEntity<OrderEntity>> showPermissionDialog(int type, int page) {
                Call<BasePageResEntity<OrderEntity>> listCall = null;
                Map<String, Object> hashMap = RequestSigner.buildPageParams(page);
                hashMap.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
                hashMap.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
                if (cityArea != null) hashMap.put("city_id", cityArea.getId());
                switch (type) {
                        case 1:
                                listCall = ApiManager.getInstance().getApiService().getDesignerPrepareOrderList(RequestSigner.sign(hashMap));
                                break;
                        case 2:
                                listCall = ApiManager.getInstance().getApiService().getDesignerBeforeOrderList(RequestSigner.sign(hashMap));
                                break;
                        case 3:
                                listCall = ApiManager.getInstance().getApiService().getDesignerIngOrderList(RequestSigner.sign(hashMap));
                                break;
                        case 4:
                                listCall = ApiManager.getInstance().getApiService().getDesignerFinishOrderList(RequestSigner.sign(hashMap));
                                break;
                }
                return listCall;
        }

        /**
         * Sends the decision for one order: the accept button calls it with 1 and the reject
         * dialog with 2. The loading shown here is hidden again in fillErrorMessage, which reads
         * the handled and errorMessage values left by handleResponse.
         */
        private void acceptOrReject(final OrderEntity orderEntity, int type) {
                showCancelableLoading(R.string.common_process_ing);
                HashMap<String, Object> map = new HashMap<>();
                map.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
                map.put("id", orderEntity.getId());
                map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
                map.put("type", type);//type: 1=>接单；2=>拒绝
                ApiManager.getInstance().getApiService().acceptRejectDesignerOrder(RequestSigner.sign(map)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
                        @Override
                        public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                                try {
                                        BaseResEntity res = response.body();
                                        // The server's answer is what the toast in fillErrorMessage shows.
                                        errorMessage = res.getDesc();
                                        // Only status 1 counts as success, and handled is what
                                        // later lets the row be removed. This fragment's own
                                        // onOrderEvent also receives the posted OrderEvent, so the
                                        // list reloads from the server too.
                                        if (res != null && res.getStatus() == 1) {
                                                handled = true;
                                                OrderEvent orderEvent = new OrderEvent();
                                                orderEvent.setOrderEntity(orderEntity);
                                                orderEvent.setRefresh(true);
                                                EventBus.getDefault().post(orderEvent);
                                        }
                                } catch (Exception e) {
                                        // An exception while reading the body is printed and
                                        // swallowed; the row is removed later only if handled had
                                        // already been set.
                                        e.printStackTrace();
                                }
                        }

                        @Override
                        public void fillErrorMessage() {
                                super.fillErrorMessage();
                                hideLoading();
                                // The isAdded check keeps a reply that arrives after the fragment
                                // was detached from touching the list. The row is removed locally
                                // before the event-driven reload completes. The count passed on is
                                // one less than getTotal, so 12 becomes 11.
                                if (isAdded() && handled) {
                                        getDataList().remove(orderEntity);
                                        getAdapter().notifyDataSetChanged();
                                        int total = getTotal() - 1;
                                        if (pageTotalListener != null) pageTotalListener.onPageChanged(total);
                                }
                                // The toast is shown whether or not the row was removed.
                                MainApp.getInstance().showToastMessage(errorMessage);
                        }

                        @Override
                        public void handleFailure(Call<BaseResEntity> call, Throwable throwable) {
                        }
                });
        }

        /**
         * s fills the format of the dialog title; onClick passes the order's reduce_user_score as
         * text. The listener is replaced on every call, so confirming rejects the order from the
         * latest tap, and show is skipped while the dialog is already open.
         */
        private void showRejectDialog(final OrderEntity orderEntity, String s) {
                String content = getString(R.string.designer_reject_dlg_content_format);
                if (rejectDialog == null) {
                        rejectDialog = new CommonDialog(getActivity());
                }
                rejectDialog.setTitleText(String.format(content, s));
                rejectDialog.setListener(new CommonDialog.CommonDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                                acceptOrReject(orderEntity, 2);
                        }
                });
                if (!rejectDialog.isShowing()) rejectDialog.show();
        }

        /**
         * position is stored as the type argument that readArguments turns into orderType. A value
         * outside 1 to 4 makes createPageCall return null.
         */
        public static DesignerOrderListFragment newInstance(int position) {
                Bundle args = new Bundle();
                args.putInt("type", position);
                DesignerOrderListFragment fragment = new DesignerOrderListFragment();
                fragment.setArguments(args);
                return fragment;
        }

        @Override
        public Call<BasePageResEntity<OrderEntity>> createPageCall(int page) {
                return showPermissionDialog(orderType, page);
        }

        @Override
        public void initViews() {
                super.initViews();
                // This registration is paired with the unregister in onDestroyView, so a recreated
                // view can register again; EventBus refuses to register the same subscriber twice.
                EventBus.getDefault().register(this);
        }

        public void setCityArea(AreaEntity area) {
                // A null area, or one equal to the current city, is ignored, so choosing the same
                // city again causes no reload. The list is emptied before the new city is stored.
                // If the fragment is not attached, the refresh is skipped and the next load picks
                // up cityArea through showPermissionDialog.
                if (area != null && !area.equals(cityArea)) {
                        getDataList().clear();
                        getAdapter().notifyDataSetChanged();
                        this.cityArea = area;
                        if (isAdded()) autoRefresh();
                }
        }

        @Override
        protected void onDataLoaded(List<OrderEntity> entities) {
                super.onDataLoaded(entities);
                // The item type chooses the row layout registered in DesignerOrderAdapter. Tabs 1
                // to 3 use their own number. In tab 4, an order with sjs_status 170 gets type 3
                // and so the item_order_ing layout; every other order gets type 4 and
                // item_order_finish.
                if (orderType != 4) {
                        for (OrderEntity entity : entities) {
                                entity.setItemType(orderType);
                        }
                } else {
                        for (OrderEntity entity : entities) {
                                if (entity.getSjs_status() == 170) {
                                        entity.setItemType(3);
                                } else {
                                        entity.setItemType(orderType);
                                }
                        }
                }
        }

        @Override
        public void setupAdapter() {
                // readArguments runs first so that orderType is set before the adapter and the
                // page requests built from it are used.
                readArguments();
                setAdapter(new DesignerOrderAdapter(getDataList()));
        }

        public void readArguments() {
                // Precondition: arguments is set, as newInstance does. A missing type key falls
                // back to tab 1.
                orderType = arguments.getInt("type", 1);
        }

        /**
         * Both event handlers run on the main thread because autoRefresh works with the list and
         * its views.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDemandEvent(DemandEvent event) {
                autoRefresh();
        }

        @Override
        public void onDestroyView() {
                super.onDestroyView();
                EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onOrderEvent(OrderEvent orderEvent) {
                autoRefresh();
        }

        @Override
        protected void tryLoadData() {
                // Loads only on the first call made after the view exists. Later data comes from
                // autoRefresh, triggered by events or by a city change.
                if (!firstVisibleDone && viewCreated) {
                        firstVisibleDone = true;
                        loadData();
                }
        }

        /**
         * 设计师订单
         */

        public class DesignerOrderAdapter extends OrderAdapter {

                public DesignerOrderAdapter(List<OrderEntity> data) {
                        super(DesignerOrderListFragment.this.getRecyclerView(), data);
                        putLayoutId(1, R.layout.item_order_prepare);
                        putLayoutId(2, R.layout.item_order_before);
                        putLayoutId(3, R.layout.item_order_ing);
                        putLayoutId(4, R.layout.item_order_finish);
                }

                /**
                 * Every item in the list is an OrderEntity, so the cast holds for the data list
                 * handed in at construction.
                 */
                @Override
                protected void convert(BaseViewHolder helper, Object item) {
                        OrderEntity order = (OrderEntity) item;
                        bindOrder(helper, order);
                }

                @Override
                protected void bindOrder(BaseViewHolder helper, OrderEntity order) {
                        super.bindOrder(helper, order);
                        // Binding follows the tab in orderType, not the item type. In tab 4, an
                        // order shown with the ongoing layout still goes through bindFinishItem.
                        switch (orderType) {
                                case 1:
                                        bindPrepareItem(helper, order);
                                        break;
                                case 2:
                                        helper.setText(R.id.tv_item_status, getString(R.string.order_item_status_3));
                                        break;
                                case 3:
                                        helper.setText(R.id.tv_item_status, getString(R.string.order_item_status_4));
                                        break;
                                case 4:
                                        bindFinishItem(helper, order);
                                        break;
                        }
                }

                private void bindPrepareItem(BaseViewHolder helper, OrderEntity order) {
                        // The adapter handles these clicks itself. The order is stored as a tag
                        // under item_tag so that onClick can tell which row was tapped.
                        helper.setOnClickListener(R.id.tv_item_reject, this);
                        helper.setOnClickListener(R.id.tv_item_accept, this);
                        helper.setTag(R.id.tv_item_reject, R.id.item_tag, order);
                        helper.setTag(R.id.tv_item_accept, R.id.item_tag, order);
                        helper.setText(R.id.tv_item_status, getString(R.string.order_item_status_1));
                }

                private void bindFinishItem(BaseViewHolder helper, OrderEntity order) {
                        helper.setText(R.id.tv_item_btn, getString(R.string.order_item_remark));
                        helper.setOnClickListener(R.id.tv_item_btn, this);
                        helper.setTag(R.id.tv_item_btn, R.id.item_tag, order);
                        // tv_item_btn is this list's remark button; the finished layout's own one
                        // (the ongoing layout has none) stays hidden.
                        View layoutRemark = helper.getView(R.id.tv_item_remark);
                        if (layoutRemark != null) {
                                layoutRemark.setVisibility(View.GONE);
                        }
                        LinearLayout llRemark = helper.getView(R.id.ll_item_remark);
                        // is_eval 0 hides the remark row. Status 6 below shows the disabled status
                        // text instead of the finished one.
                        if (order.getIs_eval() == 0) {
                                llRemark.setVisibility(View.GONE);
                        } else {
                                llRemark.setVisibility(View.VISIBLE);
                        }
                        if (order.getStatus() == 6) {
                                helper.setText(R.id.tv_item_status, getString(R.string.order_item_status_disabled));
                        } else {
                                helper.setText(R.id.tv_item_status, getString(R.string.order_item_status_5));
                        }
                }

                @Override
                public void onClick(View v) {
                        int id = v.getId();
                        // Each view wired to this listener carries its order under item_tag, and
                        // the switch then acts on the view id.
                        OrderEntity tag = (OrderEntity) v.getTag(R.id.item_tag);
                        switch (id) {
                                case R.id.tv_item_reject:
                                        // The order's reduce_user_score goes into the dialog title
                                        // as text; nothing is sent until the dialog is confirmed.
                                        showRejectDialog(tag, String.valueOf(tag.getReduce_user_score()));
                                        break;
                                case R.id.tv_item_accept:
                                        acceptOrReject(tag, 1);
                                        break;
                                case R.id.ll_item_content:
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("orderId", tag.getId());
                                        bundle.putSerializable("entity", tag);
                                        // The detail screen gets the tab number, not the item
                                        // type, so a tab 4 order shown with the ongoing layout
                                        // still opens as type 4.
                                        bundle.putInt("type", orderType);
                                        IntentUtil.startActivityWithBundle(getActivity(), DesignerOrderInfoActivity.class, bundle);
                                        break;
                                case R.id.tv_item_btn:
                                        Bundle remark = new Bundle();
                                        // The remark screen receives the order id as a String
                                        // rather than a long.
                                        remark.putString("id", String.valueOf(tag.getId()));
                                        IntentUtil.startActivityWithBundle(getActivity(), RemarkReviewActivity.class, remark);
                                        break;
                                default:
                                        break;
                        }
                }
        }
}
