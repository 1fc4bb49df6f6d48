/*
 * Paged list of repair orders for one tab. The "type" argument chooses the endpoint (1 pending, 2
 * unpaid, anything else finished) and is stamped on each loaded item, so RepairListAdapter picks
 * the matching row layout. setArea clears the list and reloads with a city_id filter. Rows lead to
 * acceptOrder, WorkRepairInfoActivity or WorkRepairRemarkActivity. Accepting posts a
 * RepairOrderEvent that every registered instance receives: the pending tab drops the row and the
 * unpaid tab refreshes.
 */
package com.landario.laobanmeng.services.worker.repair;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindString;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.MultiItemAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.WorkRepairEntity;
import com.landario.laobanmeng.services.event.RepairOrderEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述:维修订单列表，按 type 区分待处理、待收款、已完成
 */

public class WorkRepairListFrag extends BaseRefreshFragment<WorkRepairEntity> {

    /**
     * Fixed status labels for unpaid and finished rows, plus the order-number template used with
     * String.format in bindItem.
     */
    @BindString(R.string.work_repair_status_unpay)
    String work_repair_status_unpay;
    @BindString(R.string.work_repair_status_finish)
    String work_repair_status_finish;
    @BindString(R.string.work_repair_prepare_info_no)
    String work_repair_prepare_info_no;

    /**
     * Read from the arguments in readArguments, with 0 when absent. It picks the request in
     * buildRequest and is stamped on each item as its view type.
     */
    private int type;//1待处理，2待收款，3已完成
    /**
     * Stays null until setArea is called. While it is null, requests carry no city_id.
     */
    private AreaEntity area;//传递过来的区域

    public static WorkRepairListFrag newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        WorkRepairListFrag fragment = new WorkRepairListFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Call<BasePageResEntity<WorkRepairEntity>> createPageCall(int page) {
        Map<String, Object> params = RequestSigner.buildPageParams(page);
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        if (area != null) {
            params.put("city_id", area.getId());
        }
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        return buildRequest(params);
    }

    private Call<BasePageResEntity<WorkRepairEntity>> buildRequest(Map<String, Object> params) {

        Call<BasePageResEntity<WorkRepairEntity>> call;
        // Only 1 and 2 have their own endpoints. Type 3, and also 0 or any other value, fall to
        // the finished list.
        switch (type) {
            case 1:
                call = ApiManager.getInstance().getApiService().repairPrePareList(RequestSigner.sign(params));
                break;
            case 2:
                call = ApiManager.getInstance().getApiService().repairUnPayList(RequestSigner.sign(params));
                break;
            default:
                call = ApiManager.getInstance().getApiService().repairFinishList(RequestSigner.sign(params));
                break;
        }
        return call;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime.
        EventBus.getDefault().register(this);//注册事件
    }

    //切换区域
    public void setArea(AreaEntity area) {
        // A null area, or one equal to the current one, is ignored. The list is cleared before the
        // new area is stored, and autoRefresh runs only while the fragment is added. Otherwise the
        // next createPageCall picks up the new area.
        if (area != null && !area.equals(this.area)) {
            getDataList().clear();//清空
            getAdapter().notifyDataSetChanged();//刷新
            this.area = area;//新的区域
            if (isAdded()) {
                autoRefresh();
            }
        }
    }

    @Override
    protected void onDataLoaded(List<WorkRepairEntity> data) {
        super.onDataLoaded(data);
        // Each item gets the tab's type as its view type. For example, on the unpaid tab every
        // item gets 2, which maps to item_work_repair_unpay in RepairListAdapter.
        for (WorkRepairEntity entity : data) {
            entity.setItemType(type);
        }
    }

    @Override
    public void setupAdapter() {
        // type is read from the arguments here, just before the adapter is created.
        readArguments();
        setAdapter(new RepairListAdapter(getRecyclerView(), getDataList()));
    }

    public void readArguments() {
        if (arguments != null) {
            type = arguments.getInt("type", 0);
        }
    }

