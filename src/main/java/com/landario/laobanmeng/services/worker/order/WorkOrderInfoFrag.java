/*
 * Shows one order's details in a fragment. initViews reads the tab type and order id that
 * newInstance stored in the arguments, and finds the owner, designer and supervisor rows.
 * loadData, onRetry and loadDataIfNeeded all lead to loadOrderDetail, which picks a detail
 * endpoint by the logged-in user's type and enqueues the request. The response is kept in
 * orderDetail, and only when its status is 1 does the fragment switch to its content state and run
 * the bind methods that fill specs, participants, payment, status, pictures and link buttons.
 * Those bind methods, the click handlers and onLocationGranted all read the shared orderDetail.
 */
package com.landario.laobanmeng.services.worker.order;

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
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.amap.MapHelper;
import com.landario.laobanmeng.services.callback.OrderDetailCallback;
import com.landario.laobanmeng.services.entity.CustomerInfoEntity;
import com.landario.laobanmeng.services.entity.OrderBaseInfoEntity;
import com.landario.laobanmeng.services.entity.OrderDetailResEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.act.WebActivity;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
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

/**
 * Order detail page: base info, participants, pay info and status.
 */

public class WorkOrderInfoFrag extends BaseFragment {

    @BindView(R.id.tv_design_order_finish_bill)
    TextView tvDesignOrderFinishBill;
    @BindView(R.id.tv_design_order_finish_work_table)
    TextView tvDesignOrderFinishWorkTable;
    @BindView(R.id.ll_design_order_finish_bottom)
    LinearLayout llDesignOrderFinishBottom;
    @BindView(R.id.gv_design_order_blue)
    MeasuredGridView gvDesignOrderBlue;
    @BindView(R.id.ll_design_order_blue)
    LinearLayout llDesignOrderBlue;
    @BindView(R.id.tv_design_order_work_table)
    TextView tvDesignOrderWorkTable;
    @BindView(R.id.tv_item_address)
    TextView tvItemAddress;
    @BindView(R.id.tv_item_date)
    TextView tvItemDate;
    @BindView(R.id.tv_item_area)
    TextView tvItemArea;
    @BindView(R.id.tv_item_style)
    TextView tvItemStyle;
    @BindView(R.id.tv_item_fee)
    TextView tvItemFee;
    @BindView(R.id.tv_item_cate)
    TextView tvItemCate;
    @BindView(R.id.tv_item_pay_dj)
    TextView tvItemPayDj;
    @BindView(R.id.tv_item_pay_kgk)
    TextView tvItemPayKgk;
    @BindView(R.id.tv_repair_order_hint)
    TextView tvRepairOrderHint;
    @BindView(R.id.tv_item_status)
    TextView tvItemStatus;
    @BindView(R.id.tv_item_no)
    TextView tvItemNo;
    @BindView(R.id.tv_item_create_time)
    TextView tvItemCreateTime;
    @BindView(R.id.tv_item_pay_time)
    TextView tvItemPayTime;
    @BindView(R.id.tv_item_pay_way)
    TextView tvItemPayWay;
    @BindView(R.id.tv_designer_order_bottom_hint)
    TextView tvDesignerOrderBottomHint;
    /**
     * Replaced by every response body that arrives, including a null body or one whose status is
     * not 1; a network failure leaves the previous value in place.
     */
    private OrderDetailResEntity orderDetail;

    private OrderDetailCallback orderDetailListener;
    /**
     * Tab type from the "type" argument; in bindPayAndStatus the values 1 to 4 each select a
     * status label.
     */
    private int orderType;
    /**
     * Sent as the "id" parameter of every detail request.
     */
    private String orderId;

    /**
     * The three participant rows reuse the same child ids, so each row's views are looked up
     * inside their own container; a lookup on rootView would return the first match only.
     */
    LinearLayout ownerLayout;
    TextView ownerHint;
    CircleImageView ownerPortrait;
    TextView ownerName;
    ImageView ownerChat;
    TextView ownerPhone;

    LinearLayout designerLayout;
    TextView designerHint;
    CircleImageView designerPortrait;
    TextView designerName;
    ImageView designerChat;
    TextView designerPhone;

    LinearLayout supervisorLayout;
    TextView supervisorHint;
    CircleImageView supervisorPortrait;
    TextView supervisorName;
    ImageView supervisorChat;
    TextView supervisorPhone;

