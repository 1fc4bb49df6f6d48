/*
 * Shows one order's details and lets the user accept, reject or move the order forward, with the
 * detail endpoint chosen by user type 4, 5 or 6. After the content view is ready, initViews reads
 * the order id and OrderEntity from the extras. loadOrderDetail then fetches the full detail, and
 * on a body with status 1 bindOrderDetail fills the shared order fields and the owner card. It
 * also inflates designer or supervisor panels into the top and bottom frames according to order
 * status. Clicks go through onClick to signed requests whose success posts an OrderEvent, and
 * onOrderEvent reloads when the event's id matches this order.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.CustomerInfoEntity;
import com.landario.laobanmeng.services.entity.MeasureInfoEntity;
import com.landario.laobanmeng.services.entity.OrderBaseInfoEntity;
import com.landario.laobanmeng.services.entity.OrderDetailResEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.ProjectInfoEntity;
import com.landario.laobanmeng.services.event.OrderEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.supervisor.order.FindWorkDialog;
import com.landario.laobanmeng.services.supervisor.order.SupervisorAppointWorkActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorChooseWorkActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorConfirmOrderActivity;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.landario.laobanmeng.services.ui.view.MeasuredListView;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PasswordCheckUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

// 下单信息
public class OrderInfoActivity extends EventBusActivity implements View.OnClickListener {


    @BindView(R.id.tv_item_no)
    TextView tvItemNo;
    @BindView(R.id.tv_item_create_time)
    TextView tvItemCreateTime;
    @BindView(R.id.tv_item_pay_time)
    TextView tvItemPayTime;
    @BindView(R.id.ll_order_info_detail)
    LinearLayout ll_order_info_detail;
    @BindView(R.id.ll_order_info_pay)
    LinearLayout ll_order_info_pay;
    @BindView(R.id.ll_order_info_work)
    LinearLayout ll_order_info_work;
    @BindView(R.id.tv_item_address)
    TextView tvItemAddress;
    @BindView(R.id.tv_item_area)
    TextView tvItemArea;
    @BindView(R.id.tv_item_style)
    TextView tvItemStyle;
    @BindView(R.id.tv_item_fee)
    TextView tvItemFee;
    @BindView(R.id.tv_item_cate)
    TextView tvItemCate;
    @BindView(R.id.tv_item_pay_way)
    TextView tvItemPayWay;
    @BindView(R.id.lv_order_info_work)
    MeasuredListView lv_order_info_work;
    @BindView(R.id.tv_item_measure)
    TextView tvItemMeasure;
    @BindView(R.id.tv_repair_order_hint)
    TextView tvRepairOrderHint;


    
    @BindView(R.id.ll_order_info_designer)
    LinearLayout designerLayout;
    @BindView(R.id.ll_order_info_owner)
    LinearLayout ownerLayout;
    @BindView(R.id.tv_item_status)
    TextView tvItemStatus;
    @BindView(R.id.ll_order_info_supervisor)
    LinearLayout supervisorLayout;
    @BindView(R.id.fl_order_info_top)
    FrameLayout flOrderInfoTop;
    @BindView(R.id.fl_order_info_bottom)
    FrameLayout flOrderInfoBottom;
    @BindView(R.id.tv_order_info_bottom_hint)
    TextView tv_order_info_bottom_hint;
    /**
     * Read from the "OrderId" extra in initViews; used as the request id, the FindWorkDialog
     * target, the id in findWorker's event and the key onOrderEvent compares against.
     */
    private Long orderId;
    /**
     * Replaced by every loadOrderDetail response body, including bodies whose status is not 1; all
     * bind methods and the remark click read the full info from it.
     */
    private OrderDetailResEntity orderDetail;
    /**
     * The OrderEntity from the extras, not the loaded detail; accept and reject requests take its
     * id, the reject dialog its reduce score, onLocationPermission its address, and bindOrderInfo
     * its area, style, budget and category.
     */
    private OrderEntity order;
    private HeaderView headerView;
    /**
     * Created on the first reject click and kept for the rest of the activity's life.
     */
    private CommonDialog rejectDialog;
    private MeasuredGridView designPreGrid;
    private MeasuredGridView designPicGrid;
    private CircleImageView ownerPortrait;
    private TextView ownerName;
    private TextView ownerPhone;
    private ImageView ownerChat;
    private TextView designerHintText;
    private TextView supervisorHintText;
    private TextView ownerHintText;
    private CircleImageView designerPortrait;
    private TextView designerName;
    private TextView designerPhone;
    private LinearLayout designMidLayout;
    private LinearLayout designPicLayout;
    private TextView designBillText;
    private TextView designScheduleText;
    private TextView designPicHintText;
    private CircleImageView supervisorPortrait;
    private TextView supervisorName;
    private TextView supervisorPhone;
    private ImageView supervisorChat;
    private ImageView designerChat;

    /**
     * Holds flOrderInfoBottom itself, because inflate with attachToRoot true returns the parent,
     * so hiding it hides the whole bottom container until bindOrderDetail shows it again.
     */
    private FrameLayout designerBottomFrame;
    private LinearLayout designerInitLayout;
    private TextView designerRejectText;
    private TextView designerAcceptText;
    private TextView designerRemarkText;

    
    private FrameLayout supervisorBottomFrame;
    private LinearLayout supervisorInitLayout;
    private TextView supervisorRejectText;
    private TextView supervisorAcceptText;
    private TextView supervisorRemarkText;
    private LinearLayout supervisorPrepareLayout;
    private TextView supervisorLeftText;
    private TextView supervisorRightText;
    
    /**
     * Like the bottom frames, this is flOrderInfoTop itself rather than the included layout.
     */
    private FrameLayout designerTopFrame;
    private LinearLayout designerPreLayout;
    /**
     * Also flOrderInfoTop itself; the supervisor top views are looked up inside it after
     * inflation.
     */
    private FrameLayout supervisorTopFrame;
    private TextView supervisorFinishBillText;
    private TextView supervisorScheduleBillText;
    private TextView supervisorWorkScheduleText;
    private TextView supervisorWorkScheduleIngText;
    private MeasuredGridView supervisorPreGrid;
    
    /**
     * Argument order is init, prepare, remark; for example status 20 passes VISIBLE, GONE, GONE so
     * only the accept and reject group shows.
     */
    private void setSupervisorButtons(int initV, int prepareV, int remarkV) {
        supervisorPrepareLayout.setVisibility(prepareV);
        supervisorRemarkText.setVisibility(remarkV);
        supervisorInitLayout.setVisibility(initV);
    }

    /**
     * Runs after bindSupervisorTop. Every button gets this activity as its click listener, and the
     * remark button is tagged with jl_status so onClick can branch on it. The switch picks the
     * visible group: 20 shows accept and reject, 21 a find-workers remark, 22 a choose-workers
     * remark or, once gbUserInfos has entries, the prepare pair, 24 read-remarks and 222
     * confirm-finish. Other statuses, such as 23, keep the visibilities the layout defines.
     */
    private void bindSupervisorBottom() {
        final int status = orderDetail.getOrderFullInfos().getOrderBaseInfos().getJl_status();
        // With attachToRoot true, inflate returns the parent, so supervisorBottomFrame is
        // flOrderInfoBottom itself, not the included layout. bindOrderDetail empties it first.
        supervisorBottomFrame = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.include_order_supervisor_bottom, flOrderInfoBottom, true);
        supervisorInitLayout = (LinearLayout) supervisorBottomFrame.findViewById(R.id.ll_order_info_supervisor_init);
        supervisorPrepareLayout = (LinearLayout) supervisorBottomFrame.findViewById(R.id.ll_order_info_supervisor_prepare);
        supervisorRejectText = (TextView) supervisorBottomFrame.findViewById(R.id.tv_order_info_supervisor_reject);
        supervisorAcceptText = (TextView) supervisorBottomFrame.findViewById(R.id.tv_order_info_supervisor_accept);
        supervisorRemarkText = (TextView) supervisorBottomFrame.findViewById(R.id.tv_order_info_supervisor_remark);
        supervisorLeftText = (TextView) supervisorBottomFrame.findViewById(R.id.tv_order_info_supervisor_left);
        supervisorRightText = (TextView) supervisorBottomFrame.findViewById(R.id.tv_order_info_supervisor_right);
        // onClick casts this tag to int, so it has to stay an Integer, and it must be set before
        // the button can be clicked.
        supervisorRemarkText.setTag(status);
        supervisorRemarkText.setOnClickListener(this);
        supervisorAcceptText.setOnClickListener(this);
        supervisorRejectText.setOnClickListener(this);
        supervisorLeftText.setOnClickListener(this);
        supervisorRightText.setOnClickListener(this);
        switch (status) {
            case 20:
                setSupervisorButtons(View.VISIBLE, View.GONE, View.GONE);
                break;
            case 21:
                setSupervisorButtons(View.GONE, View.GONE, View.VISIBLE);
                supervisorRemarkText.setText(R.string.order_info_supervisor_find);
                // Status 21 replaces the activity listener, so this remark click never reaches
                // onClick and opens the worker chooser instead.
                supervisorRemarkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWorkerChooser();
                    }
                });
                break;
            case 22:
                final List<CustomerInfoEntity> datas = orderDetail.getOrderFullInfos().getGbUserInfos();
                // A null or empty gbUserInfos list both count as no workers chosen yet.
                if (datas == null || datas.isEmpty()) {
                    setSupervisorButtons(View.GONE, View.GONE, View.VISIBLE);
                    supervisorRemarkText.setText(R.string.order_info_supervisor_choose);
                } else {
                    setSupervisorButtons(View.GONE, View.VISIBLE, View.GONE);
                }
                break;
            case 24:
                setSupervisorButtons(View.GONE, View.GONE, View.VISIBLE);
                supervisorRemarkText.setText(R.string.common_read_remark);
                break;
            case 222:
                setSupervisorButtons(View.GONE, View.GONE, View.VISIBLE);
                supervisorRemarkText.setText(R.string.order_info_supervisor_finish);
                break;
        }
    }

    /**
     * Offers two ways to get workers for orderId: appointing opens SupervisorAppointWorkActivity
     * with the chosen target under "orderId" and request code 1001, while competition calls
     * findWorker.
     */
    private void showWorkerChooser() {
        FindWorkDialog dialog = new FindWorkDialog(OrderInfoActivity.this);
        dialog.setTargetId(orderId);
        dialog.setOptionListener(new FindWorkDialog.OnOptionSelectedListener() {
            @Override
            public void onAppoint(long target) {
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", target);
                IntentUtil.startActivityWithBundleForResult(OrderInfoActivity.this, SupervisorAppointWorkActivity.class, bundle, 1001);
            }

            @Override
            public void onCompetition(long target) {
                findWorker();
            }
        });
        dialog.show();
    }

    /**
     * Signs sessionid and id and picks the endpoint by user type: 4 the designer detail, 5 the
     * supervisor detail, 6 the work detail. Any other type leaves the returned call null. A new
     * call is built for each load.
     */
    private Call<OrderDetailResEntity> buildOrderDetailCall() {
        Call<OrderDetailResEntity> call = null;
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        requestMap.put("id", orderId);
        switch (UserManager.getInstance().getCurrentUser().getUser_type()) {
            case 4:
                call = ApiManager.getInstance().getApiService().getDesignerOrderDetailGet(RequestSigner.sign(requestMap));
                break;
            case 5:
                call = ApiManager.getInstance().getApiService().getSupervisorOrderDetail(RequestSigner.sign(requestMap));
                break;
            case 6:
                call = ApiManager.getInstance().getApiService().getWorkOrderDetail(RequestSigner.sign(requestMap));
                break;
        }
        return call;
    }

    /**
     * Shared by the first display, onRetry and onOrderEvent. It switches state with its first flag
     * before sending. fillErrorMessage then switches to the second flag and binds when success is
     * true, or to the third flag otherwise. success lives in this callback instance, so each load
     * starts from false.
     */
    private void loadOrderDetail() {
        switchState(true, false, false);
        final Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        requestMap.put("id", orderId);
        Call<OrderDetailResEntity> call = buildOrderDetailCall();
        call.enqueue(new ErrorHandlingCallback<OrderDetailResEntity>() {
            private boolean success;

            @Override
            public void handleFailure(Call<OrderDetailResEntity> call, Throwable t) {
                // Only a toast here; success stays false for this load.
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<OrderDetailResEntity> call, Response<OrderDetailResEntity> response) {
                // Anything but a body with status 1 leaves success false, so the error state is shown.
                try {
                    // The field is replaced before the status check, but bindOrderDetail only runs
                    // when status is 1.
                    orderDetail = response.body();
                    if (orderDetail != null && orderDetail.getStatus() == 1) {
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

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Skips all view changes once the activity is finishing, for example after
                // initViews called finish.
                if (!isFinishing()) {
                    if (success) {
                        switchState(false, true, false);
                        bindOrderDetail();
                    } else {
                        switchState(false, false, true);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.order_detail_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        initViews();
        loadOrderDetail();
    }

    @Override
    public void onRetry() {
        loadOrderDetail();
    }

    @Override
    public void onLocationPermission() {
        super.onLocationPermission();
        try {
            String address = order.getDistrict() + order.getAddress_detail();
            String city = order.getCity();
            MapHelper.getInstance().openRouter(this, address, city);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the status line as a plain prefix plus a red suffix chosen by position: 1 to 4 map to
     * status strings 1 to 4. Any other value, such as the 5 passed for sjs_status 151, falls to
     * status string 5.
     */
    private void showOrderStatus(int position) {

        String startStatus = getString(R.string.work_repair_prepare_info_status_pre);
        String endStatus;
        switch (position) {
            case 1:
                endStatus = getString(R.string.order_item_status_1);
                break;
            case 2:
                endStatus = getString(R.string.order_item_status_2);
                break;
            case 3:
                endStatus = getString(R.string.order_item_status_3);
                break;
            case 4:
                endStatus = getString(R.string.order_item_status_4);
                break;
            default:
                endStatus = getString(R.string.order_item_status_5);
                break;
        }
        SpannableStringBuilder builder = SpanUtil.concat(new SpannableString(startStatus), SpanUtil.createColoredString(endStatus, getResources().getColor(R.color.txt_red)));
        tvItemStatus.setText(builder);
    }

    /**
     * Asks the server to open the order to competing workers, sending id, self_user_id and
     * sessionid. On status 1 it posts a refresh OrderEvent whose new OrderEntity holds only
     * orderId, which onOrderEvent in this same activity matches and reloads on. A null body throws
     * inside the try and is only printed, and a failure shows nothing.
     */
    public void findWorker() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", orderId);
        hashMap.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        hashMap.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        ApiManager.getInstance().getApiService().supervisorFindWorker(RequestSigner.sign(hashMap)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity baseResEntity = response.body();
                    if (baseResEntity.getStatus() == 1) {
                        OrderEvent orderEvent = new OrderEvent();
                        orderEvent.setRefresh(true);
                        OrderEntity orderEntity = new OrderEntity();
                        orderEntity.setId(orderId);
                        orderEvent.setOrderEntity(orderEntity);
                        EventBus.getDefault().post(orderEvent);
                    } else {
                        MainApp.getInstance().showToastMessage(baseResEntity.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
            }

        });
    }

    /**
     * Designer and supervisor accept go straight to their requests. Reject first asks for
     * confirmation and shows the user's reduce score. The chat tag is the CustomerInfoEntity set
     * when the owner, designer or supervisor was bound. The supervisor's remark button chooses
     * workers, shows the remarks or confirms the finish, as its status text says.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_info_designer_accept:
                designerAcceptOrReject(1);
                break;
            case R.id.tv_order_info_designer_reject:
            // Both reject ids share one dialog, and its confirm chooses designer or supervisor by
            // user type, not by which button was pressed.
            case R.id.tv_order_info_supervisor_reject:
                showRejectDialog(String.valueOf(order.getReduce_user_score()));
                break;
            case R.id.tv_order_info_supervisor_accept:
                // Accept sends type 1 and reject sends type 2 to the same endpoint.
                supervisorAcceptOrReject(1);
                break;
            // The owner, designer and supervisor cards share the iv_item_chat id, so this one case
            // serves all three, and each listener is set only together with its tag.
            case R.id.iv_item_chat:
                CustomerInfoEntity item = (CustomerInfoEntity) v.getTag();
                ChatManager.startChatWithCustomer(this, item);
                break;
            case R.id.tv_order_info_supervisor_remark:
                // The tag is the jl_status that bindSupervisorBottom set the button's text for.
                Bundle bundle = new Bundle();
                switch ((int) v.getTag()) {
                    // Status 22 sends the id as a long under "orderId", 24 sends it as a string
                    // under "id", and 222 passes the whole full-info object as a serializable.
                    case 22:
                        bundle.putLong("orderId", orderId);
                        IntentUtil.startActivityWithBundle(this, SupervisorChooseWorkActivity.class, bundle);
                        break;
                    case 24:
                        bundle.putString("id", String.valueOf(orderId));
                        IntentUtil.startActivityWithBundle(this, RemarkReviewActivity.class, bundle);
                        break;
                    case 222:
                        bundle.putSerializable("OrderInfo", orderDetail.getOrderFullInfos());
                        IntentUtil.startActivityWithBundle(this, SupervisorConfirmOrderActivity.class, bundle);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_info);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Long.equals compares values, so an entity whose id has the
     * same number as orderId triggers a reload, while events with no entity, no id or another id
     * are ignored. For example, findWorker posts an entity with id orderId, so this screen reloads
     * itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        OrderEntity entity = event.getOrderEntity();
        if (entity != null && entity.getId() != null && entity.getId().equals(orderId)) {
            loadOrderDetail();
        }
    }

    /**
     * The dialog is built once. Its title is formatted with the reduceScore from the first call
     * only, so later calls keep that first text.
     */
    private void showRejectDialog(String reduceScore) {
        // Read on every call but used only while the dialog is first created.
        String dialogTitle = getString(R.string.designer_reject_dlg_content_format);
        if (rejectDialog == null) {
            rejectDialog = new CommonDialog(OrderInfoActivity.this);
            rejectDialog.setTitleText(String.format(dialogTitle, reduceScore));
            rejectDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Type 4 rejects as designer and 5 as supervisor, both with type 2; any other
                    // user type sends nothing.
                    int type = UserManager.getInstance().getCurrentUser().getUser_type();
                    if (type == 4) {
                        designerAcceptOrReject(2);
                    } else if (type == 5) {
                        supervisorAcceptOrReject(2);
                    }
                }

            });
        }
        // Avoids showing the dialog a second time while it is already on screen.
        if (!rejectDialog.isShowing()) {
            rejectDialog.show();
        }
    }

    /**
     * Sends type 1 to accept or 2 to reject for the extras order's id, under an uncancelable
     * loading dialog. On a status 1 body it sets handled and posts a refresh OrderEvent with the
     * extras order. fillErrorMessage then dismisses the loading and finishes the screen. Any other
     * result only dismisses the loading, and the screen stays open.
     */
    private void designerAcceptOrReject(int type) {
        showUncancelableLoading(R.string.common_process_ing);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        requestMap.put("id", order.getId());
        requestMap.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        requestMap.put("type", type);
        ApiManager.getInstance().getApiService().acceptRejectDesignerOrder(RequestSigner.sign(requestMap)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {

            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity baseResEntity = response.body();
                    if (baseResEntity != null && baseResEntity.getStatus() == 1) {
                        // Read in fillErrorMessage to decide whether the screen closes.
                        handled = true;
                        OrderEvent orderEvent = new OrderEvent();
                        // The posted entity is the extras order, so subscribers, this activity
                        // included, match it by that entity's id.
                        orderEvent.setOrderEntity(order);
                        orderEvent.setRefresh(true);
                        EventBus.getDefault().post(orderEvent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                if (!isFinishing()) {
                    dismissLoadingDelayed();
                    if (handled) {
                        // Only a handled response closes the screen.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Same request shape and result handling as designerAcceptOrReject, but against the supervisor
     * endpoint; it opens no loading dialog of its own before sending.
     */
    private void supervisorAcceptOrReject(int type) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        requestMap.put("id", order.getId());
        requestMap.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        requestMap.put("type", type);
        ApiManager.getInstance().getApiService().acceptOrRejectSupervisorOrder(RequestSigner.sign(requestMap)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {

            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity baseResEntity = response.body();
                    if (baseResEntity != null && baseResEntity.getStatus() == 1) {
                        handled = true;
                        OrderEvent orderEvent = new OrderEvent();
                        orderEvent.setOrderEntity(order);
                        orderEvent.setRefresh(true);
                        EventBus.getDefault().post(orderEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                if (!isFinishing()) {
                    dismissLoadingDelayed();
                    if (handled) {
                        finish();
                    }
                }
            }
        });
    }

    private void initViews() {
        // Reads from the extras held by the base class; with no extras the screen finishes and
        // returns at once.
        if (extras == null) {
            finish();
            return;
        }
        // getLong yields 0 when "OrderId" is absent, which is why the containsKey check below
        // finishes the screen; the value is stored either way.
        orderId = extras.getLong("OrderId");
        // May be null when the extra is missing, and several later actions read it.
        order = (OrderEntity) extras.getSerializable("OrderEntity");
        if (!extras.containsKey("OrderId")) {
            finish();
        }
    }

    /**
     * Runs only after a status 1 response. It fills the address, fields, numbers and owner card,
     * empties both frames, then picks a panel by order status: 1, 11 and 12 bind the designer,
     * while 2, 3, 21 and 22 bind the supervisor. Any other status leaves both frames empty, though
     * the bottom one is still set visible.
     */
    private void bindOrderDetail() {
        OrderBaseInfoEntity orderBaseInfo = orderDetail.getOrderFullInfos().getOrderBaseInfos();
        bindOrderInfo(orderBaseInfo);
        bindOrderNumbers(orderBaseInfo);
        bindOwner();
        // A reload binds the panels again, so the previous ones are removed first.
        flOrderInfoTop.removeAllViews();
        flOrderInfoBottom.removeAllViews();
        // Undoes a GONE set by bindDesignerBottom on an earlier bind, since designerBottomFrame is
        // this same frame.
        flOrderInfoBottom.setVisibility(View.VISIBLE);
        switch (orderBaseInfo.getStatus()) {

            case 1:
            case 11:
            case 12:
                bindDesigner();
                break;
            case 2:
            case 3:
            case 21:
            case 22:
                bindSupervisor();
                break;
        }
    }

    /**
     * Fills the supervisor card from jlUserInfos, leaving the card as it was when that is null,
     * then inflates the top panel before the bottom one.
     */
    private void bindSupervisor() {
        supervisorName = (TextView) supervisorLayout.findViewById(R.id.tv_item_name);
        supervisorHintText = (TextView) supervisorLayout.findViewById(R.id.tv_repair_owner_hint);
        supervisorPhone = (TextView) supervisorLayout.findViewById(R.id.tv_item_phone);
        supervisorPortrait = (CircleImageView) supervisorLayout.findViewById(R.id.iv_item_portrait);
        supervisorChat = (ImageView) supervisorLayout.findViewById(R.id.iv_item_chat);
        supervisorHintText.setText(R.string.order_supervisor_hint);
        CustomerInfoEntity supervisorInfo = orderDetail.getOrderFullInfos().getJlUserInfos();
        if (supervisorInfo != null) {
            MainApp.getInstance().loadPortrait(supervisorInfo.getUser_avatar(), supervisorPortrait);
            supervisorName.setText(supervisorInfo.getUser_name());
            supervisorPhone.setText(supervisorInfo.getUser_phone());
            supervisorChat.setOnClickListener(this);
            supervisorChat.setTag(supervisorInfo);
        }
        bindSupervisorTop();
        bindSupervisorBottom();
    }

    /**
     * Inflates the supervisor top panel and shows the design detail pictures in its grid.
     * jl_status then hides rows: 20, 21, 22 and 222 hide both the finish bill and the in-progress
     * schedule, 23 hides only the finish bill, and 24 only the in-progress schedule. Other values
     * keep the layout's visibility.
     */
    private void bindSupervisorTop() {
        supervisorTopFrame = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.include_order_supervisor_top, flOrderInfoTop, true);
        supervisorFinishBillText = (TextView) supervisorTopFrame.findViewById(R.id.tv_order_supervisor_finish_bill);
        supervisorScheduleBillText = (TextView) supervisorTopFrame.findViewById(R.id.tv_order_supervisor_schedule_bill);
        supervisorWorkScheduleText = (TextView) supervisorTopFrame.findViewById(R.id.tv_order_supervisor_work_schedule);
        supervisorWorkScheduleIngText = (TextView) supervisorTopFrame.findViewById(R.id.tv_order_supervisor_work_schedule_ing);
        supervisorPreGrid = (MeasuredGridView) supervisorTopFrame.findViewById(R.id.gv_order_supervisor_pre);
        List<String> datas = PasswordCheckUtil.splitCommaList(orderDetail.getOrderFullInfos().getDesignDetailInfos().getPics());
        PictureAdapter adapter = new PictureAdapter(this, datas);
        supervisorPreGrid.setAdapter(adapter);
        switch (orderDetail.getOrderFullInfos().getOrderBaseInfos().getJl_status()) {
            case 20:
                supervisorFinishBillText.setVisibility(View.GONE);
                supervisorWorkScheduleIngText.setVisibility(View.GONE);
                break;
            case 21:
            case 22:
            case 222:
                supervisorFinishBillText.setVisibility(View.GONE);
                supervisorWorkScheduleIngText.setVisibility(View.GONE);
                break;
            case 23:
                supervisorFinishBillText.setVisibility(View.GONE);
                break;
            case 24:
                supervisorWorkScheduleIngText.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the owner card's views on every bind and fills them from yzUserInfos. With a null
     * owner the card keeps whatever text it had, and no chat listener is added.
     */
    private void bindOwner() {
        ownerName = (TextView) ownerLayout.findViewById(R.id.tv_item_name);
        ownerHintText = (TextView) ownerLayout.findViewById(R.id.tv_repair_owner_hint);
        ownerPhone = (TextView) ownerLayout.findViewById(R.id.tv_item_phone);
        ownerPortrait = (CircleImageView) ownerLayout.findViewById(R.id.iv_item_portrait);
        ownerChat = (ImageView) ownerLayout.findViewById(R.id.iv_item_chat);
        CustomerInfoEntity userInfo = orderDetail.getOrderFullInfos().getYzUserInfos();
        if (userInfo != null) {
            MainApp.getInstance().loadPortrait(userInfo.getUser_avatar(), ownerPortrait);
            ownerName.setText(userInfo.getUser_name());
            ownerPhone.setText(userInfo.getUser_phone());
            ownerChat.setOnClickListener(this);
            ownerChat.setTag(userInfo);
        }
    }

    /**
     * Fills the designer card from sjsUserInfos, then binds the bottom panel before the top one;
     * both inflate into frames that bindOrderDetail has just emptied.
     */
    private void bindDesigner() {
        designerName = (TextView) designerLayout.findViewById(R.id.tv_item_name);
        designerHintText = (TextView) designerLayout.findViewById(R.id.tv_repair_owner_hint);
        designerPhone = (TextView) designerLayout.findViewById(R.id.tv_item_phone);
        designerPortrait = (CircleImageView) designerLayout.findViewById(R.id.iv_item_portrait);
        designerChat = (ImageView) designerLayout.findViewById(R.id.iv_item_chat);
        designerHintText.setText(R.string.order_designer_hint);
        CustomerInfoEntity designerInfo = orderDetail.getOrderFullInfos().getSjsUserInfos();
        if (designerInfo != null) {
            MainApp.getInstance().loadPortrait(designerInfo.getUser_avatar(), designerPortrait);
            designerName.setText(designerInfo.getUser_name());
            designerPhone.setText(designerInfo.getUser_phone());
            designerChat.setOnClickListener(this);
            designerChat.setTag(designerInfo);
        }
        bindDesignerBottom();
        bindDesignerTop();
    }

    /**
     * Fills up to two picture grids. The main grid prefers design detail pictures and falls back
     * to measure pictures, each with its own hint, and a null entity or empty pics string skips
     * that source. Pre-design pictures go to their own grid and, when present, set the hint to
     * order_info_designer_pre_hint_2 whatever the main grid showed. Example: empty detail pics,
     * set measure pics and set pre pics show measure pics in the main grid and pre pics in the pre
     * grid.
     */
    private void bindDesignerTop() {
        designerTopFrame = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.include_order_designer_top, flOrderInfoTop, true);
        designerPreLayout = (LinearLayout) designerTopFrame.findViewById(R.id.ll_order_designer_pre);
        designMidLayout = (LinearLayout) designerTopFrame.findViewById(R.id.ll_order_designer_mid);
        designPicLayout = (LinearLayout) designerTopFrame.findViewById(R.id.ll_order_designer_pic);
        designPreGrid = (MeasuredGridView) designerTopFrame.findViewById(R.id.gv_order_designer_pre);
        designPicGrid = (MeasuredGridView) designerTopFrame.findViewById(R.id.gv_order_designer_pic);
        designBillText = (TextView) designerTopFrame.findViewById(R.id.tv_order_designer_bill);
        designScheduleText = (TextView) designerTopFrame.findViewById(R.id.tv_order_designer_schedule);
        designPicHintText = (TextView) designerTopFrame.findViewById(R.id.tv_order_designer_pic);
        MeasureInfoEntity measureInfo = orderDetail.getOrderFullInfos().getMeasureInfos();
        ProjectInfoEntity preInfo = orderDetail.getOrderFullInfos().getPreDesignInfos();
        ProjectInfoEntity detailInfo = orderDetail.getOrderFullInfos().getDesignDetailInfos();
        if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getPics())) {
            List<String> datas = PasswordCheckUtil.splitCommaList(detailInfo.getPics());
            PictureAdapter adapter = new PictureAdapter(this, datas);
            designPicGrid.setAdapter(adapter);
            designPicLayout.setVisibility(View.VISIBLE);
            designPicHintText.setText(R.string.order_info_designer_detail_project_hint);


        } else if (measureInfo != null && !TextUtils.isEmpty(measureInfo.getPics())) {
            List<String> datas = PasswordCheckUtil.splitCommaList(measureInfo.getPics());
            PictureAdapter adapter = new PictureAdapter(this, datas);
            designPicGrid.setAdapter(adapter);
            designPicLayout.setVisibility(View.VISIBLE);
            designPicHintText.setText(R.string.order_info_designer_pre_hint_2);
        }

        if (preInfo != null && !TextUtils.isEmpty(preInfo.getPics())) {
            List<String> datas = PasswordCheckUtil.splitCommaList(preInfo.getPics());
            PictureAdapter adapter = new PictureAdapter(this, datas);
            designPreGrid.setAdapter(adapter);
            designerPreLayout.setVisibility(View.VISIBLE);
            designPicHintText.setText(R.string.order_info_designer_pre_hint_2);
        }
    }

    /**
     * Drives the designer bottom panel, the bottom hint and the status line from sjs_status. Only
     * 10 keeps the accept and reject buttons, with the order_tab_1 status. 11 and 12 show the
     * measure hint with status string 2. From 130 on the panel is hidden, and showOrderStatus gets
     * 2 for 130 to 132, 3 for 140 and 142, 4 for 141, 150, 152, 1511 and 1512, and 5 for 151. 170
     * only hides the panel, and statuses not listed set no status line here.
     */
    private void bindDesignerBottom() {
        int status = orderDetail.getOrderFullInfos().getOrderBaseInfos().getSjs_status();
        designerBottomFrame = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.include_order_designer_bottom, flOrderInfoBottom, true);
        designerInitLayout = (LinearLayout) designerBottomFrame.findViewById(R.id.ll_order_info_designer_init);
        designerRejectText = (TextView) designerBottomFrame.findViewById(R.id.tv_order_info_designer_reject);
        designerAcceptText = (TextView) designerBottomFrame.findViewById(R.id.tv_order_info_designer_accept);
        designerRemarkText = (TextView) designerBottomFrame.findViewById(R.id.tv_order_info_designer_remark);
        String startStatus = getString(R.string.work_repair_prepare_info_status_pre);
        String endStatus = "";
        designerAcceptText.setOnClickListener(this);
        designerRejectText.setOnClickListener(this);
        switch (status) {
            case 10:
                // The later settings win: the remark is hidden, the accept and reject group is
                // shown, and the bottom hint is hidden.
                designerRemarkText.setVisibility(View.VISIBLE);
                designerInitLayout.setVisibility(View.GONE);
                tv_order_info_bottom_hint.setVisibility(View.GONE);
                designerRemarkText.setVisibility(View.GONE);
                designerInitLayout.setVisibility(View.VISIBLE);
                tv_order_info_bottom_hint.setVisibility(View.GONE);
                if (orderDetail.getOrderFullInfos().getOrderBaseInfos().is_spec_sj()) {
                }
                endStatus = getString(R.string.order_tab_1);
                SpannableStringBuilder builder = SpanUtil.concat(new SpannableString(startStatus), SpanUtil.createColoredString(endStatus, getResources().getColor(R.color.txt_red)));
                tvItemStatus.setText(builder);
                break;
            case 11:
            case 12:
                // designerBottomFrame is flOrderInfoBottom, so this hides the whole bottom
                // container.
                designerBottomFrame.setVisibility(View.GONE);
                tv_order_info_bottom_hint.setVisibility(View.VISIBLE);
                tv_order_info_bottom_hint.setText(R.string.order_info_designer_measure_hint);
                endStatus = getString(R.string.order_item_status_2);
                builder = SpanUtil.concat(new SpannableString(startStatus), SpanUtil.createColoredString(endStatus, getResources().getColor(R.color.txt_red)));
                tvItemStatus.setText(builder);
                tv_order_info_bottom_hint.setText(R.string.order_info_designer_measure_hint);
                break;
            case 130:
            case 131:
            case 132:
                designerBottomFrame.setVisibility(View.GONE);
                tv_order_info_bottom_hint.setVisibility(View.VISIBLE);
                tv_order_info_bottom_hint.setText(R.string.order_info_designer_measure_hint);
                showOrderStatus(2);
                break;
            case 140:
                designerBottomFrame.setVisibility(View.GONE);
                tv_order_info_bottom_hint.setVisibility(View.VISIBLE);
                tv_order_info_bottom_hint.setText(R.string.order_info_designer_pre_waiting_hint);
                showOrderStatus(3);
                break;
            case 141:
                designerBottomFrame.setVisibility(View.GONE);
                tv_order_info_bottom_hint.setVisibility(View.VISIBLE);
                tv_order_info_bottom_hint.setText(R.string.order_info_designer_ing_hint);
                showOrderStatus(4);
                break;
            case 142:
                designerBottomFrame.setVisibility(View.GONE);
                tv_order_info_bottom_hint.setVisibility(View.VISIBLE);
                tv_order_info_bottom_hint.setText(R.string.order_info_designer_pre_reject_hint);
                showOrderStatus(3);
                break;
            case 150:
                designerBottomFrame.setVisibility(View.GONE);
                tv_order_info_bottom_hint.setVisibility(View.VISIBLE);
                tv_order_info_bottom_hint.setText(R.string.order_info_designer_ing_hint_2);
                showOrderStatus(4);
                break;
            case 151:
                designerBottomFrame.setVisibility(View.GONE);
                tv_order_info_bottom_hint.setVisibility(View.VISIBLE);
                tv_order_info_bottom_hint.setText(R.string.order_info_designer_ing_hint_3);
                showOrderStatus(5);
                break;
            case 152:
                designerBottomFrame.setVisibility(View.GONE);
                tv_order_info_bottom_hint.setVisibility(View.VISIBLE);
                tv_order_info_bottom_hint.setText(R.string.order_info_designer_ing_hint_4);
                showOrderStatus(4);
                break;
            case 170:
                designerBottomFrame.setVisibility(View.GONE);
                break;
            case 1511:
            case 1512:
                designerBottomFrame.setVisibility(View.GONE);
                showOrderStatus(4);
                break;
        }
    }

    /**
     * The address comes from the loaded base info and ends with a navigation span, and
     * LinkMovementMethod is what lets that span respond to taps. Area, style, budget and category
     * come from the extras' OrderEntity in this.order, not from the parameter.
     */
    private void bindOrderInfo(OrderBaseInfoEntity order) {
        if (order != null) {
            String address = TextFormatUtil.concatAddress(order.getProvince(), order.getCity(), order.getDistrict(), order.getAddress_detail());
            address = String.format(getString(R.string.order_address_format), address);
            SpannableStringBuilder addressBuilder = SpanUtil.concat(new SpannableString(address), SpanUtil.buildNavigationSpan(this));
            tvItemAddress.setMovementMethod(new LinkMovementMethod());
            tvItemAddress.setText(addressBuilder);
            TextViewDrawableUtil.setLeftDrawable(R.mipmap.icon_location, tvItemAddress);
            // this.order is needed because the parameter of the same name shadows the field.
            String area = String.format(getString(R.string.order_area_format), this.order.getArea_size());
            tvItemArea.setText(area);
            String style = String.format(getString(R.string.order_style_format), this.order.getStyle_name());
            tvItemStyle.setText(style);
            // Prints the minimum and maximum fee through order_budget_format, in red after a plain
            // prefix.
            SpannableStringBuilder budgetBuilder = SpanUtil.concat(new SpannableString(getString(R.string.order_budget_pre)),
                    SpanUtil.createColoredString(String.format(getString(R.string.order_budget_format), this.order.getBudget_min_fee(), this.order.getBudget_max_fee()), getResources().getColor(R.color.txt_red)));
            tvItemFee.setText(budgetBuilder);
            address = String.format(getString(R.string.order_type_format), this.order.getCate_name());
            tvItemCate.setText(address);
        }
    }

    /**
     * The pay-time line is formatted from the deposit pay time.
     */
    private void bindOrderNumbers(OrderBaseInfoEntity order) {
        // With a null base info nothing is written, so the three lines keep their previous text.
        if (order != null) {
            order.getPay_status();
            String orderNo = String.format(getString(R.string.work_repair_prepare_info_no), order.getOrder_no());
            tvItemNo.setText(orderNo);
            String time = String.format(getString(R.string.work_repair_prepare_info_time), order.getCreate_date());
            tvItemCreateTime.setText(time);
            time = String.format(getString(R.string.work_repair_prepare_info_pay_time), order.getDj_pay_time());
            tvItemPayTime.setText(time);
        }
    }

}
