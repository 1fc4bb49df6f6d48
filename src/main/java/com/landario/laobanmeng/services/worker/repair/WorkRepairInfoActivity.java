/*
 * Shows one repair order in three blocks (detail, customer and order info), filled from a server
 * lookup. initData reads the "type" and "WorkRepairEntity" extras and sets the header title from
 * the type. onContentViewReady finds the block views and then requests the order by the entity's
 * id. A successful reply is kept in repairOrderInfo, which fillViews, acceptOrder, onClick and
 * onLocationPermission all read, so each of them depends on that load having succeeded. The type
 * decides which rows are hidden and what the bottom button does: type 1 accepts the order, and any
 * other type opens WorkRepairRemarkActivity.
 */
package com.landario.laobanmeng.services.worker.repair;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.PictureAdapter;
import com.landario.laobanmeng.services.amap.MapHelper;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.RepairOrderInfoResEntity;
import com.landario.laobanmeng.services.entity.WorkRepairEntity;
import com.landario.laobanmeng.services.enums.PayMethod;
import com.landario.laobanmeng.services.enums.PayStatus;
import com.landario.laobanmeng.services.event.RepairOrderEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PasswordCheckUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述:报修订单详情，按 type 区分三种布局
 */

public class WorkRepairInfoActivity extends EventBusActivity {

    private HeaderView header;

    /**
     * Resource strings bound by Butter Knife. The ones passed to String.format in fillViews are
     * templates taking one argument, while the _pre strings are plain prefixes placed before a red
     * span.
     */
    @BindString(R.string.work_repair_prepare_info_no)
    String work_repair_prepare_info_no;
    @BindString(R.string.work_repair_prepare_info_fee)
    String work_repair_prepare_info_fee;
    @BindString(R.string.work_repair_prepare_info_fee_pre)
    String work_repair_prepare_info_fee_pre;
    @BindString(R.string.work_repair_prepare_info_time)
    String work_repair_prepare_info_time;
    @BindString(R.string.work_repair_prepare_info_pay_time)
    String work_repair_prepare_info_pay_time;
    @BindString(R.string.work_repair_prepare_info_pay_way)
    String work_repair_prepare_info_pay_way;
    @BindString(R.string.work_repair_prepare_info_phone)
    String work_repair_prepare_info_phone;
    @BindString(R.string.work_repair_prepare_info_address)
    String work_repair_prepare_info_address;
    @BindString(R.string.work_repair_prepare_info_desc)
    String work_repair_prepare_info_desc;
    @BindString(R.string.work_repair_prepare_info_status_pre)
    String work_repair_prepare_info_status_pre;
    @BindString(R.string.work_repair_prepare_customer_info)
    String work_repair_prepare_customer_info;

    //拿到的订单详情
    private RepairOrderInfoResEntity repairOrderInfo;
    /**
     * The views below are looked up by initViews inside the three included blocks and stay null
     * until it runs, so fillViews must not be called before initViews.
     */
    private TextView detailFee;
    private TextView detailAddress;
    private TextView detailDesc;
    private TextView detailPhone;
    private MeasuredGridView picGrid;

    private CircleImageView ownerPortrait;
    private TextView ownerName;
    private TextView ownerPhone;
    private ImageView ownerChat;

    private TextView orderStatus;
    private TextView orderNo;
    private TextView orderCreateTime;
    private TextView orderPayTime;
    private TextView orderPayWay;

    /**
     * Bound by Butter Knife. fl_repair_remark_content wraps the bottom button
     * tv_repair_info_remark, which onClick handles.
     */
    @BindView(R.id.fl_repair_remark_content)
    FrameLayout fl_repair_remark_content;
    @BindView(R.id.ll_repair_detail)
    LinearLayout ll_repair_detail;
    @BindView(R.id.ll_repair_owner_info)
    LinearLayout ll_repair_owner_info;
    @BindView(R.id.ll_repair_order_info)
    LinearLayout ll_repair_order_info;
    @BindView(R.id.ll_item_pic_content)
    LinearLayout ll_item_pic_content;
    @BindView(R.id.tv_repair_order_hint)
    TextView tv_repair_order_hint;
    @BindView(R.id.tv_repair_owner_hint)
    TextView tv_repair_owner_hint;
    @BindView(R.id.tv_repair_info_remark)
    TextView tv_repair_info_remark;