    /**
     * Called from initViews after setContentLayout; if the container id is missing, findViewById
     * gives null and the lookups that follow throw.
     */
    private void initOwnerViews() {
        ownerLayout = rootView.findViewById(R.id.ll_design_order_owner);
        ownerHint = ownerLayout.findViewById(R.id.tv_item_owner_hint);
        ownerName = ownerLayout.findViewById(R.id.tv_item_name);
        ownerChat = ownerLayout.findViewById(R.id.iv_item_chat);
        ownerPhone = ownerLayout.findViewById(R.id.tv_item_phone);
        ownerPortrait = ownerLayout.findViewById(R.id.iv_item_portrait);
    }

    private void initDesignerViews() {
        designerLayout = rootView.findViewById(R.id.ll_design_order_designer);
        designerHint = designerLayout.findViewById(R.id.tv_item_owner_hint);
        designerName = designerLayout.findViewById(R.id.tv_item_name);
        designerChat = designerLayout.findViewById(R.id.iv_item_chat);
        designerPhone = designerLayout.findViewById(R.id.tv_item_phone);
        designerPortrait = designerLayout.findViewById(R.id.iv_item_portrait);
    }

    private void initSupervisorViews() {
        supervisorLayout = rootView.findViewById(R.id.ll_design_order_supervisor);
        supervisorHint = supervisorLayout.findViewById(R.id.tv_item_owner_hint);
        supervisorName = supervisorLayout.findViewById(R.id.tv_item_name);
        supervisorChat = supervisorLayout.findViewById(R.id.iv_item_chat);
        supervisorPhone = supervisorLayout.findViewById(R.id.tv_item_phone);
        supervisorPortrait = supervisorLayout.findViewById(R.id.iv_item_portrait);
    }

    /**
     * Chooses the detail endpoint by the current user's type, sending the same signed map of
     * session id and order id to each; for a type other than 4, 5 or 6 no call is chosen and null
     * is returned.
     */
    private Call<OrderDetailResEntity> buildDetailCall() {
        Call<OrderDetailResEntity> call = null;
        Map<String, Object> para = new HashMap<>();
        para.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        para.put("id", orderId);
        // the detail endpoint depends on the logged-in user's type
        switch (UserManager.getInstance().getCurrentUser().getUser_type()) {
            case 4:
                call = ApiManager.getInstance().getApiService().getDesignerOrderDetailGet(RequestSigner.sign(para));
                break;
            case 5:
                call = ApiManager.getInstance().getApiService().getSupervisorOrderDetail(RequestSigner.sign(para));
                break;
            case 6:
                call = ApiManager.getInstance().getApiService().getWorkOrderDetail(RequestSigner.sign(para));
                break;
        }
        return call;
    }

