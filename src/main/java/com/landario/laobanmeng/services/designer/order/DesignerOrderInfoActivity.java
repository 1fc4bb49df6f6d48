/*
 * Shows one designer order's details in a child fragment, with a bottom action bar whose buttons
 * depend on the loaded order. onContentViewReady hides the bar, reads type, orderId and the
 * OrderEntity from the extras, and attaches a DesignerOrderInfoFrag, which reports back through
 * OrderDetailCallback. The first onResume asks that fragment to load. Accept and reject send the
 * same signed request with type 1 or 2, post a refreshing OrderEvent on success, and close the
 * screen. An OrderEvent received here hides the bar and reloads the detail, and the remark button
 * opens the review screen for the order id.
 */
package com.landario.laobanmeng.services.designer.order;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.callback.OrderDetailCallback;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.OrderDetailEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.event.OrderEvent;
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

public class DesignerOrderInfoActivity extends EventBusActivity implements OrderDetailCallback {
    @BindView(R.id.fl_designer_order_container)
    FrameLayout flDesignerOrderContainer;
    @BindView(R.id.ll_designer_order_info_bottom)
    LinearLayout llDesignerOrderInfoBottom;

    @BindView(R.id.ll_order_info_designer_init)
    LinearLayout llOrderInfoDesignerInit;
    @BindView(R.id.tv_order_info_designer_reject)
    TextView tvOrderInfoDesignerReject;
    @BindView(R.id.tv_order_info_designer_accept)
    TextView tvOrderInfoDesignerAccept;
    @BindView(R.id.tv_order_info_designer_remark)
    TextView tvOrderInfoDesignerRemark;

