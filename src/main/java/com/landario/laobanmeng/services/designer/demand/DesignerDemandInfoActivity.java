/*
 * Shows one design demand's details and lets a designer accept it. onContentViewReady reads the
 * OrderEntity from the launch extras and loads the format strings, then fills the views. Tapping
 * the commit button sends a signed accept request built from that order and the current user's
 * session. On status 1 a DemandEvent carrying the order is posted on the default EventBus and the
 * screen closes; on status -1 a deposit dialog offers to open the deposit payment screen. The
 * address line carries a navigation span, and onLocationPermission opens a route to the order's
 * district and street address.
 */
package com.landario.laobanmeng.services.designer.demand;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.amap.MapHelper;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.event.DemandEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.dialog.CommonDialog;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.usercenter.wallet.UserPayDepositActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class DesignerDemandInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_designer_demand_info_bottom)
    LinearLayout ll_designer_demand_info_bottom;
    @BindView(R.id.tv_designer_demand_info_commit)
    TextView tv_designer_demand_info_commit;
    @BindView(R.id.tv_item_address)
    TextView tv_item_address;
    @BindView(R.id.tv_item_area)
    TextView tv_item_area;
    @BindView(R.id.tv_item_style)
    TextView tv_item_style;
    @BindView(R.id.tv_item_budget)
    TextView tv_item_budget;
    @BindView(R.id.tv_item_type)
    TextView tv_item_type;
    @BindView(R.id.iv_item_portrait)
    CircleImageView iv_item_portrait;
    @BindView(R.id.tv_item_name)
    TextView tv_item_name;

    /**
     * Set only in initIntent from the "OrderEntity" extra. It stays null when there are no extras;
     * initViews then leaves the screen empty and never registers the commit button's click
     * listener.
     */
    private OrderEntity order;
    /**
     * Built the first time it is needed and then reused, so repeated -1 replies show the same
     * dialog instead of stacking new ones.
     */
    private CommonDialog depositDialog;
    private HeaderView header;

    /**
     * Loaded once in initIntent. Each format takes a single argument through String.format in
     * initViews, except budgetFormat, which is used as a plain prefix.
     */
    private String typeFormat;
    private String styleFormat;
    private String areaFormat;
    private String addressFormat;
    private String budgetFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_designer_demand_info);
    }

    private void acceptDemand(final OrderEntity orderEntity) {
        // The overlay is shown as uncancelable and is hidden in fillErrorMessage once the call
        // ends.
        showUncancelableLoading(R.string.common_process_ing);

        Map<String, Object> params = new HashMap<>();
        params.put("id", orderEntity.getId());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());

        // RequestSigner.sign receives the whole map, so every parameter has to be in it before
        // this line.
        Call<BaseResEntity> call = ApiManager.getInstance().getApiService().acceptDesignerDemand(RequestSigner.sign(params));
        call.enqueue(new ErrorHandlingCallback<BaseResEntity>() {

            // Both fields are written in handleResponse and read later in fillErrorMessage, which
            // carries the reply's outcome to the UI step. errorStatus stays 0 on a network failure
            // or an empty body, and 0 triggers neither branch there.
            private int errorStatus;
            private boolean succeeded;

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity entity = response.body();
                    // Only status 1 counts as success. Any other status shows the server's desc
                    // text, and a missing body falls back to the generic network error toast.
                    if (entity != null && entity.getStatus() == 1) {
                        succeeded = true;
                        // Subscribers receive the same OrderEntity that was just accepted.
                        EventBus.getDefault().post(new DemandEvent(orderEntity));
                    } else if (entity != null) {
                        errorStatus = entity.getStatus();
                        MainApp.getInstance().showToastMessage(entity.getDesc());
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
                // All UI work is skipped once the activity is finishing, so a late reply neither
                // touches the dialog nor calls finish a second time.
                if (!isFinishing()) {
                    dismissLoadingDelayed();
                    // Success closes the screen. Among failures, only status -1 opens the deposit
                    // dialog; for example, status 0 with a desc just leaves the toast shown in
                    // handleResponse.
                    if (succeeded) {
                        finish();
                    } else {
                        if (errorStatus == -1) { // 未缴纳保证金
                            showDepositDialog();
                        }
                    }
                }
            }
        });
    }

    private void initIntent() {
        if (extras != null) {
            order = (OrderEntity) extras.getSerializable("OrderEntity");
        }
        addressFormat = getString(R.string.order_address_format);
        areaFormat = getString(R.string.order_area_format);
        styleFormat = getString(R.string.order_style_format);
        typeFormat = getString(R.string.order_type_format);
        budgetFormat = getString(R.string.order_budget_pre);
    }

    private void initViews() {
        if (order != null) {
            MainApp.getInstance().loadPortrait(order.getUser_avatar(), iv_item_portrait);
            tv_item_name.setText(order.getUser_name());
            tv_designer_demand_info_commit.setOnClickListener(this);
            // Province, city, district and detail are joined by TextFormatUtil, inserted into the
            // address format, and then followed by the navigation span.
            String address = String.format(addressFormat, TextFormatUtil.concatAddress(order.getProvince(), order.getCity(), order.getDistrict(), order.getAddress_detail()));
            SpannableString originalSpan = new SpannableString(address);
            SpannableStringBuilder spannableStringBuilder = SpanUtil.concat(originalSpan, SpanUtil.buildNavigationSpan(this));
            TextViewDrawableUtil.setLeftDrawable(R.mipmap.icon_location, tv_item_address);
            // LinkMovementMethod lets taps on the appended navigation span reach its click
            // handler; without it the TextView ignores clickable spans.
            tv_item_address.setMovementMethod(new LinkMovementMethod());
            tv_item_address.setText(spannableStringBuilder);
            String area = String.format(areaFormat, order.getArea_size());
            tv_item_area.setText(area);
            String type = String.format(typeFormat, order.getCate_name());
            tv_item_type.setText(type);
            String style = String.format(styleFormat, order.getStyle_name());
            tv_item_style.setText(style);

            // The budget is shown as min-max, so min 5 and max 10 give "5-10". It is colored red
            // and placed after the uncolored budget prefix.
            SpannableString budgetSpan = new SpannableString(order.getBudget_min_fee() + "-" + order.getBudget_max_fee());
            SpanUtil.applyForegroundColor(budgetSpan, getResources().getColor(R.color.txt_red));
            spannableStringBuilder = SpanUtil.concat(new SpannableString(budgetFormat), budgetSpan);
            // BufferType.SPANNABLE keeps the color span on the stored text.
            tv_item_budget.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    private void showDepositDialog() {
        if (depositDialog == null) {
            depositDialog = new CommonDialog(this);
            depositDialog.setTitle(R.string.case_deposit_hint);
            depositDialog.setListener(new CommonDialog.CommonDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    // Confirming only opens the deposit screen. The accept request is not resent
                    // from here.
                    IntentUtil.startActivity(DesignerDemandInfoActivity.this, UserPayDepositActivity.class);
                }
            });
        }
        // Keeps the same dialog instance from being shown twice.
        if (!depositDialog.isShowing()) {
            depositDialog.show();
        }
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.designer_demand_info_title);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        // initIntent must run first, because initViews reads the order and the format strings that
        // it sets.
        initIntent();
        initViews();
    }

    @Override
    public void onLocationPermission() {
        super.onLocationPermission();
        try {
            // The route target is the district plus the street detail, with the city passed
            // separately. A null order throws inside the try and the exception is only printed.
            String address = order.getDistrict() + order.getAddress_detail();
            String city = order.getCity();
            MapHelper.getInstance().openRouter(this, address, city);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_designer_demand_info_commit:
                acceptDemand(order);
                break;
            default:
                break;
        }
    }
}
