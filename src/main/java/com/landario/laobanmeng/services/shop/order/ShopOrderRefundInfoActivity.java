/*
 * Screen for one shop order that embeds ShopOrderInfoFrag, offers reject and accept buttons that
 * go through ShopOrderManager.judgeOrder, and has a button that opens ExpressPreActivity. The
 * order is read from the launch extras, given to the fragment, and then refreshed from the server,
 * with each successful reply rebinding the fragment. An OK accepted or rejected event for this
 * order closes the screen. Every other ShopOrderEvent reloads the details, so results of a
 * judgeOrder call show up here through the event bus.
 */
package com.landario.laobanmeng.services.shop.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ShopOrderListDetailResEntity;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoEntity;
import com.landario.laobanmeng.services.enums.ShopOrderServerStatus;
import com.landario.laobanmeng.services.event.ShopOrderEvent;
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.bus.ShopOrderManager;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ShopOrderRefundInfoActivity extends EventBusActivity {
    /**
     * Shared with the detail callback, which pushes each refreshed order into it.
     */
    private ShopOrderInfoFrag infoFrag;
    private ShopOrderListInfoEntity orderEntity;
    private HeaderView header;
    @BindView(R.id.ll_merchant_order_info)
    FrameLayout llMerchantOrderInfo;
    @BindView(R.id.tv_merchant_order_reject)
    TextView tvMerchantOrderReject;
    @BindView(R.id.tv_merchant_order_accept)
    TextView tvMerchantOrderAccept;
    @BindView(R.id.ll_merchant_order_bottom)
    LinearLayout llMerchantOrderBottom;
    @BindView(R.id.tv_merchant_order_express)
    TextView tvMerchantOrderExpress;

    private void initIntent() {
        // Looking up the info tag first means a restored activity rebinds its existing fragment
        // rather than adding a duplicate.
        infoFrag = (ShopOrderInfoFrag) getSupportFragmentManager().findFragmentByTag("info");
        if (infoFrag == null) {
            infoFrag = ShopOrderInfoFrag.newInstance(orderEntity);
        } else {
            infoFrag.setOrderEntity(orderEntity);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_merchant_order_info, infoFrag, "info").commit();
    }

    private void initViews() {
        // Every later step reads this order, so a missing Entity extra makes loadOrderDetail throw
        // on getId.
        orderEntity = (ShopOrderListInfoEntity) extras.getSerializable("Entity");
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.merchant_order_info_title);
        header.setRightImage(R.mipmap.icon_chat);
        header.setHeaderActions(new HeaderView.HeaderActionListener() {

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The chat is started with the order's user_code.
                String shopPid = orderEntity.getUser_code();
                ChatManager.startChat(ShopOrderRefundInfoActivity.this, shopPid);
            }
        });
        setHeaderLayout(header);
    }

    private void loadOrderDetail() {
        Map<String, Object> params = new HashMap<>();
        // The request sends just the order id, signed by RequestSigner.sign.
        params.put("order_id", orderEntity.getId());
        final Call<ShopOrderListDetailResEntity> call =
                ApiManager.getInstance().getApiService().getProductOrderDetail(RequestSigner.sign(params));
        call.enqueue(new ErrorHandlingCallback<ShopOrderListDetailResEntity>() {
            private ShopOrderListDetailResEntity detail;
            private boolean success;
            private String desc;

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Skips all UI work once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    orderEntity = detail.getInfo();
                    infoFrag.setOrderEntity(orderEntity);
                }
                MainApp.getInstance().showToastMessage(desc);
            }


            @Override
            public void handleFailure(Call<ShopOrderListDetailResEntity> call, Throwable t) {
                // A network failure is only logged, so no order update and no desc follow it.
                t.printStackTrace();
            }

            @Override
            public void handleResponse(Call<ShopOrderListDetailResEntity> call, Response<ShopOrderListDetailResEntity> response) {
                // Any exception here, such as a null body, is caught and leaves success false.
                try {
                    detail = response.body();
                    if (detail.getStatus() == 1) {
                        success = true;
                    }
                    desc = detail.getDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onContentViewReady() {
        // Order first, then the fragment that shows it, then the server refresh that needs its id.
        initViews();
        initIntent();
        loadOrderDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merchant_order_refund_info);
        // Called after setContentView so the @BindView and @OnClick ids can be found in the
        // content layout.
        ButterKnife.bind(this);
    }

    /**
     * One handler serves three buttons and switches on the clicked view's id.
     */
    @OnClick({R.id.tv_merchant_order_reject, R.id.tv_merchant_order_accept, R.id.tv_merchant_order_express})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_merchant_order_reject:
                // The outcome of judgeOrder comes back through onShopOrderEvent, where an OK
                // accepted or rejected result for this order finishes the screen.
                ShopOrderManager.getInstance().judgeOrder(ShopOrderServerStatus.REJECTED, orderEntity);
                break;
            case R.id.tv_merchant_order_accept:
                ShopOrderManager.getInstance().judgeOrder(ShopOrderServerStatus.ACCEPTED, orderEntity);
                break;
            case R.id.tv_merchant_order_express:
                //发货
                Bundle bundle = new Bundle();
                // The serialized order goes under Entity for ExpressPreActivity.
                bundle.putSerializable("Entity", orderEntity);
                IntentUtil.startActivityWithBundle(this, ExpressPreActivity.class, bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopOrderEvent(ShopOrderEvent event) {
        int type = event.getType();
        // Both the accepted and the rejected type close the screen, but only with an OK result and
        // this order's id. Anything else, including other orders' events, triggers a reload.
        if (event.getResult() == ShopOrderEvent.RESULT_OK && (type == ShopOrderEvent.TYPE_SERVER_ACCEPTED || type == ShopOrderEvent.TYPE_SERVER_REJECT)
                && TextUtils.equals(event.getShopOrderId(), orderEntity.getId())) {
            finish();
        } else {
            loadOrderDetail();
        }
    }
}
