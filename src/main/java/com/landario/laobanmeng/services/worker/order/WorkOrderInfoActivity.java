/*
 * Order detail screen for a worker. The detail itself loads in a WorkOrderInfoFrag placed in the
 * container. The fragment reports load start, failure and the loaded detail back through
 * OrderDetailCallback, and the bottom bar is then set by the order's status. Accept and reject
 * send a signed request with type 1 or 2. On success an OrderEvent asking for a refresh is posted
 * and the screen closes; otherwise the server's text is shown. The remark button opens the review
 * screen, and a RemarkEvent whose id matches the loaded order reloads the detail. Intent extras
 * are read in onContentViewReady, and the first onResume starts the load.
 */
package com.landario.laobanmeng.services.worker.order;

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

public class WorkOrderInfoActivity extends EventBusActivity
        implements OrderDetailCallback {
    @BindView(R.id.fl_order_container)
    FrameLayout flOrderContainer;
    @BindView(R.id.ll_work_order_init)
    LinearLayout llWorkOrderInit;
    @BindView(R.id.tv_order_info_remark)
    TextView tvOrderInfoRemark;
    @BindView(R.id.tv_order_info_reject)
    TextView tvOrderInfoReject;
    @BindView(R.id.tv_order_info_accept)
    TextView tvOrderInfoAccept;
    @BindView(R.id.ll_work_order_info_bottom)
    LinearLayout llWorkOrderInfoBottom;
    private WorkOrderInfoFrag infoFrag;
    private HeaderView headerView;
    /**
     * Read from extras and passed to the detail fragment.
     */
    private int type;
    /**
     * Read from extras. It is used to create the fragment and as the remark screen's id.
     */
    private long orderId;
    /**
     * The serialized order from extras. Its id and reduce score drive accept and reject.
     */
    private OrderEntity order;
    private CommonDialog rejectDialog;
    /**
     * Stays null until onDetailLoaded. Until then onRemarkEvent ignores every event.
     */
    private OrderDetailEntity detail;
    /**
     * True until the first onResume asks the fragment to load, so later resumes do not reload.
     */
    private boolean pendingRefresh = true;

    @OnClick({R.id.tv_order_info_accept, R.id.tv_order_info_remark, R.id.tv_order_info_reject})
    public void onClick(View view) {
        Bundle args;
        switch (view.getId()) {
            case R.id.tv_order_info_accept:
                // 1 accepts at once. Reject goes through a confirm dialog that sends 2.
                acceptOrReject(1);
                break;
            case R.id.tv_order_info_remark:
                args = new Bundle();
                // The id is sent as a string, the same form onRemarkEvent compares against.
                args.putString("id", String.valueOf(orderId));
                IntentUtil.startActivityWithBundle(this, RemarkReviewActivity.class, args);
                break;
            case R.id.tv_order_info_reject:
                // The order's reduce score is formatted into the dialog text.
                showRejectDialog(String.valueOf(order.getReduce_user_score()));
                break;
        }
    }

    private void acceptOrReject(final int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("id", order.getId());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        // 1 accepts and 2 rejects, as passed by onClick and the reject dialog.
        params.put("type", type);

        ApiManager.getInstance().getApiService().acceptOrRejectWorkOrder(RequestSigner.sign(params)).enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity baseResEntity = response.body();
                    if (baseResEntity != null) {
                        // The server's desc is kept for any non-null body. It is toasted only if
                        // the request did not succeed.
                        errorMessage = baseResEntity.getDesc();
                        if (baseResEntity.getStatus() == 1) {
                            // handled makes fillErrorMessage close the screen instead of showing a
                            // toast. The event asks listeners to refresh.
                            handled = true;
                            OrderEvent orderEvent = new OrderEvent();
                            orderEvent.setOrderEntity(order);
                            orderEvent.setRefresh(true);
                            EventBus.getDefault().post(orderEvent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Nothing is shown or closed once the activity is already finishing.
                if (!isFinishing()) {
                    dismissLoadingDelayed();
                    if (handled) {
                        finish();
                    } else {
                        MainApp.getInstance().showToastMessage(errorMessage);
                    }
                }
            }
        });
    }

    /**
     * The text is formatted only when the dialog is first built. Later calls reuse that text even
     * if reduceScore changes.
     */
    private void showRejectDialog(String reduceScore) {
        String content = getString(R.string.designer_reject_dlg_content_format);
        if (rejectDialog == null) {
            rejectDialog = new CommonDialog(this);
            rejectDialog.setTitleText(String.format(content, reduceScore));
            rejectDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming sends the reject request, type 2.
                    acceptOrReject(2);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (!rejectDialog.isShowing()) {
            rejectDialog.show();
        }
    }

    private void initIntent() {
        type = extras.getInt("type");
        orderId = extras.getLong("orderId");
        order = (OrderEntity) extras.getSerializable("entity");
    }


    private void initViews() {
        // After a recreation the fragment manager still holds the fragment under this tag, so it
        // is reused instead of a second one being created.
        infoFrag = (WorkOrderInfoFrag) getSupportFragmentManager().findFragmentByTag("infoFrag");
        if (infoFrag == null) {
            infoFrag = WorkOrderInfoFrag.newInstance(type, String.valueOf(orderId));
        }
        // The listener is set on both the reused and the new fragment, so callbacks reach this
        // activity instance.
        infoFrag.setOrderDetailListener(this);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_order_container, infoFrag, "infoFrag")
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_order_info);
    }

    @Override
    public void onContentViewReady() {
        // The extras must be read first, because initViews passes type and orderId to the
        // fragment.
        initIntent();
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemarkEvent(RemarkEvent event) {
        if (detail != null) {
            // Ids are compared as strings. Only a remark on the loaded order triggers onRetry.
            if (TextUtils.equals(event.getId(), String.valueOf(detail.getOrderBaseInfos().getId()))) {
                onRetry();
            }
        }
    }

    @Override
    public void onLoadStart() {
        // The bar is hidden while the detail loads; onDetailLoaded shows it again according to the
        // status.
        llWorkOrderInfoBottom.setVisibility(View.GONE);

    }

    @Override
    public void onLoadFailed() {
        // A failed load leaves no action buttons.
        llWorkOrderInfoBottom.setVisibility(View.GONE);
    }

    @Override
    public void onDetailLoaded(OrderDetailEntity entity) {
        // Kept for onRemarkEvent's id check and for updateBottomBar.
        detail = entity;
        updateBottomBar();
    }

    // Status 3 shows accept/reject, status 31 hides the bar, any other shows the remark button
    private void updateBottomBar() {
        // Without base info the bar keeps its state, which is hidden after onLoadStart.
        if (detail.getOrderBaseInfos() == null) {
            return;
        }
        int s = detail.getOrderBaseInfos().getStatus();
        if (s == 3) {
            llWorkOrderInfoBottom.setVisibility(View.VISIBLE);
            tvOrderInfoRemark.setVisibility(View.GONE);
            tvOrderInfoReject.setVisibility(View.VISIBLE);
            tvOrderInfoAccept.setVisibility(View.VISIBLE);
        } else if (s == 31) {
            llWorkOrderInfoBottom.setVisibility(View.GONE);
        } else {
            llWorkOrderInfoBottom.setVisibility(View.VISIBLE);
            tvOrderInfoRemark.setVisibility(View.VISIBLE);
            tvOrderInfoAccept.setVisibility(View.GONE);
            tvOrderInfoReject.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        // The header's back action goes through ActivityBackListener for this activity.
        headerView.setHeaderActions(new ActivityBackListener(this));
        headerView.setTitleText(R.string.order_detail_title);
        setHeaderLayout(headerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            // The load starts only on the first resume, after onContentViewReady has created
            // infoFrag.
            infoFrag.loadDataIfNeeded();
            pendingRefresh = false;
        }
    }
}