    /**
     * The list type passed in by the launching screen; updateBottomBar treats 4 as the only type
     * that can show the remark button.
     */
    private int type;
    /**
     * Makes onResume start the load only the first time; later reloads come from onOrderEvent.
     */
    private boolean firstResume = true;
    private CommonDialog rejectDialog;
    /**
     * Null until onDetailLoaded runs. acceptOrReject reads the order id from its base info, and
     * the accept and reject buttons only become visible once it is set.
     */
    private OrderDetailEntity orderDetail;
    private DesignerOrderInfoFrag infoFrag;
    private OrderEntity order;
    private HeaderView header;
    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_designer_order_info);
    }

    @OnClick({R.id.tv_order_info_designer_accept, R.id.tv_order_info_designer_reject, R.id.tv_order_info_designer_remark})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_info_designer_reject:
                // The warning shows the score the user loses, taken from the launch OrderEntity
                // rather than from the loaded detail.
                showRejectDialog(String.valueOf(order.getReduce_user_score()));
                break;
            case R.id.tv_order_info_designer_accept:
                acceptOrReject(1);
                break;
            case R.id.tv_order_info_designer_remark:
                Bundle bundle = new Bundle();
                // The id is put under "id" as a String, not a long.
                bundle.putSerializable("id", String.valueOf(orderId));
                IntentUtil.startActivityWithBundle(this, RemarkReviewActivity.class, bundle);
                break;
        }
    }

    /**
     * additionType 1 accepts and 2 rejects, matching the two callers.
     */
    private void acceptOrReject(final int additionType) {
        showUncancelableLoading(R.string.common_process_ing);

        Map<String, Object> params = new HashMap<>();
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // The id comes from the loaded detail, not from orderId.
        params.put("id", orderDetail.getOrderBaseInfos().getId());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("type", additionType);

        Call<BaseResEntity> call = ApiManager.getInstance().getApiService().acceptRejectDesignerOrder(RequestSigner.sign(params));
        call.enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {

            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity entity = response.body();
                    // Only status 1 sets handled. A failing status or an empty body leaves the
                    // screen open, and handleResponse shows no message for it.
                    if (entity != null && entity.getStatus() == 1) {
                        handled = true;
                        OrderEvent orderEvent = new OrderEvent();
                        // Subscribers receive the OrderEntity from the extras, with refresh set.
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
                // Hides the loading overlay and closes only on success. If the activity is already
                // finishing, nothing is touched.
                if (!isFinishing()) {
                    dismissLoadingDelayed();
                    if (handled) {
                        finish();
                    }
                }
            }
        });
    }

    private void showRejectDialog(String score) {
        String format = getString(R.string.designer_reject_dlg_content_format);
        // The title is formatted only when the dialog is first built, so the score stays the one
        // from the first reject tap.
        if (rejectDialog == null) {
            rejectDialog = new CommonDialog(this);
            rejectDialog.setTitleText(String.format(format, score));
            rejectDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    acceptOrReject(2);
                }
            });
        }
        if (!rejectDialog.isShowing()) {
            rejectDialog.show();
        }
    }

    private void initIntent() {
        // Reads the extras without a null check, so the launching screen has to supply them.
        type = extras.getInt("type");
        orderId = extras.getLong("orderId");
        order = (OrderEntity) extras.getSerializable("entity");
    }

    private void initViews() {
        // Looks up the fragment by tag first, so a restored fragment is reused instead of adding a
        // second copy. The listener is set on both paths, so this activity receives the callbacks.
        infoFrag = (DesignerOrderInfoFrag) getSupportFragmentManager().findFragmentByTag("infoFrag");
        if (infoFrag == null) {
            infoFrag = DesignerOrderInfoFrag.newInstance(type, String.valueOf(orderId));
        }
        infoFrag.setListener(this);
        // Replacing with the same tag keeps exactly one info fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_designer_order_container, infoFrag, "infoFrag").commit();
    }

    /**
     * Does nothing until a detail with base info has loaded. sjs_status 10 takes priority over
     * type. Only type 4 with a status other than 6 shows the remark button alone; every other case
     * hides the bar.
     */
    private void updateBottomBar() {
        if (orderDetail != null && orderDetail.getOrderBaseInfos() != null) {
            int sjs_status = orderDetail.getOrderBaseInfos().getSjs_status();
            int status = orderDetail.getOrderBaseInfos().getStatus();
            if (sjs_status == 10) { // 待确认状态
                llDesignerOrderInfoBottom.setVisibility(View.VISIBLE);
                tvOrderInfoDesignerReject.setVisibility(View.VISIBLE);
                tvOrderInfoDesignerAccept.setVisibility(View.VISIBLE);
                tvOrderInfoDesignerRemark.setVisibility(View.GONE);
            } else if (type == 4) {
                // For example, type 4 with status 3 shows only remark, while type 4 with status 6
                // or type 2 with sjs_status 5 hides the bar.
                if (status != 6) {
                    llDesignerOrderInfoBottom.setVisibility(View.VISIBLE);
                    tvOrderInfoDesignerRemark.setVisibility(View.VISIBLE);
                    tvOrderInfoDesignerAccept.setVisibility(View.GONE);
                    tvOrderInfoDesignerReject.setVisibility(View.GONE);
                } else {
                    llDesignerOrderInfoBottom.setVisibility(View.GONE);
                }
            } else {
                llDesignerOrderInfoBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetailLoaded(OrderDetailEntity orderDetail) {
        this.orderDetail = orderDetail;
        // The bar is recomputed from each new detail, so a reload after an action can hide buttons
        // that no longer apply.
        updateBottomBar();
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setHeaderActions(new ActivityBackListener(this));
        header.setTitleText(R.string.order_detail_title);
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        // Hidden before any detail exists, so no button can act while orderDetail is still null.
        llDesignerOrderInfoBottom.setVisibility(View.GONE);
        initIntent();
        initViews();
    }

    /**
     * Hidden while the detail is loading. onDetailLoaded is what shows the bar again.
     */
    @Override
    public void onLoadStart() {
        llDesignerOrderInfoBottom.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        // A failed load keeps the bar hidden, and orderDetail keeps whatever it held before.
        llDesignerOrderInfoBottom.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            // infoFrag is created in onContentViewReady, which must have run before the first
            // resume.
            infoFrag.loadIfNeeded();
            firstResume = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        // The bar is hidden before the reload starts, and onDetailLoaded shows the buttons that
        // fit the new state.
        llDesignerOrderInfoBottom.setVisibility(View.GONE);
        infoFrag.loadData();
    }
}