    /**
     * The listener is optional and null-checked at every use. onLoadStart fires before the request.
     * Afterwards either the content state is shown with onDetailLoaded, or the failure state is
     * shown with onLoadFailed.
     */
    private void loadOrderDetail() {
        if (orderDetailListener != null) {
            orderDetailListener.onLoadStart();
        }
        // First flag: the loading state shown while the request runs.
        setLayoutState(true, false, false);
        buildDetailCall().enqueue(new ErrorHandlingCallback<OrderDetailResEntity>() {
            // Set only by handleResponse for a non-null body with status 1; fillErrorMessage reads
            // it to pick the content or failure state, so a null body, any other status or an
            // exception while reading all lead to the failure state.
            private boolean success;

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // The response can arrive after the fragment has been detached; returning here
                // avoids touching views and resources on a fragment that is no longer added.
                if (!isAdded()) return;
                if (success) {
                    setLayoutState(false, true, false);
                    // Views are filled before the listener is told, so onDetailLoaded sees a
                    // screen that already shows the data.
                    bindOrderDetail();
                    if (orderDetailListener != null) {
                        orderDetailListener.onDetailLoaded(orderDetail.getOrderFullInfos());
                    }
                } else {
                    setLayoutState(false, false, true);
                    if (orderDetailListener != null) {
                        orderDetailListener.onLoadFailed();
                    }
                }
            }

            @Override
            public void handleFailure(Call<OrderDetailResEntity> call, Throwable t) {
                // Only a toast here; success stays false, and the failure layout and onLoadFailed
                // come from fillErrorMessage.
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<OrderDetailResEntity> call, Response<OrderDetailResEntity> response) {
                try {
                    // Stored before the status check, so orderDetail holds even an unsuccessful
                    // body. Example: a body with status 0 shows its desc as a toast and ends in
                    // the failure state.
                    orderDetail = response.body();
                    if (orderDetail == null) {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    } else if (orderDetail.getStatus() != 1) {
                        MainApp.getInstance().showToastMessage(orderDetail.getDesc());
                    } else {
                        success = true;

                    }
                } catch (Exception e) {
                    // An exception while reading the body is printed and leaves success false.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only from the success branch, where orderDetail is non-null; each step fetches
     * getOrderFullInfos() again and relies on it being non-null.
     */
    private void bindOrderDetail() {
        bindOrderSpecs();
        bindOwnerInfo();
        bindDesignerInfo();
        bindSupervisorInfo();
        bindPayAndStatus();
        bindDesignPics();
        bindBillLinks();
        bindWorkTableButton();
    }

    private void bindOrderSpecs() {
        OrderBaseInfoEntity specsEntity = orderDetail.getOrderFullInfos().getOrderBaseInfos();
        // With no base info, the whole specs section keeps the text it already had.
        if (specsEntity == null) return;

        String address = TextFormatUtil.concatAddress(specsEntity.getProvince(), specsEntity.getCity(),
                specsEntity.getDistrict(), specsEntity.getAddress_detail());
        String addrContent = String.format(getString(R.string.order_address_format), address);
        // The navigation span is appended after the address text; LinkMovementMethod is required
        // for a clickable span inside a TextView to receive taps.
        SpannableStringBuilder navigationAddr = SpanUtil.concat(new SpannableString(addrContent), SpanUtil.buildNavigationSpan(this));
        tvItemAddress.setMovementMethod(new LinkMovementMethod());
        tvItemAddress.setText(navigationAddr);
        TextViewDrawableUtil.setLeftDrawable(R.mipmap.icon_location, tvItemAddress);

        String areaContent = String.format(getString(R.string.order_area_format), specsEntity.getArea_size());
        tvItemArea.setText(areaContent);

        String styleContent = String.format(getString(R.string.order_style_format), specsEntity.getStyle_name());
        tvItemStyle.setText(styleContent);

        // A prefix in the default colour is followed by the budget range in txt_red;
        // order_budget_format takes the minimum fee first and the maximum second.
        SpannableStringBuilder feeContent = SpanUtil.concat(new SpannableString(getString(R.string.order_budget_pre)),
                SpanUtil.createColoredString(String.format(getString(R.string.order_budget_format),
                        specsEntity.getBudget_min_fee(), specsEntity.getBudget_max_fee()),
                        getResources().getColor(R.color.txt_red)));

        tvItemFee.setText(feeContent);

        String cateContent = String.format(getString(R.string.order_type_format), specsEntity.getCate_name());
        tvItemCate.setText(cateContent);

        // MessageFormat is used here instead of String.format, so this one resource must use
        // MessageFormat placeholders such as {0}, unlike the other format strings in this method.
        String dateContent = MessageFormat.format(getString(R.string.design_order_info_date_format), specsEntity.getExpend_start_time());
        tvItemDate.setText(dateContent);
    }

    private void bindPayAndStatus() {
        OrderBaseInfoEntity specsEntity = orderDetail.getOrderFullInfos().getOrderBaseInfos();
        // Order number, dates and status are left untouched when base info is null.
        if (specsEntity != null) {
            String order_no = String.format(getString(R.string.work_repair_prepare_info_no), specsEntity.getOrder_no());
            tvItemNo.setText(order_no);

            String create_time = String.format(getString(R.string.work_repair_prepare_info_time), specsEntity.getCreate_date());
            tvItemCreateTime.setText(create_time);

            // TextUtils.isEmpty covers null and empty, so either case hides both the pay-time and
            // pay-way rows together; they are shown only when a pay time is present.
            if (!TextUtils.isEmpty(specsEntity.getDj_pay_time())) {
                tvItemPayWay.setVisibility(View.VISIBLE);
                tvItemPayTime.setVisibility(View.VISIBLE);
                String pay_time = String.format(getString(R.string.work_repair_prepare_info_pay_time), specsEntity.getDj_pay_time());
                String pay_way = String.format(getString(R.string.work_repair_prepare_info_pay_way), specsEntity.getDj_pay_plat());
                tvItemPayWay.setText(pay_way);
                tvItemPayTime.setText(pay_time);
            } else {
                tvItemPayTime.setVisibility(View.GONE);
                tvItemPayWay.setVisibility(View.GONE);
            }

            // a disabled order (status 6) wins over the tab the order was opened from
            String orderStatus = null;
            // Example: a status of 6 with orderType 2 shows the disabled label; any other status
            // with orderType 2 shows order_tab_2.
            if (specsEntity.getStatus() == 6) {
                orderStatus = getString(R.string.order_item_status_disabled);
            } else if (orderType == 4) {
                orderStatus = getString(R.string.order_tab_4);
            } else if (orderType == 1) {
                orderStatus = getString(R.string.order_tab_1);
            } else if (orderType == 2) {
                orderStatus = getString(R.string.order_tab_2);
            } else if (orderType == 3) {
                orderStatus = getString(R.string.order_tab_3);
            }

            // The chosen label is appended to the design_order_status_pre prefix and coloured
            // txt_red.
            SpannableStringBuilder statusStr = SpanUtil.concat(new SpannableString(getString(R.string.design_order_status_pre)),
                    SpanUtil.applyForegroundColor(new SpannableString(orderStatus), getResources().getColor(R.color.txt_red)));

            tvItemStatus.setText(statusStr);
        }
    }

    /**
     * Each link button is shown only for a non-empty URL. Visibility is reset on every bind, so a
     * reload that drops a URL hides a button shown earlier.
     */
    private void bindBillLinks() {
        String billUrl = orderDetail.getOrderFullInfos().getOfferDeatilUrl();
        String workTableUrl = orderDetail.getOrderFullInfos().getWorkDetailUrl();

        if (TextUtils.isEmpty(billUrl)) {
            tvDesignOrderFinishBill.setVisibility(View.GONE);
        } else {
            tvDesignOrderFinishBill.setVisibility(View.VISIBLE);
            tvDesignOrderFinishBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle para = new Bundle();
                    para.putString("title", getString(R.string.design_order_bill_title));
                    // The URL is read again at click time, so the page opened comes from the most
                    // recently stored response.
                    para.putString("url_link", orderDetail.getOrderFullInfos().getOfferDeatilUrl());
                    IntentUtil.startActivityWithBundle(getActivity(), WebActivity.class, para);
                }
            });
        }

        if (TextUtils.isEmpty(workTableUrl)) {
            tvDesignOrderFinishWorkTable.setVisibility(View.GONE);
        } else {
            tvDesignOrderFinishWorkTable.setVisibility(View.VISIBLE);
            tvDesignOrderFinishWorkTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares openWorkTable with the button bound in bindWorkTableButton, so both
                    // open the same title and URL.
                    openWorkTable();
                }
            });
        }
    }

    private void bindDesignPics() {
        // When there is no design detail info, the picture section keeps its current visibility;
        // only an empty pics string hides it.
        if (orderDetail.getOrderFullInfos().getDesignDetailInfos() != null) {
            String pics = orderDetail.getOrderFullInfos().getDesignDetailInfos().getPics();
            if (TextUtils.isEmpty(pics)) {
                llDesignOrderBlue.setVisibility(View.GONE);
            } else {
                llDesignOrderBlue.setVisibility(View.VISIBLE);
                // splitByComma turns the pics string into the URL list that feeds the grid's
                // PictureAdapter.
                List<String> urls = TextFormatUtil.splitByComma(pics);
                gvDesignOrderBlue.setAdapter(new PictureAdapter(getActivity(), urls));
            }
        }
    }

    /**
     * WebActivity receives the title and URL under the keys "title" and "url_link", the same keys
     * the bill link uses; the URL is read from orderDetail at click time.
     */
    private void openWorkTable() {
        Bundle para = new Bundle();
        para.putString("title", getString(R.string.design_order_work_table_title));
        para.putString("url_link", orderDetail.getOrderFullInfos().getWorkDetailUrl());
        IntentUtil.startActivityWithBundle(getActivity(), WebActivity.class, para);
    }

    private void bindWorkTableButton() {
        // Only base status 31 shows this button; any other status, or missing base info, hides it.
        if (orderDetail.getOrderFullInfos().getOrderBaseInfos() != null
                && orderDetail.getOrderFullInfos().getOrderBaseInfos().getStatus() == 31) {
            tvDesignOrderWorkTable.setVisibility(View.VISIBLE);
            tvDesignOrderWorkTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWorkTable();
                }
            });
        } else {
            tvDesignOrderWorkTable.setVisibility(View.GONE);
        }
    }

    /**
     * The row is filled only when the info and its user_code are present; otherwise name, phone,
     * portrait and chat listener keep what they had, and only the hint label is set.
     */
    private void bindOwnerInfo() {
        final CustomerInfoEntity customerEntity = orderDetail.getOrderFullInfos().getYzUserInfos();
        if (customerEntity != null && customerEntity.getUser_code() != null) {
            MainApp.getInstance().loadPortrait(customerEntity.getUser_avatar(), ownerPortrait);
            ownerName.setText(customerEntity.getUser_name());
            ownerPhone.setText(customerEntity.getUser_phone());
            ownerChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // customerEntity is final and captured here, so the chat opens with this
                    // response's owner even if orderDetail is replaced later.
                    ChatManager.startChatWithCustomer(getActivity(), customerEntity);
                }
            });
        }
        ownerHint.setText(R.string.order_owner_hint);
    }

    private void bindDesignerInfo() {
        // This row follows the same rule as bindOwnerInfo, using getSjsUserInfos and the designer
        // row.
        final CustomerInfoEntity customerEntity = orderDetail.getOrderFullInfos().getSjsUserInfos();
        if (customerEntity != null && customerEntity.getUser_code() != null) {
            MainApp.getInstance().loadPortrait(customerEntity.getUser_avatar(), designerPortrait);
            designerName.setText(customerEntity.getUser_name());
            designerPhone.setText(customerEntity.getUser_phone());
            designerChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatManager.startChatWithCustomer(getActivity(), customerEntity);
                }
            });
        }
        designerHint.setText(R.string.order_designer_hint);
    }

    private void bindSupervisorInfo() {
        // This row follows the same rule as bindOwnerInfo, using getJlUserInfos and the supervisor
        // row.
        final CustomerInfoEntity supervisorInfo = orderDetail.getOrderFullInfos().getJlUserInfos();
        if (supervisorInfo != null && supervisorInfo.getUser_code() != null) {
            MainApp.getInstance().loadPortrait(supervisorInfo.getUser_avatar(), supervisorPortrait);
            supervisorName.setText(supervisorInfo.getUser_name());
            supervisorPhone.setText(supervisorInfo.getUser_phone());
            supervisorChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatManager.startChatWithCustomer(getActivity(), supervisorInfo);
                }
            });
        }
        supervisorHint.setText(R.string.order_supervisor_hint);
    }

    /**
     * Type and order id travel in the arguments Bundle, which the system restores when it
     * re-creates the fragment; initViews reads them back under the same keys "type" and "orderId".
     */
    public static WorkOrderInfoFrag newInstance(int type, String orderId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("orderId", orderId);
        WorkOrderInfoFrag frag = new WorkOrderInfoFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_work_order_info);
        // Third flag: the failure state, shown until a load is started.
        setLayoutState(false, false, true);
        // getArguments() is null for an instance created without newInstance, so this line needs
        // that factory.
        orderType = getArguments().getInt("type");
        orderId = getArguments().getString("orderId");
        // The participant rows are found here by hand, not by the unbinder, and must exist before
        // any bind method runs.
        initOwnerViews();
        initDesignerViews();
        initSupervisorViews();
    }

    /**
     * Set this before a load starts to receive onLoadStart, onDetailLoaded and onLoadFailed;
     * without it, loading still works.
     */
    public void setOrderDetailListener(OrderDetailCallback orderDetailListener) {
        this.orderDetailListener = orderDetailListener;
    }

    @Override
    protected void loadData() {
        // Each call starts a new request through bindBaseViews; onRetry and loadDataIfNeeded reach
        // the same path.
        super.loadData();
        setLayoutState(true, false, false);
        bindBaseViews();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry reruns the whole load, including the loading state and a new request.
        loadData();
    }

    public void bindBaseViews() {
        loadOrderDetail();
    }

    public void loadDataIfNeeded() {
        // firstVisibleDone comes from BaseFragment; while it is false this starts a load, and once
        // it is true this does nothing.
        if (!firstVisibleDone) {
            setLayoutState(true, false, false);
            bindBaseViews();
        }
    }

    @Override
    public void onLocationGranted() {
        super.onLocationGranted();
        // Opens routing to the order's address after location permission is granted; the address
        // passed is district joined directly to the detail, with the city given separately. Any
        // exception, including one from no order having been loaded yet, is caught and printed, so
        // the call then has no effect.
        try {
            OrderBaseInfoEntity specsEntity = orderDetail.getOrderFullInfos().getOrderBaseInfos();
            String address = specsEntity.getDistrict() + specsEntity.getAddress_detail();
            String city = specsEntity.getCity();
            MapHelper.getInstance().openRouter(getActivity(), address, city);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
