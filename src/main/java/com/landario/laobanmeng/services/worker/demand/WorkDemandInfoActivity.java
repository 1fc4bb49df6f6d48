/*
 * Shows one demand order's details and lets the signed-in worker accept it. onContentViewReady
 * reads the order id and entity from the extras, resolves the owner, designer and supervisor
 * cards, puts the screen in its loading state and requests the detail from an endpoint chosen by
 * the user's type. The response is kept in orderDetail; once fillErrorMessage sees the load
 * succeeded, the bind methods fill the cards, base info and pictures. The accept button sends a
 * signed request: success hides the accept area and posts a DemandEvent, while status -1 opens a
 * deposit prompt.
 */
package com.landario.laobanmeng.services.worker.demand;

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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.PictureAdapter;
import com.landario.laobanmeng.services.amap.MapHelper;
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.CustomerInfoEntity;
import com.landario.laobanmeng.services.entity.OrderBaseInfoEntity;
import com.landario.laobanmeng.services.entity.OrderDetailResEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.event.DemandEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.usercenter.wallet.UserPayDepositActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 设计需求详情
 */


public class WorkDemandInfoActivity extends EventBusActivity {
    @BindView(R.id.tv_item_address)
    TextView tvItemAddress;
    @BindView(R.id.tv_item_style)
    TextView tvItemStyle;
    @BindView(R.id.tv_item_area)
    TextView tvItemArea;
    @BindView(R.id.tv_item_fee)
    TextView tvItemFee;
    @BindView(R.id.tv_item_cate)
    TextView tvItemCate;
    @BindView(R.id.tv_item_date)
    TextView tvItemDate;
    @BindView(R.id.gv_design_order_blue)
    MeasuredGridView gvDesignOrderBlue;
    @BindView(R.id.ll_design_order_blue)
    LinearLayout llDesignOrderBlue;
    @BindView(R.id.ll_design_order_finish_bottom)
    LinearLayout llDesignOrderFinishBottom;
    @BindView(R.id.tv_item_pay_dj)
    TextView tvItemPayDj;
    @BindView(R.id.tv_item_pay_kgk)
    TextView tvItemPayKgk;
    @BindView(R.id.tv_design_order_finish_work_table)
    TextView tvDesignOrderFinishWorkTable;
    @BindView(R.id.tv_design_order_finish_bill)
    TextView tvDesignOrderFinishBill;
    @BindView(R.id.ll_work_demand_info)
    LinearLayout llWorkDemandInfo;
    @BindView(R.id.tv_work_demand_accept)
    TextView tvWorkDemandAccept;
    /**
     * Owner card views, resolved in initViews inside ll_design_order_owner.
     */
    CircleImageView ownerPortrait;
    TextView ownerName;
    TextView ownerPhone;
    ImageView ownerChat;
    TextView ownerHint;

    CircleImageView designerPortrait;
    TextView designerName;
    TextView designerPhone;
    ImageView designerChat;
    TextView designerHint;
    private LinearLayout supervisorLayout;
    CircleImageView supervisorPortrait;
    TextView supervisorName;
    TextView supervisorPhone;
    ImageView supervisorChat;
    TextView supervisorHint;
    private HeaderView headerView;
    private String orderId;
    /**
     * Latest detail response body, replaced on every load even when its status is not 1; the bind
     * methods read it only after a successful load.
     */
    private OrderDetailResEntity orderDetail;
    /**
     * Order passed in by the caller, used for accepting and for map routing, while orderId drives
     * the detail request.
     */
    private OrderEntity orderEntity;
    private LinearLayout ownerLayout;
    private LinearLayout designerLayout;
    /**
     * Created on first use and reused for later prompts.
     */
    private CommonDialog depositDialog;

