/*
 * Shows the shipping route of one order: a header with the product cover, courier name, status and
 * tracking number above a list of route entries. The order comes in the extras under "Entity".
 * queryExpressRoute fetches the route for that order and, on success, showExpressInfo fills the
 * header and puts a fresh ExpressFlowAdapter into the RecyclerView. The first load, retry and
 * pull-to-refresh all go through queryExpressRoute. Each request that completes while the screen
 * is open stops the refresh spinner.
 */
package com.landario.laobanmeng.services.shop.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.ExpressEntity;
import com.landario.laobanmeng.services.entity.ExpressResEntity;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ExpressPreActivity extends EventBusActivity {

    private HeaderView header;

    @BindView(R.id.rv_express_container)
    RecyclerView rvExpressContainer;
    @BindView(R.id.rl_express_refresh)
    SwipeRefreshLayout rlExpressRefresh;

    private ImageView logoImage;
    private TextView companyText;
    private TextView noText;
    private TextView statusText;
    private TextView emptyText;
    private View hideLine;
    /**
     * Inflated once with no parent and reused on every refresh as the adapter's header.
     */
    private View headerView;

    private ExpressFlowAdapter flowAdapter;

    /**
     * Holds the last route info that came back with status 1; showExpressInfo reads only this
     * field.
     */
    private ExpressEntity expressInfo;
    /**
     * Must be set from the extras before the first query, because queryExpressRoute reads its id.
     */
    private ShopOrderListInfoEntity orderInfo;

    private void initIntent() {

        /* 物流列表下拉刷新 */
        rlExpressRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryExpressRoute();
            }
        });
    }


    private void initViews() {
        headerView = LayoutInflater.from(this).inflate(R.layout.include_express_header, null);
        logoImage = (ImageView) headerView.findViewById(R.id.iv_item_logo);
        companyText = (TextView) headerView.findViewById(R.id.tv_item_company);
        noText = (TextView) headerView.findViewById(R.id.tv_item_no);
        statusText = (TextView) headerView.findViewById(R.id.tv_item_status);
        emptyText = (TextView) headerView.findViewById(R.id.tv_item_empty);
        hideLine = headerView.findViewById(R.id.line_item_hide);
    }

    private void loadData() {
        switchState(true, false, false);
        queryExpressRoute();
    }


    private void queryExpressRoute() {
        Map<String, Object> request = new HashMap<>();
        // The route request carries the order id plus the current user's id and session id.
        request.put("order_id", orderInfo.getId());
        request.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        request.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        Call<ExpressResEntity> expressResEntityCall = ApiManager.getInstance().getApiService().queryExpressRouter(RequestSigner.sign(request));
        expressResEntityCall.enqueue(new ErrorHandlingCallback<ExpressResEntity>() {
            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Once the activity is finishing, the result is dropped and the spinner is left as
                // it is.
                if (isFinishing()) return;
                if (handled) {
                    switchState(false, true, false);
                    showExpressInfo();
                } else {
                    switchState(false, false, true);
                }
                // Runs after both branches, so the refresh spinner stops on success and on
                // failure.
                rlExpressRefresh.setRefreshing(false);
            }

            @Override
            public void handleFailure(Call<ExpressResEntity> call, Throwable t) {
            }

            @Override
            public void handleResponse(Call<ExpressResEntity> call, Response<ExpressResEntity> response) {
                try {
                    // The log call reads the body first, so a missing body throws here, nothing is
                    // recorded, and fillErrorMessage takes the error branch.
                    com.orhanobut.logger.Logger.d(response.body().toString());
                    ExpressResEntity result = response.body();
                    if (result.getStatus() == 1) {
                        handled = true;
                        // expressInfo is replaced only on status 1; otherwise the previous route
                        // stays and only errorMessage changes.
                        expressInfo = result.getInfo();
                    }
                    errorMessage = result.getDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showExpressInfo() {
        /* HeaderView头布局展示*/
        MainApp.getInstance().loadImageWithDefault(expressInfo.getProduct_cover(), logoImage);
        // Each header line puts one route field into a format string resource through
        // MessageFormat.
        companyText.setText(MessageFormat.format(getString(R.string.express_company_format), expressInfo.getExpress_name()));
        statusText.setText(MessageFormat.format(getString(R.string.express_status_format), expressInfo.getState()));
        noText.setText(MessageFormat.format(getString(R.string.express_no_format), expressInfo.getExpress_code()));
        /* RecycleView设置 */
        rvExpressContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        flowAdapter = new ExpressFlowAdapter(expressInfo.getData());
        // A refresh builds a new adapter; the header leaves the previous one first.
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        flowAdapter.addHeaderView(headerView);
        rvExpressContainer.setAdapter(flowAdapter);
        // Null or empty route data shows the empty hint and a separator line in the header; one or
        // more entries hide both.
        if (expressInfo.getData() == null || expressInfo.getData().isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            hideLine.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            hideLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setHeaderActions(new ActivityBackListener(this));
        header.setTitleText(R.string.express_title);
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        // The key "Entity" matches the one ShopOrderFinishInfoActivity uses when it opens this
        // screen.
        orderInfo = (ShopOrderListInfoEntity) extras.getSerializable("Entity");
        initViews();
        loadData();
        // The refresh listener is attached after the first load has already started.
        initIntent();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_express_preview);
    }

    /**
     * Binds each route entry's text and time into item_express_flow and chooses the colour of its
     * point.
     */
    public class ExpressFlowAdapter extends com.chad.library.adapter.base.BaseQuickAdapter {

        public ExpressFlowAdapter(List<ExpressEntity.ExpressFlow> data) {
            super(R.layout.item_express_flow, data);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
            bindFlow(helper, (ExpressEntity.ExpressFlow) item);
        }

        private void bindFlow(com.chad.library.adapter.base.BaseViewHolder helper, ExpressEntity.ExpressFlow flow) {
            helper.setText(R.id.tv_item_detail, flow.getContext());
            helper.setText(R.id.tv_item_time, flow.getTime());
            // the first (latest) entry is marked red
            if (flow.equals(getData().get(0))) {
                helper.setImageResource(R.id.iv_item_point, R.mipmap.icon_point_red);
            } else {
                helper.setImageResource(R.id.iv_item_point, R.mipmap.icon_point_gray);
            }
        }
    }
}
