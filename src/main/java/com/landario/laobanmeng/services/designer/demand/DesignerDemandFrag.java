/*
 * Shows a paged list of design demands that the signed-in designer can take, optionally filtered
 * by a city chosen from the header's address picker. Refresh, load-more and city changes all go
 * through loadDemands, which signs a request and then replaces or extends the orders list that the
 * adapter shares. Its handleResponse ignores answers to any request but the newest. Taking a
 * demand calls acceptDemand: on success it posts a DemandEvent, which onDemandOrderEvent uses to
 * drop the item by id, and a status of -1 opens the deposit prompt. initViews registers with
 * EventBus, and onDestroyView unregisters.
 */
package com.landario.laobanmeng.services.designer.demand;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.event.DemandEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseAddressFragment;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.usercenter.wallet.UserPayDepositActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class DesignerDemandFrag extends BaseAddressFragment {

    /**
     * Built in beforeInitViews. Its right text shows the district placeholder until a city is
     * picked, then the city name.
     */
    private HeaderView headerView;

    /**
     * Created the first time it is needed and reused after that.
     */
    private CommonDialog depositDialog;

    /**
     * Counts loadDemands calls, and each request keeps its own number so that only the newest
     * answer is applied. Example: a refresh takes 4 and a quick load-more takes 5; when the answer
     * to 4 arrives late, it is ignored.
     */
    private int requestCount;
    /**
     * The page number sent on the next load-more (pages count from 1). Example: a refresh sends
     * page 1 and leaves 2; load-more then sends 2 and leaves 3.
     */
    private int pageIndex;

    /**
     * Holds the same orders list object, so changes to orders show after notifyDataSetChanged.
     */
    private DemandAdapter adapter;

    /**
     * The rows on screen. They are emptied on refresh and on a city change, grown by load-more,
     * and shrunk when a demand is taken.
     */
    private List<OrderEntity> orders = new ArrayList<>();

    /**
     * Kept as a field so that loadData can start the same refresh without a swipe.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @BindView(R.id.rv_designer_order)
    RecyclerView rv_designer_order;

    @BindView(R.id.sl_designer_order)
    SwipeRefreshLayout sl_designer_order;

    /**
     * loadData calls refreshListener directly, so this must have run by then, or that call throws
     * NullPointerException.
     */
    private void initRefreshListener() {
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                markStartTime();
                // Pull to refresh always restarts from page 1.
                loadDemands(true, 1);
            }
        };
        sl_designer_order.setOnRefreshListener(refreshListener);
    }

    private void initRecyclerView() {

        rv_designer_order.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new DemandAdapter(R.layout.item_designer_demand, orders);
        rv_designer_order.setAdapter(adapter);
        // Load-more stays off until the first page shows whether more rows exist.
        adapter.openLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page: one past the last page loaded.
                loadDemands(false, pageIndex);
            }
        });
    }

    private void showDepositDialog() {

        if (depositDialog == null) {
            depositDialog = new CommonDialog(getActivity());
            depositDialog.setTitle(R.string.case_deposit_hint);
            depositDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Confirming opens the deposit payment screen; onCancel does nothing here.
                    IntentUtil.startActivity(getActivity(), UserPayDepositActivity.class);
                }
            });
        }

        if (!depositDialog.isShowing()) {
            depositDialog.show();
        }
    }

    /**
     * Asks the server to assign this demand to the current designer, with a cancelable loading
     * view until fillErrorMessage hides it. It needs a logged-in user, because the session id and
     * user id come from UserManager's current user.
     */
    private void acceptDemand(OrderEntity orderEntity) {

        showCancelableLoading(R.string.common_process_ing);

        Map<String, Object> params = new HashMap<>();
        params.put("id", orderEntity.getId());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());

        ApiManager.getInstance().getApiService().acceptDesignerDemand(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {

            // These two fields carry the outcome from handleResponse to fillErrorMessage, which
            // makes the UI changes. statusCode stays 0 unless the server answered with a status
            // other than 1, so only a real -1 opens the deposit prompt.
            private boolean accepted;
            private int statusCode;

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {

                try {
                    BaseResEntity res = response.body();
                    if (res != null && res.getStatus() == 1) {
                        accepted = true;
                        // The event reaches onDemandOrderEvent in this fragment and in every other
                        // registered subscriber, and each one drops the matching id.
                        EventBus.getDefault().post(new DemandEvent(orderEntity));
                    } else if (res == null) {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    } else {
                        statusCode = res.getStatus();
                        MainApp.getInstance().showToastMessage(res.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Skipped when the fragment is no longer attached, so a late answer does not touch
                // views that are gone.
                if (isAdded()) {
                    hideLoading();
                    if (accepted) {
                        // If onDemandOrderEvent has already taken the item out, remove finds
                        // nothing and the list stays the same.
                        orders.remove(orderEntity);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (statusCode == -1) {
                            // 状态 -1 时提示缴纳保证金
                            showDepositDialog();
                        }
                    }
                }
            }
        });
    }


    /**
     * Loads one page of demands. refresh decides whether the result replaces orders or is added to
     * the end of it.
     */
    private void loadDemands(final boolean refresh, int page) {

        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());

        // With no area chosen, the request carries no city_id.
        if (selectedArea != null) {
            params.put("city_id", selectedArea.getId());
        }

        params.put("page", page);
        // This page size must match the 20 used below to decide whether more pages exist.
        params.put("rows", 20);

        // The number is taken now, so any loadDemands call made before this answer arrives makes
        // this request stale.
        requestCount++;
        final int requestId = requestCount;

        ApiManager.getInstance().getApiService().getDesignerDemandList(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BasePageResEntity<OrderEntity>>() {
            @Override
            public void handleResponse(Call<BasePageResEntity<OrderEntity>> call, Response<BasePageResEntity<OrderEntity>> response) {

                try {
                    // 只处理最新一次请求的结果
                    if (requestId != requestCount) {
                        return;
                    }

                    BasePageResEntity<OrderEntity> pageData = response.body();
                    // On a failed status the method returns before pageIndex moves, so the next
                    // load-more asks for the same page again.
                    if (pageData == null || pageData.getStatus() != 1) {
                        if (pageData == null) {
                            MainApp.getInstance().showToast(R.string.common_net_error);
                        } else {
                            MainApp.getInstance().showToastMessage(pageData.getDesc());
                        }
                        return;
                    }


                    if (isAdded()) {

                        List<OrderEntity> pageList = pageData.getRows();
                        if (refresh) {
                            // Reset here and increased below, so a refresh always leaves pageIndex
                            // at 2, whatever page was passed.
                            pageIndex = 1;
                            orders.clear();
                        }
                        // pageIndex advances even for an empty page; load-more is then turned off
                        // below, so no further page is requested.
                        pageIndex++;

                        // A null rows field is handled as an empty page.
                        if (pageList == null) {
                            pageList = new ArrayList<>();
                        }

                        orders.addAll(pageList);

                        // A full page means more rows may follow, so load-more stays on. Example:
                        // 20 rows turn it on, and 13 rows turn it off.
                        if ((pageList).size() >= 20) {
                            adapter.openLoadMore(20, true);
                        } else {
                            adapter.openLoadMore(false);
                        }

                        adapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleFailure(Call<BasePageResEntity<OrderEntity>> call, Throwable t) {
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Only refresh loads finish through showContentAfterDelay; a load-more result only
                // changes the adapter.
                if (isAdded() && refresh) {
                    showContentAfterDelay();
                }
            }
        });
    }

    @Override
    public void initViews() {

        setContentLayout(R.layout.frag_designer_demand);

        // Both setup calls use the bound views, so they follow setContentLayout.
        initRecyclerView();

        initRefreshListener();

        super.initViews();

        // Paired with the unregister in onDestroyView. EventBus throws when the same subscriber
        // registers twice, so each initViews needs a matching destroy.
        EventBus.getDefault().register(this);
    }


    /**
     * Switches the city filter and reloads from page 1. A null area, or the area already selected,
     * is ignored. The list is cleared at once so rows for the old city do not stay on screen, and
     * the reload runs only while the fragment is attached.
     */
    public void setArea(AreaEntity areaEntity) {
        if (areaEntity != null && !areaEntity.equals(this.selectedArea)) {
            this.selectedArea = areaEntity;
            this.orders.clear();
            this.adapter.notifyDataSetChanged();
            this.selectedArea = areaEntity;
            if (isAdded()) {
                markStartTime();
                loadDemands(true, 1);
            }
        }
    }

    @Override
    protected void onAddressSelected(ProvinceEntity provinceEntity, CityEntity cityEntity, AreaEntity areaEntity) {
        // The city, not the district, becomes the filter, and its name replaces the header's right
        // text.
        setArea(cityEntity);
        headerView.setRightText(cityEntity.getArea_name());
    }

    @Override
    protected void showContentAfterDelay() {
        super.showContentAfterDelay();
    }

    @Override
    protected void loadData() {
        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // is called directly to start the load.
        super.loadData();
        sl_designer_order.setRefreshing(true);
        refreshListener.onRefresh();
    }

    @Override
    protected void onDelayedLoadFinished() {
        super.onDelayedLoadFinished();
        // Hides the spinner started by loadData or by a swipe.
        sl_designer_order.setRefreshing(false);
    }

    private void setRightIcon(int resId) {
        TextViewDrawableUtil.setRightDrawable(resId, getContext(), headerView.getRightText(), 5);
    }


    @Override
    public void beforeInitViews() {
        super.beforeInitViews();

        headerView = new HeaderView(getActivity());
        headerView.setTitleText(R.string.designer_demand_title);
        // INVISIBLE, unlike GONE, keeps the space the left image takes in the layout.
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
                // The picker opens only when it is not already showing.
                if (!isAddressPickerShowing()) {
                    // The green up arrow and green text mark the picker as open.
                    setRightIcon(R.mipmap.icon_triangle_up_green);
                    headerView.setRightTextColor(getResources().getColor(R.color.txt_green));
                    showAddressPicker();
                }
            }
        });
        addHeaderView(headerView);
    }

    /**
     * Puts back the gray text and down arrow that beforeInitViews set for the closed state.
     */
    @Override
    protected void onAddressPickerDismissed() {
        headerView.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDemandOrderEvent(DemandEvent demandEvent) {
        // Removes at most one row, the first whose id equals the event's id. The break ends the
        // for-each right after the removal; continuing to iterate the ArrayList after changing it
        // would throw ConcurrentModificationException.
        OrderEntity orderEntity = demandEvent.getOrderEntity();
        if (orderEntity != null) {
            for (OrderEntity order : orders) {
                if (order.getId().equals(orderEntity.getId())) {
                    orders.remove(order);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each OrderEntity to a row and handles clicks on its button and its body with one
     * shared listener.
     */
    public class DemandAdapter extends BaseQuickAdapter implements View.OnClickListener {

        /**
         * These format strings are read once, when the adapter is built, so the fragment must have
         * a context at that point.
         */
        private String addressFormat = getContext().getResources().getString(R.string.order_address_format);
        private String areaFormat = getContext().getResources().getString(R.string.order_area_format);
        private String budgetFormat = getContext().getResources().getString(R.string.order_budget_format);
        private String commitText = getContext().getResources().getString(R.string.order_commit_panic_accept);

        public DemandAdapter(int layoutResId, List<OrderEntity> data) {
            super(layoutResId, data);
        }

        protected void bindItem(BaseViewHolder baseViewHolder, OrderEntity orderEntity) {
            ImageView headIcon = (ImageView) baseViewHolder.getView(R.id.iv_item_portrait);
            MainApp.getInstance().loadPortrait(orderEntity.getUser_avatar(), headIcon);
            baseViewHolder.setText(R.id.tv_item_name, orderEntity.getUser_name());

            String address = TextFormatUtil.concatAddress(orderEntity.getProvince(), orderEntity.getCity(), orderEntity.getDistrict(), orderEntity.getAddress_detail());

            baseViewHolder.setText(R.id.tv_item_address, String.format(addressFormat, address));
            baseViewHolder.setText(R.id.tv_item_style, orderEntity.getStyle_name());
            // An empty style name hides its view and a non-empty one shows it again, because a
            // reused row may still be in the other state.
            if (TextUtils.isEmpty(orderEntity.getStyle_name())) {
                baseViewHolder.getView(R.id.tv_item_style).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.tv_item_style).setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(orderEntity.getArea_size())) {
                baseViewHolder.setVisible(R.id.tv_item_area, false);
            } else {
                baseViewHolder.setVisible(R.id.tv_item_area, true);
            }

            // The area text is filled in even when that view is hidden.
            baseViewHolder.setText(R.id.tv_item_area, String.format(areaFormat, orderEntity.getArea_size()));
            baseViewHolder.setText(R.id.tv_item_budget, String.format(budgetFormat, orderEntity.getBudget_min_fee(), orderEntity.getBudget_max_fee()));
            baseViewHolder.setText(R.id.tv_item_btn, commitText);
            baseViewHolder.setOnClickListener(R.id.tv_item_btn, DemandAdapter.this);
            baseViewHolder.setOnClickListener(R.id.ll_item_content, DemandAdapter.this);
            // Both clickable views hold their row's entity under item_tag, so onClick finds the
            // item without knowing its position.
            baseViewHolder.setTag(R.id.tv_item_btn, R.id.item_tag, orderEntity);
            baseViewHolder.setTag(R.id.ll_item_content, R.id.item_tag, orderEntity);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindItem(baseViewHolder, (OrderEntity) o);
        }

        @Override
        public void onClick(View v) {
            // The entity comes from the tag set in bindItem.
            OrderEntity orderEntity = (OrderEntity) v.getTag(R.id.item_tag);
            switch (v.getId()) {
                case R.id.tv_item_btn:
                    // The button sends the accept request at once, with no confirmation step.
                    acceptDemand(orderEntity);
                    break;
                case R.id.ll_item_content:
                    // 进入需求详情页面
                    Bundle bundle = new Bundle();
                    // The whole entity is passed as a Serializable under the key OrderEntity.
                    bundle.putSerializable("OrderEntity", orderEntity);
                    IntentUtil.startActivityWithBundle(getActivity(), DesignerDemandInfoActivity.class, bundle);
                    break;
            }
        }
    }
}
