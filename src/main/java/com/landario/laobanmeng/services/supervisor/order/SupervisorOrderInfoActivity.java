/*
 * Shows one supervisor order's detail and the action buttons that fit its status. A
 * SupervisorOrderInfoFrag in the container loads the detail and reports back through
 * OrderDetailCallback: start and failure hide the bottom bar, and a loaded detail rebuilds it. The
 * buttons accept or reject the order, appoint or reassign workers, start acceptance, or open the
 * review. Successful server calls post a refresh OrderEvent on EventBus. This activity subscribes
 * to that same event and reloads the fragment. The intent extras must be read before the fragment
 * is created, because it is built from orderType and orderId.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.OrderApi;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.callback.OrderDetailCallback;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.OrderDetailEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.event.OrderEvent;
import com.landario.laobanmeng.services.event.RemarkEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.act.RemarkReviewActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class SupervisorOrderInfoActivity extends EventBusActivity implements OrderDetailCallback {

    @BindView(R.id.fl_order_container)
    FrameLayout flOrderContainer;
    @BindView(R.id.ll_order_info_supervisor_init)
    LinearLayout llOrderInfoSupervisorInit;
    @BindView(R.id.tv_order_info_supervisor_accept)
    TextView tvOrderInfoSupervisorAccept;
    @BindView(R.id.tv_order_info_supervisor_reject)
    TextView tvOrderInfoSupervisorReject;
    @BindView(R.id.ll_order_info_supervisor_prepare)
    LinearLayout llOrderInfoSupervisorPrepare;
    @BindView(R.id.tv_order_info_supervisor_left)
    TextView tvOrderInfoSupervisorLeft;
    @BindView(R.id.tv_order_info_supervisor_right)
    TextView tvOrderInfoSupervisorRight;
    @BindView(R.id.tv_order_info_supervisor_remark)
    TextView tvOrderInfoSupervisorRemark;
    @BindView(R.id.tv_order_info_supervisor_confirm_finish)
    TextView tvOrderInfoSupervisorConfirmFinish;
    @BindView(R.id.ll_supervisor_order_info_bottom)
    LinearLayout llSupervisorOrderInfoBottom;

    private HeaderView header;
    private int orderType;
    private long orderId;
    private OrderDetailEntity orderDetail;
    private CommonDialog rejectDialog;
    private OrderEntity orderEntity;
    /**
     * Makes sure only the first onResume asks the fragment to refresh.
     */
    private boolean firstResume = true;

    /**
     * type is 1 for accept and 2 for reject, as the callers pass. The request carries the user id,
     * session id, order id and type, and is signed by RequestSigner.
     */
    private void acceptOrReject(final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        map.put("id", orderEntity.getId());
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        map.put("type", type);
        ApiManager.getInstance().getApiService().acceptOrRejectSupervisorOrder(RequestSigner.sign(map)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // When the activity is still open, this hides the loading view. If handleResponse
                // marked the call handled, it also closes the screen.
                if (!isFinishing()) {
                    dismissLoadingDelayed();
                    if (handled) {
                        finish();
                    }
                }
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {

            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity resEntity = response.body();
                    // A null body or any other status leaves handled false, so the activity stays
                    // open.
                    if (resEntity != null && resEntity.getStatus() == 1) {
                        handled = true;
                        OrderEvent orderEvent = new OrderEvent();
                        orderEvent.setOrderEntity(orderEntity);
                        orderEvent.setRefresh(true);
                        // Only a status of 1 posts a refresh OrderEvent for this order.
                        EventBus.getDefault().post(orderEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * reduceScore is the user score reduction shown in the reject dialog title.
     */
    private void showRejectDialog(String reduceScore) {
        // The format string receives reduceScore as its argument.
        String format = getString(R.string.designer_reject_dlg_content_format);
        if (rejectDialog == null) {
            rejectDialog = new CommonDialog(this);
            // The title is formatted only when the dialog is first built, so later calls keep the
            // first reduceScore.
            rejectDialog.setTitleText(String.format(format, reduceScore));
            rejectDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // Confirming the dialog sends the reject request with type 2.
                    acceptOrReject(2);
                }
            });
        }
        // The guard keeps a second tap from calling show on a dialog that is already open.
        if (!rejectDialog.isShowing()) {
            rejectDialog.show();
        }
    }


    /**
     * Assigned in loadInfoFragment. The event handlers and onResume use it, so they rely on
     * onContentViewReady having run.
     */
    private SupervisorOrderInfoFrag infoFrag;

    @Override
    public void onDetailLoaded(OrderDetailEntity orderDetail) {
        this.orderDetail = orderDetail;
        // Stores the detail first, because updateBottomButtons and the confirm-finish click read
        // it from the field.
        updateBottomButtons();
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        // ActivityBackListener receives this activity, so the header's back action acts on this
        // screen.
        header.setHeaderActions(new ActivityBackListener(this));
        header.setTitleText(R.string.order_detail_title);
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        // initIntent must run first, since loadInfoFragment passes orderType and orderId to the
        // new fragment.
        initIntent();
        loadInfoFragment();
    }

    @Override
    public void onLoadFailed() {
        llSupervisorOrderInfoBottom.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStart() {
        llSupervisorOrderInfoBottom.setVisibility(View.GONE);
    }

    private void initIntent() {
        // Missing "type" or "orderId" extras read as 0. A missing "entity" leaves orderEntity
        // null, which acceptOrReject and the reject button dereference.
        orderType = extras.getInt("type");
        orderId = extras.getLong("orderId");
        orderEntity = (OrderEntity) extras.getSerializable("entity");
    }

    private void loadInfoFragment() {
        // Reuses a fragment already registered under the "infoFrag" tag, so a recreated activity
        // does not add a second one.
        infoFrag = (SupervisorOrderInfoFrag) getSupportFragmentManager().findFragmentByTag("infoFrag");
        if (infoFrag == null) {
            infoFrag = SupervisorOrderInfoFrag.newInstance(orderType, String.valueOf(orderId));
        }
        // Runs for both a reused and a new fragment, so callbacks always reach the current
        // activity.
        infoFrag.setOrderListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_order_container, infoFrag, "infoFrag").commit();
    }

    private void updateBottomButtons() {
        // Without base info nothing is changed, and the bar keeps its current visibility.
        if (orderDetail.getOrderBaseInfos() == null) return;
        // Status 2 shows accept and reject. Status 21 shows the left button for appointing. Status
        // 3 shows reassign on the left and finding a worker on the right. Status 31 shows only the
        // confirm-finish button. Any other status changes nothing. Each branch sets only some
        // views, and the rest keep their previous visibility.
        int order_type = orderDetail.getOrderBaseInfos().getStatus();
        if (order_type == 2) {
            llSupervisorOrderInfoBottom.setVisibility(View.VISIBLE);
            tvOrderInfoSupervisorAccept.setVisibility(View.VISIBLE);
            tvOrderInfoSupervisorReject.setVisibility(View.VISIBLE);
            tvOrderInfoSupervisorLeft.setVisibility(View.GONE);
            tvOrderInfoSupervisorRight.setVisibility(View.GONE);
            tvOrderInfoSupervisorRemark.setVisibility(View.GONE);

        } else if (order_type == 21) {//待指派
            llSupervisorOrderInfoBottom.setVisibility(View.VISIBLE);
            tvOrderInfoSupervisorAccept.setVisibility(View.GONE);
            tvOrderInfoSupervisorReject.setVisibility(View.GONE);
            tvOrderInfoSupervisorRight.setVisibility(View.GONE);
            tvOrderInfoSupervisorLeft.setVisibility(View.VISIBLE);
            tvOrderInfoSupervisorLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAppointDialog();
                }
            });
        } else if (order_type == 3) {

            llSupervisorOrderInfoBottom.setVisibility(View.VISIBLE);
            tvOrderInfoSupervisorAccept.setVisibility(View.GONE);
            tvOrderInfoSupervisorReject.setVisibility(View.GONE);
            tvOrderInfoSupervisorLeft.setVisibility(View.VISIBLE);
            // The right button is shown only when the list is non-empty. It is not hidden here
            // otherwise.
            if (orderDetail.getGbUserInfos() != null && !orderDetail.getGbUserInfos().isEmpty()) {
                tvOrderInfoSupervisorRight.setVisibility(View.VISIBLE);
            }
            tvOrderInfoSupervisorRemark.setVisibility(View.GONE);
            tvOrderInfoSupervisorLeft.setOnClickListener(new View.OnClickListener() {//改派
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("orderId", orderId);
                    // Request 1002 is the one onActivityResult reacts to: a RESULT_OK closes this
                    // screen.
                    IntentUtil.startActivityWithBundleForResult(SupervisorOrderInfoActivity.this, SupervisorChooseWorkActivity.class, mBundle, 1002);
                }
            });
            tvOrderInfoSupervisorRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the worker search through OrderApi for this order id.
                    OrderApi.getInstance().findWorker(String.valueOf(orderId));
                }
            });

        } else if (order_type == 31) {//待确认完成
            llSupervisorOrderInfoBottom.setVisibility(View.VISIBLE);
            llOrderInfoSupervisorInit.setVisibility(View.GONE);
            llOrderInfoSupervisorPrepare.setVisibility(View.GONE);
            tvOrderInfoSupervisorRemark.setVisibility(View.GONE);
            tvOrderInfoSupervisorConfirmFinish.setVisibility(View.VISIBLE);
        }
        // Checked after the status branches and keyed on the intent type, so it overrides them.
        // Only the remark button stays visible.
        if (orderType == 4) {
            llSupervisorOrderInfoBottom.setVisibility(View.VISIBLE);
            tvOrderInfoSupervisorAccept.setVisibility(View.GONE);
            tvOrderInfoSupervisorReject.setVisibility(View.GONE);
            tvOrderInfoSupervisorRight.setVisibility(View.GONE);
            tvOrderInfoSupervisorLeft.setVisibility(View.GONE);
            tvOrderInfoSupervisorRemark.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a new dialog on every call, targeted at this order.
     */
    private void showAppointDialog() {
        FindWorkDialog dialog = new FindWorkDialog(this);
        dialog.setTargetId(orderId);
        dialog.setOptionListener(new FindWorkDialog.OnOptionSelectedListener() {
            @Override
            public void onAppoint(long orderId) {
                Bundle mBundle = new Bundle();
                // Uses the callback's orderId parameter, which shadows the field.
                mBundle.putLong("orderId", orderId);
                // Request 1001 is not checked in onActivityResult, so its result leaves this
                // screen open.
                IntentUtil.startActivityWithBundleForResult(SupervisorOrderInfoActivity.this, SupervisorAppointWorkActivity.class, mBundle, 1001);
            }

            @Override
            public void onCompetition(long orderId) {
                // The callback's id is not used here. requestFindWorker sends the field orderId.
                requestFindWorker();
            }
        });
        dialog.show();
    }


    /**
     * Sends a signed find-worker request for orderId. Status 1 posts a refresh OrderEvent whose
     * entity carries only the id. Any other status shows the server's desc as a toast. A null body
     * throws inside the try and is only printed.
     */
    public void requestFindWorker() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", orderId);
        map.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        ApiManager.getInstance().getApiService().supervisorFindWorker(RequestSigner.sign(map)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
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
                    BaseResEntity resEntity = response.body();
                    if (resEntity.getStatus() == 1) {
                        OrderEvent orderEvent = new OrderEvent();
                        orderEvent.setRefresh(true);
                        OrderEntity entity = new OrderEntity();
                        entity.setId(orderId);
                        orderEvent.setOrderEntity(entity);
                        EventBus.getDefault().post(orderEvent);
                    } else {
                        MainApp.getInstance().showToastMessage(resEntity.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results fall through, and the screen stays open.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @OnClick({R.id.tv_order_info_supervisor_reject, R.id.tv_order_info_supervisor_accept, R.id.tv_order_info_supervisor_confirm_finish, R.id.tv_order_info_supervisor_remark})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_info_supervisor_reject://拒绝
                // Reads the score from the intent's orderEntity. The dialog keeps the first value
                // it was built with.
                showRejectDialog(String.valueOf(orderEntity.getReduce_user_score()));
                break;
            case R.id.tv_order_info_supervisor_accept://接单
                acceptOrReject(1);
                break;
            case R.id.tv_order_info_supervisor_confirm_finish://去验收
                Bundle mBundle = new Bundle();
                // Passes the whole loaded detail as "OrderInfo". It is null if no detail has
                // loaded yet.
                mBundle.putSerializable("OrderInfo", orderDetail);
                IntentUtil.startActivityWithBundle(this,SupervisorConfirmOrderActivity.class, mBundle);
                break;
            case R.id.tv_order_info_supervisor_remark://查看评价
                Bundle bundle = new Bundle();
                // The review screen gets the order id as a string under "id". onRemarkEvent
                // compares against that same string form.
                bundle.putString("id",String.valueOf(orderId));
                IntentUtil.startActivityWithBundle(this, RemarkReviewActivity.class,bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supervisor_order_info);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent orderEvent) {
        // Every OrderEvent, including those this activity posts, reloads the fragment. A message
        // is shown only when it is non-empty.
        if (!TextUtils.isEmpty(orderEvent.getMessage())) {
            MainApp.getInstance().showToastMessage(orderEvent.getMessage());
        }
        infoFrag.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemarkEvent(RemarkEvent event) {
        // Only remarks for this order reload the fragment. The ids are compared as strings, for
        // example "42" against String.valueOf(42L).
        if (TextUtils.equals(event.getId(), String.valueOf(orderId))) {
            infoFrag.loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes skip the refresh. Reloads after the first resume come from the EventBus
        // handlers.
        if (firstResume) {
            infoFrag.refreshIfNeeded();
            firstResume = false;
        }
    }
}
