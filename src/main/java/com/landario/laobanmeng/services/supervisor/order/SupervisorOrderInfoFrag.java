/*
 * Shows one order's details for the logged-in user: it requests the detail from an endpoint chosen
 * by user type, then fills address, budget, status, people, workers, pictures and document links
 * from the response. newInstance stores the tab type and order id, initViews reads them back and
 * binds the owner and designer card views, and loadData, onRetry or refreshIfNeeded start a
 * request. The response is kept in orderDetail, which every bind method and onLocationGranted
 * read, and an optional OrderDetailCallback hears each request's progress. setLayoutState's first
 * flag is raised while a request runs, the second after success, and the third on failure or
 * before any load.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.PictureAdapter;
import com.landario.laobanmeng.services.amap.MapHelper;
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.callback.OrderDetailCallback;
import com.landario.laobanmeng.services.entity.CustomerInfoEntity;
import com.landario.laobanmeng.services.entity.OrderBaseInfoEntity;
import com.landario.laobanmeng.services.entity.OrderDetailResEntity;
import com.landario.laobanmeng.services.enums.VipLevel;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.act.WebActivity;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.ui.view.MeasuredListView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SupervisorOrderInfoFrag extends BaseFragment {
    @BindView(R.id.tv_design_order_finish_work_table)
    TextView tvDesignOrderFinishWorkTable;
    @BindView(R.id.tv_item_no)
    TextView tvItemNo;
    @BindView(R.id.tv_item_create_time)
    TextView tvItemCreateTime;
    @BindView(R.id.tv_item_status)
    TextView tvItemStatus;
    @BindView(R.id.tv_item_pay_dj)
    TextView tvItemPayDj;
    @BindView(R.id.tv_item_pay_kgk)
    TextView tvItemPayKgk;
    @BindView(R.id.tv_item_pay_time)
    TextView tvItemPayTime;
    @BindView(R.id.tv_item_pay_way)
    TextView tvItemPayWay;
    @BindView(R.id.ll_design_order_finish_bottom)
    LinearLayout llDesignOrderFinishBottom;
    @BindView(R.id.tv_item_address)
    TextView tvItemAddress;
    @BindView(R.id.tv_item_area)
    TextView tvItemArea;
    @BindView(R.id.tv_item_fee)
    TextView tvItemFee;
    @BindView(R.id.tv_item_cate)
    TextView tvItemCate;
    @BindView(R.id.tv_item_style)
    TextView tvItemStyle;
    @BindView(R.id.tv_item_date)
    TextView tvItemDate;
    @BindView(R.id.tv_design_order_finish_bill)
    TextView tvDesignOrderFinishBill;
    @BindView(R.id.gv_design_order_blue)
    MeasuredGridView gvDesignOrderBlue;
    @BindView(R.id.ll_design_order_blue)
    LinearLayout llDesignOrderBlue;
    @BindView(R.id.tv_design_order_work_edit)
    TextView tvDesignOrderWorkEdit;
    @BindView(R.id.lv_supervisor_order_work)
    MeasuredListView lvSupervisorOrderWork;
    @BindView(R.id.ll_supervisor_order_work_list)
    LinearLayout llSupervisorOrderWorkList;
    @BindView(R.id.tv_designer_order_bottom_hint)
    TextView tvDesignerOrderBottomHint;
    @BindView(R.id.tv_repair_order_hint)
    TextView tvRepairOrderHint;

    /**
     * Optional; every use is null-checked, so the fragment works without one.
     */
    private OrderDetailCallback orderListener;
    /**
     * Body of the last detail response, assigned before its status is checked; null until a
     * response arrives.
     */
    private OrderDetailResEntity orderDetail;
    /**
     * Read from the orderId argument; sent as the request id and passed on to the worker adapter
     * and the edit screen.
     */
    private String orderId;
    LinearLayout ownerLayout;
    LinearLayout designerLayout;
    TextView ownerHint;
    CircleImageView ownerPortrait;
    TextView ownerName;
    ImageView ownerChatButton;
    TextView ownerPhone;
    TextView designerHint;
    CircleImageView designerPortrait;
    TextView designerName;
    ImageView designerChatButton;
    TextView designerPhone;
    /**
     * Read from the type argument; picks the status label and whether the worker adapter shows
     * remarks.
     */
    private int tabType;

    /**
     * Both cards include the same child layout, so each lookup is scoped to its own container to
     * keep the owner's views apart from the designer's.
     */
    private void bindOwnerViews() {
        ownerLayout = (LinearLayout) rootView.findViewById(R.id.ll_design_order_owner);
        ownerHint = (TextView) ownerLayout.findViewById(R.id.tv_item_owner_hint);
        ownerName = (TextView) ownerLayout.findViewById(R.id.tv_item_name);
        ownerChatButton = (ImageView) ownerLayout.findViewById(R.id.iv_item_chat);
        ownerPhone = (TextView) ownerLayout.findViewById(R.id.tv_item_phone);
        ownerPortrait = (CircleImageView) ownerLayout.findViewById(R.id.iv_item_portrait);
    }

    private void bindDesignerViews() {
        designerLayout = (LinearLayout) rootView.findViewById(R.id.ll_design_order_designer);
        designerHint = (TextView) designerLayout.findViewById(R.id.tv_item_owner_hint);
        designerName = (TextView) designerLayout.findViewById(R.id.tv_item_name);
        designerChatButton = (ImageView) designerLayout.findViewById(R.id.iv_item_chat);
        designerPhone = (TextView) designerLayout.findViewById(R.id.tv_item_phone);
        designerPortrait = (CircleImageView) designerLayout.findViewById(R.id.iv_item_portrait);
    }

    /**
     * Builds the signed request for orderId with the current session: user type 4, 5 or 6 selects
     * the designer, supervisor or foreman endpoint, and any other type leaves the call null.
     */
    private Call<OrderDetailResEntity> buildDetailCall() {
        Call<OrderDetailResEntity> call = null;
        Map<String, Object> params = new HashMap<String, Object>();
        // Both values go into the map before signing, so RequestSigner.sign receives the complete
        // parameter set.
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("id", orderId);
        switch (UserManager.getInstance().getCurrentUser().getUser_type()) {
            case 4://设计师
                call = ApiManager.getInstance().getApiService().getDesignerOrderDetailGet(RequestSigner.sign(params));
                break;
            case 5://监理
                call = ApiManager.getInstance().getApiService().getSupervisorOrderDetail(RequestSigner.sign(params));
                break;
            case 6://装修工长
                call = ApiManager.getInstance().getApiService().getWorkOrderDetail(RequestSigner.sign(params));
                break;
        }
        return call;
    }

    private void loadOrderDetail() {
        // For every request, the listener gets onLoadStart first, then either onDetailLoaded
        // (success) or onLoadFailed (failure).
        if (null != orderListener) orderListener.onLoadStart();
        setLayoutState(true, false, false);
        buildDetailCall().enqueue(new ErrorHandlingCallback<OrderDetailResEntity>() {
            // Set only by handleResponse on a status-1 body. fillErrorMessage reads it to choose
            // between the content path and the failure path, so a network failure or a non-1
            // status leaves it false.
            private boolean success;

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // getString and view updates need an attached fragment, so a response that arrives
                // after the fragment is removed changes nothing and notifies no listener.
                if (isAdded()) {
                    if (success) {
                        setLayoutState(false, true, false);
                        // showOrderInfo runs before onDetailLoaded, so the listener sees the views
                        // already filled.
                        showOrderInfo();
                        if (null != orderListener)
                            orderListener.onDetailLoaded(orderDetail.getOrderFullInfos());
                    } else {
                        setLayoutState(false, false, true);
                        if (null != orderListener) orderListener.onLoadFailed();
                    }
                }
            }

            @Override
            public void handleFailure(Call<OrderDetailResEntity> call, Throwable t) {
                // Only reports the error; success stays false.
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<OrderDetailResEntity> call, Response<OrderDetailResEntity> response) {
                try {
                    // Stored even when the status is not 1, replacing any earlier detail.
                    orderDetail = response.body();
                    // A status of 1 is the only success. Any other status shows the server's desc
                    // text, and a missing body shows the generic network error.
                    if (null != orderDetail && orderDetail.getStatus() == 1) {
                        success = true;
                    } else if (orderDetail != null) {
                        MainApp.getInstance().showToastMessage(orderDetail.getDesc());
                    } else {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Every bind method below reads orderDetail.getOrderFullInfos() without a null check, so this
     * is called only from the success branch after orderDetail is set.
     */
    private void showOrderInfo() {
        bindBaseInfo();
        bindOwnerInfo();
        bindDesignerInfo();
        bindWorkers();
        bindStatus();
        bindDesignPics();
        bindDocLinks();
        bindEditButton();
    }

    /**
     * Returns early when base info is missing, leaving every field view unchanged.
     */
    private void bindBaseInfo() {
        OrderBaseInfoEntity base = orderDetail.getOrderFullInfos().getOrderBaseInfos();
        if (base == null) return;
        // Province, city, district and detail are joined into one address, then a navigation span
        // is appended after the formatted text.
        String addr = TextFormatUtil.concatAddress(base.getProvince(), base.getCity(), base.getDistrict(), base.getAddress_detail());
        String format = String.format(getString(R.string.order_address_format), addr);
        SpannableStringBuilder builder = SpanUtil.concat(new SpannableString(format),
                SpanUtil.buildNavigationSpan(this));
        // LinkMovementMethod lets the TextView dispatch taps to clickable spans such as the
        // navigation one.
        tvItemAddress.setMovementMethod(new LinkMovementMethod());
        tvItemAddress.setText(builder);
        TextViewDrawableUtil.setLeftDrawable(R.mipmap.icon_location, tvItemAddress);

        format = String.format(getString(R.string.order_area_format), base.getArea_size());
        tvItemArea.setText(format);
        format = String.format(getString(R.string.order_style_format), base.getStyle_name());
        tvItemStyle.setText(format);
        // The budget is a plain prefix followed by the min-max range drawn in txt_red; the format
        // resource receives min first, then max.
        builder = SpanUtil.concat(new SpannableString(getString(R.string.order_budget_pre)),
                SpanUtil.createColoredString(String.format(getString(R.string.order_budget_format), base.getBudget_min_fee(), base.getBudget_max_fee()), getResources().getColor(R.color.txt_red)));
        tvItemFee.setText(builder);
        format = String.format(getString(R.string.order_type_format), base.getCate_name());
        tvItemCate.setText(format);
        // MessageFormat, not String.format, so this resource uses indexed placeholders like {0}
        // for the start time.
        format = MessageFormat.format(getString(R.string.design_order_info_date_format), base.getExpend_start_time());
        tvItemDate.setText(format);
        bindStatus();

    }

    /**
     * Fills the owner card only when the owner exists and has a user code. The hint text is set in
     * every case, so an empty card still shows its label.
     */
    private void bindOwnerInfo() {
        final CustomerInfoEntity owner = orderDetail.getOrderFullInfos().getYzUserInfos();
        if (null != owner && null != owner.getUser_code()) {
            // getFlagRes returns -1 for a level with no badge; any other value is drawn as the
            // portrait's flag.
            int flag = VipLevel.getFlagRes(owner.getUser_level());
            if (flag != -1) {
                ownerPortrait.setFlagBitmapRes(flag);
                ownerPortrait.setShowVFlag(true);
            } else {
                ownerPortrait.setShowVFlag(false);
            }
            MainApp.getInstance().loadPortrait(owner.getUser_avatar(), ownerPortrait);
            ownerName.setText(owner.getUser_name());
            ownerPhone.setText(owner.getUser_phone());
            // The listener captures this owner object, so the chat opens with the owner from the
            // load that set it.
            ownerChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatManager.startChatWithCustomer(getActivity(), owner);
                }
            });
        }
        ownerHint.setText(R.string.order_owner_hint);
    }

    /**
     * Same steps as bindOwnerInfo, applied to the designer returned in sjsUserInfos.
     */
    private void bindDesignerInfo() {
        final CustomerInfoEntity designer = orderDetail.getOrderFullInfos().getSjsUserInfos();
        if (null != designer && null != designer.getUser_code()) {
            int flag = VipLevel.getFlagRes(designer.getUser_level());
            if (flag != -1) {
                designerPortrait.setFlagBitmapRes(flag);
                designerPortrait.setShowVFlag(true);
            } else {
                designerPortrait.setShowVFlag(false);
            }
            MainApp.getInstance().loadPortrait(designer.getUser_avatar(), designerPortrait);
            designerName.setText(designer.getUser_name());
            designerPhone.setText(designer.getUser_phone());
            designerChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatManager.startChatWithCustomer(getActivity(), designer);
                }
            });
        }
        designerHint.setText(R.string.order_designer_hint);
    }

    /**
     * The worker section is shown only when there is at least one worker; an empty or missing list
     * hides it.
     */
    private void bindWorkers() {
        List<CustomerInfoEntity> workers = orderDetail.getOrderFullInfos().getGbUserInfos();
        if (null != workers && !workers.isEmpty()) {
            llSupervisorOrderWorkList.setVisibility(View.VISIBLE);
            WorkCustomerAdapter adapter = new WorkCustomerAdapter(getActivity(), workers, orderId);
            // Workers are rated on finished orders.
            adapter.showRemark = tabType == 4;
            lvSupervisorOrderWork.setAdapter(adapter);
        } else {
            llSupervisorOrderWorkList.setVisibility(View.GONE);
        }
    }

    /**
     * Sets order number, creation time, payment lines and the status label from base info; does
     * nothing when that info is missing.
     */
    private void bindStatus() {
        OrderBaseInfoEntity base = orderDetail.getOrderFullInfos().getOrderBaseInfos();
        if (null != base) {
            String format = String.format(getString(R.string.work_repair_prepare_info_no), base.getOrder_no());
            tvItemNo.setText(format);
            format = String.format(getString(R.string.work_repair_prepare_info_time), base.getCreate_date());
            tvItemCreateTime.setText(format);
            // TextUtils.isEmpty treats null and empty alike, so both payment lines stay hidden
            // until a pay time exists.
            if (TextUtils.isEmpty(base.getDj_pay_time())) {
                tvItemPayTime.setVisibility(View.GONE);
                tvItemPayWay.setVisibility(View.GONE);
            } else {
                tvItemPayWay.setVisibility(View.VISIBLE);
                tvItemPayTime.setVisibility(View.VISIBLE);
                format = String.format(getString(R.string.work_repair_prepare_info_pay_time), base.getDj_pay_time());
                String payWayStr = String.format(getString(R.string.work_repair_prepare_info_pay_way), base.getDj_pay_plat());
                tvItemPayWay.setText(payWayStr);
                tvItemPayTime.setText(format);
            }

            String statusStr = null;
            // An order status of 6 shows the disabled label regardless of tab. Otherwise tab type
            // 1 to 4 picks the label, and any other tab leaves statusStr null.
            if (base.getStatus() == 6) {
                statusStr = getString(R.string.order_item_status_disabled);
            } else if (tabType == 4) {
                statusStr = getString(R.string.order_tab_4);
            } else if (tabType == 1) {
                statusStr = getString(R.string.order_tab_1);
            } else if (tabType == 2) {
                statusStr = getString(R.string.order_tab_2);
            } else if (tabType == 3) {
                statusStr = getString(R.string.order_tab_3);
            }
            // The prefix keeps the default color and the status text is drawn in txt_red.
            SpannableStringBuilder builder = SpanUtil.concat(new SpannableString(getString(R.string.design_order_status_pre)),
                    SpanUtil.applyForegroundColor(new SpannableString(statusStr), getResources().getColor(R.color.txt_red)));

            tvItemStatus.setText(builder);
        }
    }

    /**
     * Each document link shows only when its URL is non-empty; a tap opens WebActivity with
     * url_link and title in the bundle.
     */
    private void bindDocLinks() {
        final String link = orderDetail.getOrderFullInfos().getOfferDeatilUrl();
        final String workTable = orderDetail.getOrderFullInfos().getWorkDetailUrl();
        if (TextUtils.isEmpty(link)) {
            tvDesignOrderFinishBill.setVisibility(View.GONE);
        } else {
            tvDesignOrderFinishBill.setVisibility(View.VISIBLE);
            tvDesignOrderFinishBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The URL is read again from orderDetail at tap time, so a later reload's link
                    // is used rather than the one checked here.
                    bundle.putString("url_link", orderDetail.getOrderFullInfos().getOfferDeatilUrl());
                    bundle.putString("title", getString(R.string.design_order_bill_title));
                    IntentUtil.startActivityWithBundle(getActivity(), WebActivity.class, bundle);
                }
            });
        }

        if (TextUtils.isEmpty(workTable)) {
            tvDesignOrderFinishWorkTable.setVisibility(View.GONE);
        } else {
            tvDesignOrderFinishWorkTable.setVisibility(View.VISIBLE);
            tvDesignOrderFinishWorkTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url_link", orderDetail.getOrderFullInfos().getWorkDetailUrl());
                    bundle.putString("title", getString(R.string.design_order_work_table_title));
                    IntentUtil.startActivityWithBundle(getActivity(), WebActivity.class, bundle);
                }
            });
        }

    }


    /**
     * Pictures arrive as one comma-separated string, so "a.jpg,b.jpg" becomes a two-item grid. An
     * empty string hides the section, and missing design info leaves its visibility as it was.
     */
    private void bindDesignPics() {
        if (null != orderDetail.getOrderFullInfos().getDesignDetailInfos()) {
            String pics = orderDetail.getOrderFullInfos().getDesignDetailInfos().getPics();
            if (TextUtils.isEmpty(pics)) {
                llDesignOrderBlue.setVisibility(View.GONE);
            } else {
                llDesignOrderBlue.setVisibility(View.VISIBLE);
                List<String> list = TextFormatUtil.splitByComma(pics);
                PictureAdapter adapter = new PictureAdapter(getActivity(), list);
                gvDesignOrderBlue.setAdapter(adapter);
            }
        }
    }

    /**
     * The edit entry appears only when the order status is 31; a tap opens SupervisorEditActivity
     * with orderId under the key id.
     */
    private void bindEditButton() {
        if (orderDetail.getOrderFullInfos().getOrderBaseInfos() == null) return;
        int status = orderDetail.getOrderFullInfos().getOrderBaseInfos().getStatus();
        if (status == 31) {
            tvDesignOrderWorkEdit.setVisibility(View.VISIBLE);
            tvDesignOrderWorkEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderId);
                    IntentUtil.startActivityWithBundle(getActivity(), SupervisorEditActivity.class, bundle);
                }
            });
        } else {
            tvDesignOrderWorkEdit.setVisibility(View.GONE);
        }

    }

    /**
     * Arguments survive fragment recreation, so type and orderId go into the bundle that initViews
     * reads back.
     */
    public static SupervisorOrderInfoFrag newInstance(int type, String orderId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("orderId", orderId);
        SupervisorOrderInfoFrag fragment = new SupervisorOrderInfoFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_supervisor_order_info);
        // Starts in the failure state, which lasts until a request begins.
        setLayoutState(false, false, true);
        // getArguments() is null unless the fragment was created through newInstance; both values
        // must be read before any request uses them.
        tabType = getArguments().getInt("type");
        orderId = getArguments().getString("orderId");

        bindOwnerViews();
        bindDesignerViews();
    }

    public void setOrderListener(OrderDetailCallback orderListener) {
        this.orderListener = orderListener;
    }

    @Override
    protected void loadData() {
        // Switches to the running state and starts a request; loadOrderDetail then sets the same
        // state again.
        super.loadData();
        setLayoutState(true, false, false);
        bindBaseViews();
    }

    @Override
    public void onRetry() {
        // A retry repeats a full load through loadData.
        super.onRetry();
        loadData();
    }

    public void bindBaseViews() {
        loadOrderDetail();
    }

    /**
     * Reloads only while BaseFragment's firstVisibleDone is false; once it is true, this call does
     * nothing.
     */
    public void refreshIfNeeded() {
        if (!firstVisibleDone) {
            setLayoutState(true, false, false);
            bindBaseViews();
        }
    }

    /**
     * Opens a route to the order address by searching district plus detail text within the city.
     * If orderDetail or its base info is still null, the exception is printed and no route opens.
     */
    @Override
    public void onLocationGranted() {
        super.onLocationGranted();
        try {
            OrderBaseInfoEntity baseInfo = orderDetail.getOrderFullInfos().getOrderBaseInfos();
            String addrToSearch = baseInfo.getDistrict() + baseInfo.getAddress_detail();
            String city = baseInfo.getCity();
            MapHelper.getInstance().openRouter(getActivity(), addrToSearch, city);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