    /**
     * Becomes 1 when the extras lack "type". It stays 0 when there are no extras at all, which
     * matches no case in either switch, so no title is set, nothing is hidden and the button opens
     * the remark screen.
     */
    private int orderType;//从哪里跳转过来的1,2,3
    /**
     * Only its id is used, as the lookup key in loadOrderInfo. When it is null, loadOrderInfo
     * finishes the activity instead of requesting.
     */
    private WorkRepairEntity workRepair;//订单的信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_repair_info);
    }

    @Override
    public void initData() {
        super.initData();
        // The extras must be read first, because the title switch below depends on orderType.
        initIntent();
        header = new HeaderView(this);
        switch (orderType) {
            case 1:
                header.setTitleText(R.string.repair_order_title_1);//待处理
                break;
            case 2:
                header.setTitleText(R.string.repair_order_title_2);//待收款
                break;
            case 3:
                header.setTitleText(R.string.repair_order_title_3);//已完成
                break;
            default:

                break;
        }
        // The header's back action is wired to this activity before the header is installed.
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    private void initIntent() {

        if (extras != null) {
            // The list screen passes its own tab type here, so the detail screen matches the tab
            // it was opened from.
            orderType = extras.getInt("type", 1);
            workRepair = (WorkRepairEntity) extras.getSerializable("WorkRepairEntity");
        }
    }

    /**
     * 查找三块区域里的控件
     */
    private void initViews() {

        //第一块，详情
        detailPhone = (TextView) ll_repair_detail.findViewById(R.id.tv_item_phone);
        // Each lookup is scoped to its block, so ids such as tv_item_phone can occur in more than
        // one block. detailPhone and ownerPhone come from different containers.
        detailAddress = (TextView) ll_repair_detail.findViewById(R.id.tv_item_address);
        detailFee = (TextView) ll_repair_detail.findViewById(R.id.tv_item_fee);
        detailDesc = (TextView) ll_repair_detail.findViewById(R.id.tv_item_desc);
        picGrid = (MeasuredGridView) ll_repair_detail.findViewById(R.id.gv_item_pic);
        //第2块，客户信息
        ownerPortrait = (CircleImageView) ll_repair_owner_info.findViewById(R.id.iv_item_portrait);
        // These are the customer views, filled from getYzInfos in fillViews.
        ownerName = (TextView) ll_repair_owner_info.findViewById(R.id.tv_item_name);
        ownerPhone = (TextView) ll_repair_owner_info.findViewById(R.id.tv_item_phone);
        ownerChat = (ImageView) ll_repair_owner_info.findViewById(R.id.iv_item_chat);
        //第3块，订单信息
        orderStatus = (TextView) ll_repair_order_info.findViewById(R.id.tv_item_status);
        // These are the order-info views. orderNo is hidden or shown according to orderType at the
        // end of fillViews.
        orderNo = (TextView) ll_repair_order_info.findViewById(R.id.tv_item_no);
        orderCreateTime = (TextView) ll_repair_order_info.findViewById(R.id.tv_item_create_time);
        orderPayTime = (TextView) ll_repair_order_info.findViewById(R.id.tv_item_pay_time);
        orderPayWay = (TextView) ll_repair_order_info.findViewById(R.id.tv_item_pay_way);
    }

    /**
     * Requires initViews to have run and repairOrderInfo to hold a reply whose getInfos and
     * getYzInfos are non-null. It is called only from the success branch of loadOrderInfo.
     */
    private void fillViews() {
        //地址详情
        String province = repairOrderInfo.getInfos().getProvince();
        String city = repairOrderInfo.getInfos().getCity();
        String district = repairOrderInfo.getInfos().getDistrict();
        String address_detail = repairOrderInfo.getInfos().getAddress_detail();
        // The four address parts are joined by TextFormatUtil, formatted into the address
        // template, and then a navigation span is appended after the text.
        String finalAddress = TextFormatUtil.concatAddress(province, city, district, address_detail);
        String text = String.format(work_repair_prepare_info_address, finalAddress);
        SpannableStringBuilder addressSpan = SpanUtil
                .concat(new SpannableString(text), SpanUtil.buildNavigationSpan(this));

        //1.address-地址
        detailAddress.setMovementMethod(new LinkMovementMethod());
        // The LinkMovementMethod set just above lets the appended navigation span receive taps.
        // Without it, the span would be drawn but would not react.
        detailAddress.setText(addressSpan);
        TextViewDrawableUtil.setLeftDrawable(R.mipmap.icon_location, detailAddress);//左边地址图标

        //2.fee-预算费用
        String budget_max_fee = repairOrderInfo.getInfos().getBudget_max_fee();
        // An empty or null budget shows the literal "Unkonw" after the currency sign. For example,
        // "200" becomes "￥200" and "" becomes "￥Unkonw".
        String fee = "￥" + (TextUtils.isEmpty(budget_max_fee) ? "Unkonw" : budget_max_fee);
        // Only the amount is colored red. The prefix string stays in the default color.
        SpannableStringBuilder feeSpan = SpanUtil.concat(new SpannableString(work_repair_prepare_info_fee_pre),
                SpanUtil.createColoredString(fee, getResources().getColor(R.color.txt_red)));
        detailFee.setText(feeSpan);
        //简介
        detailDesc.setText(String.format(work_repair_prepare_info_desc, repairOrderInfo.getInfos().getRepair_note()));
        //图片
        List<String> list = PasswordCheckUtil.splitCommaList(repairOrderInfo.getInfos().getRepair_pics());
        // No pictures, whether the split returns null or an empty list, hides the whole picture
        // row rather than leaving an empty grid.
        if (list != null && !list.isEmpty()) {//有图片
            ll_item_pic_content.setVisibility(View.VISIBLE);
            PictureAdapter adapter = new PictureAdapter(this, list);
            picGrid.setAdapter(adapter);
        } else {
            ll_item_pic_content.setVisibility(View.GONE);
        }

        //第2块，客户信息
        ownerPhone.setText(repairOrderInfo.getYzInfos().getUser_phone());
        // The avatar is loaded through MainApp into the circular image view.
        ownerName.setText(repairOrderInfo.getYzInfos().getUser_name());
        MainApp.getInstance().loadPortrait(repairOrderInfo.getYzInfos().getUser_avatar(), ownerPortrait);

        //第三块
        int status = repairOrderInfo.getInfos().getStatus();//根据不同的状态
        // Only statuses 0, 31 and 4 are mapped here; any other value leaves statusDesc null. For
        // 31 the text comes from PayStatus, keyed by the pay status, rather than from a fixed
        // string.
        String statusDesc = null;
        if (status == 0) {
            statusDesc = getString(R.string.work_repair_status_prepare);//待处理
        } else if (status == 31) {//待支付
            statusDesc = PayStatus.getValue(repairOrderInfo.getInfos().getPay_status());//支付状态
        } else if (status == 4) {
            statusDesc = getString(R.string.work_repair_status_finish);//已完成
        }
        SpannableStringBuilder statusSpan = SpanUtil.concat(new SpannableString(work_repair_prepare_info_status_pre),
                SpanUtil.createColoredString(statusDesc, getResources().getColor(R.color.txt_red)));
        orderStatus.setText(statusSpan);
        //编号
        String orderNoString = String.format(work_repair_prepare_info_no, repairOrderInfo.getInfos().getOrder_no());
        // Every order row is filled whatever the type. The switch at the end then decides which of
        // these rows stay visible.
        orderNo.setText(orderNoString);
        //创建时间
        String createDate = String.format(work_repair_prepare_info_time, repairOrderInfo.getInfos().getCreate_date());
        orderCreateTime.setText(createDate);
        //联系电话
        String contactPhone = String.format(work_repair_prepare_info_phone, repairOrderInfo.getInfos().getContact_user_phone());
        // The contact phone is shown in the detail block, not the customer block, and its
        // visibility is set per type below.
        detailPhone.setText(contactPhone);
        //支付时间
        String payTime = String.format(work_repair_prepare_info_pay_time, repairOrderInfo.getInfos().getPay_time());
        // Filled unconditionally; the pay time is not hidden when empty.
        orderPayTime.setText(payTime);
        //支付方式，解析失败时显示原值
        String payPlat = repairOrderInfo.getInfos().getPay_plat();
        // An empty pay platform hides the pay-way row.
        if (!TextUtils.isEmpty(payPlat)) {
            orderPayWay.setVisibility(View.VISIBLE);
            try {
                // The platform is parsed as an int and mapped to a name through PayMethod. If it
                // is not numeric, the NumberFormatException skips the reassignment and the raw
                // value is shown without the template. For example, "abc" is displayed as "abc".
                String payWay = PayMethod.getPayName(Integer.parseInt(payPlat)) + "支付";
                payPlat = String.format(work_repair_prepare_info_pay_way, payWay);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            orderPayWay.setVisibility(View.GONE);
        }
        // The text is set even when the row is GONE, which is harmless because it is not
        // displayed.
        orderPayWay.setText(payPlat);


        // Type 1 hides the customer block, the order number and the contact phone, and relabels
        // the button for accepting. Type 2 shows the number and phone and hides the button
        // container. Type 3 only shows the number.
        switch (orderType) {
            case 1:
                //不显示客户信息、订单编号和联系电话，按钮改为接单
                tv_repair_owner_hint.setVisibility(View.GONE);
                ll_repair_owner_info.setVisibility(View.GONE);
                detailPhone.setVisibility(View.GONE);
                orderNo.setVisibility(View.GONE);
                tv_repair_info_remark.setText(R.string.work_repair_fetch);
                break;

            case 2:
                //显示订单编号和联系电话，隐藏底部按钮
                orderNo.setVisibility(View.VISIBLE);
                detailPhone.setVisibility(View.VISIBLE);
                fl_repair_remark_content.setVisibility(View.GONE);
                break;
            case 3:

                orderNo.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }


    }

    /**
     * The three switchState calls form a pattern: the first flag is set before the request, the
     * second on success together with fillViews, and the third on failure. onRetry re-enters this
     * method from the failure state.
     */
    private void loadOrderInfo() {
        switchState(true, false, false);
        // Without an order to look up, the screen closes instead of showing an empty page.
        if (workRepair == null) {
            finish();
        } else {
            Map<String, Object> params = new HashMap<>();
            // Assumes a logged-in user, since getCurrentUser is dereferenced directly.
            String sessionid = UserManager.getInstance().getCurrentUser().getSessionid();
            params.put("sessionid", sessionid);
            // The id comes from the list entity, and the full order replaces it once the reply
            // arrives.
            params.put("id", workRepair.getId());//这里是订单的id
            ApiManager.getInstance().getApiService().getRepairOrderInfo(RequestSigner.sign(params))
                    .enqueue(new ErrorHandlingCallback<RepairOrderInfoResEntity>() {
                        // Set only in handleResponse when the reply has status 1. fillErrorMessage
                        // reads it to choose between the content view and the error view.
                        private boolean success;

                        @Override
                        public void fillErrorMessage() {
                            super.fillErrorMessage();
                            // Once the activity is finishing, its views are not touched.
                            if (!isFinishing()) {
                                if (success) {
                                    switchState(false, true, false);
                                    fillViews();//展示的UI数据
                                } else {
                                    switchState(false, false, true);
                                }
                            }
                        }

                        // A network failure only shows a toast. success stays false, so
                        // fillErrorMessage switches to the error state.
                        @Override
                        public void handleFailure(Call<RepairOrderInfoResEntity> call, Throwable t) {
                            MainApp.getInstance().showToast(R.string.common_net_error);
                        }

                        @Override
                        public void handleResponse(Call<RepairOrderInfoResEntity> call, Response<RepairOrderInfoResEntity> response) {
                            try {
                                // The field is assigned even when the status is not 1. The views
                                // are filled only when success is set.
                                repairOrderInfo = response.body();
                                if (repairOrderInfo != null && repairOrderInfo.getStatus() == 1) {
                                    success = true;//查询成功
                                } else if (repairOrderInfo != null) {
                                    MainApp.getInstance().showToastMessage(repairOrderInfo.getDesc());//查询失败
                                } else {
                                    MainApp.getInstance().showToast(R.string.common_net_error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 接单
     */
    private void acceptOrder() {
        // The loading dialog cannot be cancelled, so the user waits for the reply. It is dismissed
        // in fillErrorMessage whether or not the call succeeded.
        showUncancelableLoading(R.string.common_process_ing);
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // Uses the id from the loaded order, so repairOrderInfo must have been fetched before the
        // button is pressed.
        params.put("id", repairOrderInfo.getInfos().getId());
        ApiManager.getInstance().getApiService().acceptRepairOrder(RequestSigner.sign(params))
                .enqueue(new ErrorHandlingCallback<BaseResEntity>() {
                    private boolean success;

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        if (!isFinishing()) {
                            dismissLoadingDelayed();
                            // On success the screen shows a confirmation toast and closes. On
                            // failure only the loading dialog goes away, and the message was
                            // already shown in handleResponse or handleFailure.
                            if (success) {
                                MainApp.getInstance().showToastWithDuration(R.string.work_repair_accept_order_hint, R.layout.view_toast_ok);
                                finish();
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
                                EventBus.getDefault().post(new RepairOrderEvent(1, repairOrderInfo.getInfos().getId()));
                            } else if (body != null) {
                                MainApp.getInstance().showToastMessage(body.getDesc());
                            } else {
                                MainApp.getInstance().showToast(R.string.common_net_error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //重试
    @Override
    public void onRetry() {
        super.onRetry();
        // Resets to the first state before loadOrderInfo, which sets it again and issues the
        // request.
        switchState(true, false, false);
        loadOrderInfo();
    }

    @Override
    public void onContentViewReady() {
        // initViews must come first, because the request's success path calls fillViews, which
        // writes to these views.
        initViews();
        loadOrderInfo();
    }

    @OnClick({R.id.tv_repair_info_remark})
    public void onClick(View view) {
        // There is a single bound id. orderType 1 accepts the order. Every other type, including
        // 0, opens the remark screen with the whole order and its id.
        switch (view.getId()) {
            case R.id.tv_repair_info_remark:
                if (orderType == 1) {//待处理，点击接单
                    acceptOrder();
                } else {//其余跳转到评价页面
                    Bundle bundle = new Bundle();
                    // Reads repairOrderInfo directly, so this path needs a loaded order.
                    bundle.putSerializable("RepairOrderInfoResEntity", repairOrderInfo);//传输数据
                    bundle.putLong("OrderId", repairOrderInfo.getInfos().getId());
                    IntentUtil.startActivityWithBundle(this, WorkRepairRemarkActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    //地址导航
    @Override
    public void onLocationPermission() {
        // Builds the destination from district plus street detail, with the city passed separately
        // to MapHelper.openRouter. Any exception, such as from an unloaded order, is printed
        // rather than thrown.
        super.onLocationPermission();
        try {
            String address = repairOrderInfo.getInfos().getDistrict() + repairOrderInfo.getInfos().getAddress_detail();
            String city = repairOrderInfo.getInfos().getCity();
            MapHelper.getInstance().openRouter(this, address, city);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