    //接单事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptRepairOrderEvent(RepairOrderEvent repairOrderEvent) {
        // Only accept events (type 1) are handled. The unpaid tab reloads, and the pending tab
        // removes the accepted row locally without a request.
        if (repairOrderEvent.getType() == 1) {
            if (type == 2) {//待收款，刷新列表
                autoRefresh();

            } else if (type == 1) {//待处理，去掉已接的单
                for (WorkRepairEntity repairEntity : getDataList()) {
                    if (repairEntity.getId() == repairOrderEvent.getId()) {
                        // The break right after the removal is required: continuing the for-each
                        // after removing from the list it iterates would throw
                        // ConcurrentModificationException.
                        getDataList().remove(repairEntity);//减少1
                        getAdapter().notifyDataSetChanged();//数据变化了

                        //更新总数
                        if (pageTotalListener != null) {
                            // The total is lowered only when a listener is attached to receive it.
                            // For example, 5 becomes 4 and onPageChanged(4) is reported.
                            setTotal(getTotal() - 1);
                            pageTotalListener.onPageChanged(getTotal());
                        }

                        break;
                    }
                }

            }

        }
    }

    @Override
    protected void tryLoadData() {
        // Loads exactly once, after the view exists. The firstVisibleDone flag stops later calls
        // from reloading.
        if (!firstVisibleDone && viewCreated) {
            firstVisibleDone = true;
            loadData();
        }
    }

    public class RepairListAdapter extends MultiItemAdapter implements View.OnClickListener {

        public RepairListAdapter(XRecyclerView recyclerView, List<WorkRepairEntity> data) {
            super(recyclerView, data);
            // Layouts are keyed by the item type that onDataLoaded stamps, one per tab value 1, 2
            // and 3.
            putLayoutId(1, R.layout.item_work_repair_prepare);
            putLayoutId(2, R.layout.item_work_repair_unpay);
            putLayoutId(3, R.layout.item_work_repair_finish);

        }

        protected void bindItem(BaseViewHolder holder, WorkRepairEntity entity) {
            //预算费用
            holder.setText(R.id.tv_item_fee, SpanUtil.concatAll(
                    new SpannableString(getString(R.string.work_repair_prepare_left_pre))
                    , SpanUtil.createColoredString(entity.getBudget_max_fee(), getResources().getColor(R.color.main_red)),
                    new SpannableString(getString(R.string.work_repair_prepare_left_suf))));

            String reapir_pics = entity.getRepair_pics();
            // With pictures, only the first comma-separated entry is used as the cover. For
            // example, "a.jpg,b.jpg" loads "a.jpg".
            if (TextUtils.isEmpty(reapir_pics)) {
                holder.getView(R.id.iv_item_cover).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_item_cover).setVisibility(View.VISIBLE);
                MainApp.getInstance().loadImageWithDefault(reapir_pics.split(",")[0], (ImageView) holder.getView(R.id.iv_item_cover));
            }

            //点击事件
            holder.setTag(R.id.tv_item_phone, R.id.item_tag, entity);
            // Clickable views carry the entity under item_tag, so the shared onClick can recover
            // the row's order.
            holder.setTag(R.id.ll_item_content, R.id.item_tag, entity);

            //描述
            holder.setText(R.id.tv_item_desc, entity.getRepair_note());
            //手机号
            holder.setText(R.id.tv_item_phone, entity.getContact_user_phone());
            // The adapter itself is the click listener for every row's views.
            holder.setOnClickListener(R.id.tv_item_phone, this);
            holder.setOnClickListener(R.id.ll_item_content, this);

            // Only pending rows get an accept button, and only finished rows get a remark button.
            // Unpaid and finished rows also show the order number and a fixed status label.
            switch (entity.getItemType()) {
                case 1://待处理，可接单
                    holder.setOnClickListener(R.id.tv_item_fetch, this);
                    holder.setTag(R.id.tv_item_fetch, R.id.item_tag, entity);
                    break;
                case 2://待收款
                    holder.setText(R.id.tv_item_no, String.format(work_repair_prepare_info_no, entity.getOrder_no()));
                    holder.setText(R.id.tv_item_status, work_repair_status_unpay);
                    break;
                case 3://已完成，评价
                    holder.setText(R.id.tv_item_no, String.format(work_repair_prepare_info_no, entity.getOrder_no()));
                    holder.setText(R.id.tv_item_status, work_repair_status_finish);
                    // The remark area is shown only for orders that have an evaluation.
                    if (entity.is_eval()) {
                        holder.getView(R.id.fl_item_remark).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.fl_item_remark).setVisibility(View.GONE);
                    }
                    holder.setOnClickListener(R.id.tv_item_remark, this);
                    holder.setTag(R.id.tv_item_remark, R.id.item_tag, entity);

                    break;
                default:

                    break;
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindItem(holder, (WorkRepairEntity) item);
        }

        //接单或进入详情
        @Override
        public void onClick(View view) {
            // The entity comes from the tag set in bindItem.
            WorkRepairEntity entity = (WorkRepairEntity) view.getTag(R.id.item_tag);
            switch (view.getId()) {
                case R.id.tv_item_fetch://接单
                    acceptOrder(entity);
                    break;

                case R.id.ll_item_content:
                    //跳入详情
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("WorkRepairEntity", entity);
                    // The tab's type is passed along, so the detail screen uses the same title and
                    // visibility rules.
                    bundle.putInt("type", type);
                    IntentUtil.startActivityWithBundle(getActivity(), WorkRepairInfoActivity.class, bundle);
                    break;

                case R.id.tv_item_remark://查看评价
                    Bundle remarkArgs = new Bundle();
                    // Only the order id is passed here, while the detail screen's button also
                    // passes the full order.
                    remarkArgs.putLong("OrderId", entity.getId());
                    IntentUtil.startActivityWithBundle(getActivity(), WorkRepairRemarkActivity.class, remarkArgs);
                    break;

                default:

                    break;
            }

        }
    }

    private void acceptOrder(WorkRepairEntity entity) {
        // Unlike the detail screen, this loading dialog can be cancelled. hideLoading runs in
        // fillErrorMessage.
        showCancelableLoading(R.string.common_process_ing);
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("id", entity.getId());
        ApiManager.getInstance().getApiService().acceptRepairOrder(RequestSigner.sign(params))
                .enqueue(new ErrorHandlingCallback<BaseResEntity>() {
                    private boolean success;

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // Views are touched only while the fragment is not detached.
                        if (!isDetached()) {
                            hideLoading();//隐藏...
                            if (success) {
                                // On success this only shows a toast. The list itself changes when
                                // this fragment receives the event posted in handleResponse.
                                MainApp.getInstance().showToastWithDuration(R.string.work_repair_accept_order_hint, R.layout.view_toast_ok);
                            }
                        }
                    }

                    @Override
                    public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    }

                    @Override
                    public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                        try {
                            BaseResEntity body = response.body();
                            if (body != null && body.getStatus() == 1) {
                                success = true;
                                //广播接单事件
                                EventBus.getDefault().post(new RepairOrderEvent(1, entity.getId()));
                            } else if (body == null) {
                                MainApp.getInstance().showToast(R.string.common_net_error);
                            } else {
                                MainApp.getInstance().showToastMessage(body.getDesc());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }
}
