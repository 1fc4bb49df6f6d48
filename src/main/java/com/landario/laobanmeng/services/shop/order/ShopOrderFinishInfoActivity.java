/*
 * Shows a finished shop order: an info fragment fed with the order, a chat button in the header,
 * and buttons that open the remark review and shipping route screens. The order comes in the
 * extras under "Entity" and is handed to the fragment, then refreshed from the server. A
 * successful detail query replaces orderInfo and updates the fragment. The activity also listens
 * for ShopOrderEvent: a successful accept or reject for this order closes the screen, and any
 * other event queries the detail again.
 */
package com.landario.laobanmeng.services.shop.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.ChatManager;
import com.landario.laobanmeng.services.entity.ShopOrderListDetailResEntity;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoEntity;
import com.landario.laobanmeng.services.event.ShopOrderEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.act.RemarkReviewActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ShopOrderFinishInfoActivity extends EventBusActivity {

    private HeaderView header;
    /**
     * Either a new instance or the fragment already held under the tag "info"; detail updates are
     * sent to it.
     */
    private ShopOrderInfoFrag infoFragment;
    /**
     * Replaced by each successful detail query, so the chat, remark and route buttons use the
     * latest copy.
     */
    private ShopOrderListInfoEntity orderInfo;
    @BindView(R.id.ll_merchant_order_info)
    FrameLayout llMerchantOrderInfo;
    @BindView(R.id.tv_merchant_order_remark)
    TextView tvMerchantOrderRemark;
    @BindView(R.id.tv_merchant_order_express)
    TextView tvMerchantOrderExpress;
    @BindView(R.id.ll_merchant_order_bottom)
    LinearLayout llMerchantOrderBottom;


    private void initIntent() {
        /* Fragment初始化 */
        Fragment infoFrag = getSupportFragmentManager().findFragmentByTag("info");

        // A fragment found by its tag, as after the activity is recreated, is reused and given the
        // current order instead of being created again.
        if (infoFrag == null) {
            infoFragment = ShopOrderInfoFrag.newInstance(orderInfo);
        } else {
            infoFragment = (ShopOrderInfoFrag) infoFrag;
            infoFragment.setOrderEntity(orderInfo);
        }
        // Replacing with the same "info" tag keeps the lookup above working the next time the
        // activity is created.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_merchant_order_info, infoFragment, "info").commit();
    }

    private void initViews() {
        // Must run before initIntent, which hands orderInfo to the fragment.
        orderInfo = (ShopOrderListInfoEntity) extras.getSerializable("Entity");
    }

    /* 查询订单详情 */
    private void queryOrderDetail() {
        Map<String, Object> request = new HashMap<>();
        request.put("order_id", orderInfo.getId());
        Call<ShopOrderListDetailResEntity> call = ApiManager.getInstance().getApiService().getProductOrderDetail(RequestSigner.sign(request));
        call.enqueue(new ErrorHandlingCallback<ShopOrderListDetailResEntity>() {
            private boolean success;
            private String resultDesc;
            private ShopOrderListDetailResEntity detailResult;

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                if (isFinishing()) {
                    return;
                }
                // On success the fetched info replaces orderInfo and is passed to the fragment;
                // the server's desc is shown either way unless the activity is finishing.
                if (success) {
                    orderInfo = detailResult.getInfo();
                    infoFragment.setOrderEntity(orderInfo);
                }
                MainApp.getInstance().showToastMessage(resultDesc);
            }

            @Override
            public void handleFailure(Call<ShopOrderListDetailResEntity> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void handleResponse(Call<ShopOrderListDetailResEntity> call, Response<ShopOrderListDetailResEntity> response) {
                try {
                    detailResult = response.body();
                    // Any exception here leaves success false, so the fragment keeps the order it
                    // already has.
                    if (detailResult.getStatus() == 1) {
                        success = true;
                    }
                    resultDesc = detailResult.getDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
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
                // The chat is opened with the order's user_code.
                String id = orderInfo.getUser_code();
                ChatManager.startChat(ShopOrderFinishInfoActivity.this, id);
            }
        });
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        initViews();
        initIntent();
        queryOrderDetail();
    }

    @OnClick({R.id.tv_merchant_order_remark, R.id.tv_merchant_order_express})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_merchant_order_remark:
                Bundle remarkBundle = new Bundle();
                // The remark screen receives only the order id, under "id".
                remarkBundle.putString("id", orderInfo.getId());
                IntentUtil.startActivityWithBundle(ShopOrderFinishInfoActivity.this, RemarkReviewActivity.class, remarkBundle);
                break;
            case R.id.tv_merchant_order_express:
                Bundle expressBundle = new Bundle();
                // The route screen receives the whole order under "Entity", the key
                // ExpressPreActivity reads.
                expressBundle.putSerializable("Entity", orderInfo);
                IntentUtil.startActivityWithBundle(ShopOrderFinishInfoActivity.this, ExpressPreActivity.class, expressBundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merchant_order_finish_info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopOrderEvent(ShopOrderEvent event) {
        int type = event.getType();
        // Finishes only for a RESULT_OK accept or reject on this same order id. A failed result,
        // any other type, or another order's id queries the detail again; for example, TYPE_SEND
        // with RESULT_OK from ExpressCompanyConfirmActivity refreshes this screen.
        if (event.getResult() == ShopOrderEvent.RESULT_OK && (type == ShopOrderEvent.TYPE_SERVER_REJECT || type == ShopOrderEvent.TYPE_SERVER_ACCEPTED) && TextUtils.equals(event.getShopOrderId(), orderInfo.getId())) {
            finish();
        } else {
            queryOrderDetail();
        }
    }
}