    /**
     * Builds a header with a back action and the order-detail title, and setHeaderLayout hands it
     * to the base class.
     */
    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setHeaderActions(new ActivityBackListener(this));
        headerView.setTitleText(R.string.order_detail_title);
        setHeaderLayout(headerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_demand_info);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // layout just set.
        ButterKnife.bind(this);
    }

    @Override
    public void onContentViewReady() {
        // initIntent must run first so orderId is set before loadOrderDetail, and the three card
        // inits must run before any bind method touches their views.
        initIntent();
        initViews();
        initDesignerViews();
        initSupervisorViews();
        // The three flags go (true,false,false) before a request, (false,true,false) once the
        // detail is bound and (false,false,true) when loading failed.
        switchState(true, false, false);
        loadOrderDetail();
    }

    @Override
    public void onRetry() {
        // A retry repeats the same loading state and request as the first load.
        super.onRetry();
        switchState(true, false, false);
        loadOrderDetail();
    }

    @Override
    public void onLocationPermission() {
        super.onLocationPermission();
        // Routes to the intent order's district plus street detail within its city; any exception
        // thrown while reading the order or opening the route is printed and otherwise ignored.
        try {
            String address = orderEntity.getDistrict() + orderEntity.getAddress_detail();
            String city = orderEntity.getCity();
            MapHelper.getInstance().openRouter(this, address, city);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_work_demand_accept)
    public void onClick() {
        acceptOrder(orderEntity);
    }

    private void bindOwnerInfo() {
        // Portrait, name, phone and chat are filled only for a record with a non-null user_code;
        // otherwise the card keeps its placeholder state, but the hint is always set.
        final CustomerInfoEntity owner = orderDetail.getOrderFullInfos().getYzUserInfos();
        if (owner != null && owner.getUser_code() != null) {
            MainApp.getInstance().loadPortrait(owner.getUser_avatar(), ownerPortrait);
            ownerName.setText(owner.getUser_name());
            ownerPhone.setText(owner.getUser_phone());
            // Each successful bind sets a fresh listener that captures the current record.
            ownerChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatManager.startChatWithCustomer(WorkDemandInfoActivity.this, owner);
                }
            });
        }
        ownerHint.setText(R.string.order_owner_hint);
    }

    private void bindDesignerInfo() {
        // Here the local named owner holds the designer record; the card logic mirrors
        // bindOwnerInfo.
        final CustomerInfoEntity owner = orderDetail.getOrderFullInfos().getSjsUserInfos();
        if (owner != null && owner.getUser_code() != null) {
            MainApp.getInstance().loadPortrait(owner.getUser_avatar(), designerPortrait);
            designerName.setText(owner.getUser_name());
            designerPhone.setText(owner.getUser_phone());
            designerChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatManager.startChatWithCustomer(WorkDemandInfoActivity.this, owner);
                }
            });
        }
        // Replaces the placeholder owner hint set by initDesignerViews with the designer hint.
        designerHint.setText(R.string.order_designer_hint);
    }

    private void bindSupervisorInfo() {
        // Same pattern for the supervisor record from getJlUserInfos.
        final CustomerInfoEntity owner = orderDetail.getOrderFullInfos().getJlUserInfos();
        if (owner != null && owner.getUser_code() != null) {
            MainApp.getInstance().loadPortrait(owner.getUser_avatar(), supervisorPortrait);
            supervisorName.setText(owner.getUser_name());
            supervisorPhone.setText(owner.getUser_phone());
            supervisorChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatManager.startChatWithCustomer(WorkDemandInfoActivity.this, owner);
                }
            });
        }
        // Replaces the placeholder owner hint set by initSupervisorViews.
        supervisorHint.setText(R.string.order_supervisor_hint);
    }

    private void showDepositDialog() {
        // The dialog is created once, so its listener is registered only once.
        if (depositDialog == null) {
            depositDialog = new CommonDialog(this);
            depositDialog.setTitle(R.string.case_deposit_hint);
            depositDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // Confirm sends the user to the deposit payment screen; cancel only closes the
                    // dialog.
                    IntentUtil.startActivity(WorkDemandInfoActivity.this, UserPayDepositActivity.class);
                }
            });
        }

        // Skipping show while the dialog is visible keeps repeated failed accepts from stacking
        // the same prompt.
        if (!depositDialog.isShowing()) {
            depositDialog.show();
        }
    }

    /**
     * 接单
     */
    private void acceptOrder(final OrderEntity order) {
        // The uncancelable loading stays up until fillErrorMessage calls dismissLoadingDelayed.
        showUncancelableLoading(R.string.common_process_ing);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("id", order.getId());//装修需求订单ID
        // Session and user id come from the current user, so a logged-in user is required here.
        parameters.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        parameters.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // RequestSigner.sign turns the parameter map into the signed form the API method takes.
        ApiManager.getInstance().getApiService().acceptWorkDemandOrder(RequestSigner.sign(parameters)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {

            // Per-request results written by handleResponse and read in fillErrorMessage; status
            // stays 0 unless the server answered with a status other than 1.
            private boolean accepted;
            private int status;

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // The isFinishing guard keeps the callback from touching views of a closing
                // activity.
                if (!isFinishing()) {
                    dismissLoadingDelayed();
                    if (accepted) {
                        // Hiding the accept area stops the same order from being accepted twice
                        // from this screen.
                        llWorkDemandInfo.setVisibility(View.GONE);
                    } else {
                        // Only a rejection with status -1 opens the deposit prompt; with status 0,
                        // for example, just the toast from handleResponse remains.
                        if (status == -1) {
                            showDepositDialog();
                        }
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
                    BaseResEntity entity = response.body();
                    if (entity != null && entity.getStatus() == 1) {
                        accepted = true;
                        // The DemandEvent carries the accepted order so EventBus subscribers
                        // elsewhere can react.
                        EventBus.getDefault().post(new DemandEvent(order));
                    } else if (entity != null) {
                        status = entity.getStatus();
                        MainApp.getInstance().showToastMessage(entity.getDesc());
                    } else {
                        // A null body is treated like a network error.
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initIntent() {
        // extras comes from the base class, and its keys must match what the launcher puts in:
        // orderId as a String and entity as a Serializable OrderEntity.
        orderId = extras.getString("orderId");
        orderEntity = (OrderEntity) extras.getSerializable("entity");
    }

    private void initViews() {
        // The three cards reuse the same child ids, so each lookup is scoped to its container; a
        // plain findViewById would return the first card's views.
        ownerLayout = (LinearLayout) findViewById(R.id.ll_design_order_owner);
        ownerHint = (TextView) ownerLayout.findViewById(R.id.tv_item_owner_hint);
        ownerPortrait = (CircleImageView) ownerLayout.findViewById(R.id.iv_item_portrait);
        ownerName = (TextView) ownerLayout.findViewById(R.id.tv_item_name);
        ownerPhone = (TextView) ownerLayout.findViewById(R.id.tv_item_phone);
        ownerChat = (ImageView) ownerLayout.findViewById(R.id.iv_item_chat);
        // Chat and phone start hidden, and the bind methods never change their visibility.
        ownerChat.setVisibility(View.GONE);
        ownerPhone.setVisibility(View.GONE);
        ownerHint.setText(R.string.order_owner_hint);
    }

    private void initDesignerViews() {
        designerLayout = (LinearLayout) findViewById(R.id.ll_design_order_designer);
        designerHint = (TextView) designerLayout.findViewById(R.id.tv_item_owner_hint);
        designerPortrait = (CircleImageView) designerLayout.findViewById(R.id.iv_item_portrait);
        designerName = (TextView) designerLayout.findViewById(R.id.tv_item_name);
        designerPhone = (TextView) designerLayout.findViewById(R.id.tv_item_phone);
        designerChat = (ImageView) designerLayout.findViewById(R.id.iv_item_chat);
        designerChat.setVisibility(View.GONE);
        designerPhone.setVisibility(View.GONE);
        // Placeholder hint, which bindDesignerInfo swaps for the designer hint after a load.
        designerHint.setText(R.string.order_owner_hint);
    }

    private void initSupervisorViews() {
        supervisorLayout = (LinearLayout) findViewById(R.id.ll_design_order_supervisor);
        supervisorHint = (TextView) supervisorLayout.findViewById(R.id.tv_item_owner_hint);
        supervisorPortrait = (CircleImageView) supervisorLayout.findViewById(R.id.iv_item_portrait);
        supervisorName = (TextView) supervisorLayout.findViewById(R.id.tv_item_name);
        supervisorPhone = (TextView) supervisorLayout.findViewById(R.id.tv_item_phone);
        supervisorChat = (ImageView) supervisorLayout.findViewById(R.id.iv_item_chat);
        supervisorChat.setVisibility(View.GONE);
        supervisorPhone.setVisibility(View.GONE);
        supervisorHint.setText(R.string.order_owner_hint);
    }

    /**
     * Picks the detail endpoint by the current user's type: 4, 6 and 5 each select a different
     * service method, and any other type returns null.
     */
    private Call<OrderDetailResEntity> buildDetailCall() {
        Call<OrderDetailResEntity> call = null;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        parameters.put("id", orderId);
        // the detail endpoint depends on the current user's type
        switch (UserManager.getInstance().getCurrentUser().getUser_type()) {
            case 4:
                call = ApiManager.getInstance().getApiService().getDesignerOrderDetailGet(RequestSigner.sign(parameters));
                break;
            case 6:
                call = ApiManager.getInstance().getApiService().getWorkOrderDetail(RequestSigner.sign(parameters));
                break;
            case 5:
                call = ApiManager.getInstance().getApiService().getSupervisorOrderDetail(RequestSigner.sign(parameters));
                break;
        }
        return call;
    }

    private void loadOrderDetail() {
        // Sets the loading state on every call, so a reload from onRetry starts from the same
        // screen.
        switchState(true, false, false);
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("id", orderId);
        buildDetailCall().enqueue(new ErrorHandlingCallback<OrderDetailResEntity>() {

            // Set only when the body has status 1; fillErrorMessage then binds the detail, and
            // otherwise shows the failure state.
            private boolean loaded;

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                if (!isFinishing()) {
                    if (loaded) {
                        switchState(false, true, false);
                        bindOrderDetail();
                    } else {
                        switchState(false, false, true);
                    }
                }
            }

            @Override
            public void handleFailure(Call<OrderDetailResEntity> call, Throwable t) {
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<OrderDetailResEntity> call, Response<OrderDetailResEntity> response) {
                try {
                    // orderDetail is overwritten even for a failed status: a body with status 0,
                    // for example, is kept but leaves loaded false, so nothing is bound.
                    orderDetail = response.body();
                    if (orderDetail != null && orderDetail.getStatus() == 1) {
                        loaded = true;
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
     * Every bind method reads orderDetail.getOrderFullInfos(), so this must run only after a
     * successful load.
     */
    private void bindOrderDetail() {
        bindBaseInfo();
        bindOwnerInfo();
        bindDesignerInfo();
        bindSupervisorInfo();
        bindDesignPics();
    }

    private void bindBaseInfo() {
        OrderBaseInfoEntity entity = orderDetail.getOrderFullInfos().getOrderBaseInfos();

        //地址：
        String detailAddress = TextFormatUtil.concatAddress(entity.getProvince(),
                entity.getCity(), entity.getDistrict(), entity.getAddress_detail());
        String addressString = String.format(getString(R.string.order_address_format), detailAddress);
        SpannableString addressSpan = new SpannableString(addressString);
        SpannableStringBuilder navigationBuilder = SpanUtil.concat(addressSpan, SpanUtil.buildNavigationSpan(this));
        // LinkMovementMethod lets the appended navigation span receive taps; without it the span
        // is shown but does nothing.
        tvItemAddress.setMovementMethod(new LinkMovementMethod());
        tvItemAddress.setText(navigationBuilder);
        TextViewDrawableUtil.setLeftDrawable(R.mipmap.icon_location, tvItemAddress);

        //面积：
        String areaString = String.format(getString(R.string.order_area_format), entity.getArea_size());
        tvItemArea.setText(areaString);

        //装修风格：
        String styleString = String.format(getString(R.string.order_style_format), entity.getStyle_name());
        tvItemStyle.setText(styleString);

        //预算：
        SpannableString preString = new SpannableString(getString(R.string.order_budget_pre));
        // Min and max budget fill the format, and only that part is coloured red, after an
        // uncoloured prefix.
        SpannableString budgetSpan = SpanUtil.createColoredString(
                String.format(getString(R.string.order_budget_format), entity.getBudget_min_fee(), entity.getBudget_max_fee()),
                getResources().getColor(R.color.txt_red));
        SpannableStringBuilder feeBuilder = SpanUtil.concat(preString, budgetSpan);
        tvItemFee.setText(feeBuilder);

        //装修种类：
        String cateString = String.format(getString(R.string.order_type_format), entity.getCate_name());
        tvItemCate.setText(cateString);

        //预计装修日期：
        String dateString = MessageFormat.format(getString(R.string.design_order_info_date_format), entity.getExpend_start_time());
        tvItemDate.setText(dateString);
    }

    private void bindDesignPics() {
        // When design detail is absent, the picture block keeps whatever visibility it had.
        if (orderDetail.getOrderFullInfos().getDesignDetailInfos() != null) {
            String pictures = orderDetail.getOrderFullInfos().getDesignDetailInfos().getPics();
            if (TextUtils.isEmpty(pictures)) {
                llDesignOrderBlue.setVisibility(View.GONE);
            } else {
                llDesignOrderBlue.setVisibility(View.VISIBLE);
                // The comma-separated string is split into a list that PictureAdapter shows in the
                // grid.
                List<String> photos = TextFormatUtil.splitByComma(pictures);
                gvDesignOrderBlue.setAdapter(new PictureAdapter(this, photos));
            }
        }
    }
}
