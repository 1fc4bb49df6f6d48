/*
 * Lets the user pick a courier company from a list sent by the server, enter a tracking number and
 * a phone number, and mark an order as shipped. When the content is ready it reads the order id
 * and loads the courier list. A successful load fills expressList, copies the names into
 * expressNames in the same order, and builds the picker. Picking a company sets selectedExpress.
 * The confirm tap checks the inputs, then submitExpress sends the shipment and posts a
 * ShopOrderEvent with the outcome.
 */
package com.landario.laobanmeng.services.shop.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.ExpressEntity;
import com.landario.laobanmeng.services.entity.ExpressResEntity;
import com.landario.laobanmeng.services.event.ShopOrderEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.SimpleOptionPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ExpressCompanyConfirmActivity extends EventBusActivity implements OptionPicker.OnOptionPickListener {

    /**
     * expressList and expressNames stay index-aligned, so name i belongs to entity i;
     * onOptionPicked relies on this to map a picker index straight back to an entity.
     */
    private List<ExpressEntity> expressList = new ArrayList<>();
    private List<String> expressNames = new ArrayList<>();
    /**
     * Built only after a successful list load and rebuilt on each reload; the group tap shows
     * whichever picker was built last.
     */
    private SimpleOptionPicker picker;
    @BindView(R.id.et_express_no)
    EditText etExpressNo;
    @BindView(R.id.et_express_phone)
    EditText etExpressPhone;
    @BindView(R.id.tv_express_group)
    TextView tvExpressGroup;
    @BindView(R.id.tv_express_confirm)
    TextView tvExpressConfirm;
    private String orderId;

    /**
     * Stays null until the user picks a company from the picker.
     */
    private ExpressEntity selectedExpress;

    private void initViews() {
        // The order id comes from the launching extras under "orderId" and is sent as order_id
        // when the shipment is submitted.
        orderId = extras.getString("orderId");
    }

    /* 获取快递公司列表 */
    private void loadExpressInfo() {
        // switchState is called with the first flag on before a request, the second after success
        // and the third after failure.
        switchState(true, false, false);
        fetchExpressList();
    }

    private void fetchExpressList() {
        // The list request sends an empty parameter map, which still passes through
        // RequestSigner.sign.
        Call<ExpressResEntity> listCall = ApiManager.getInstance().getApiService().getExpressList(RequestSigner.sign(new HashMap<String, Object>()));
        listCall.enqueue(new ErrorHandlingCallback<ExpressResEntity>() {
            private ExpressResEntity result;

            @Override
            public void fillErrorMessage() {
                // Acts on what handleResponse recorded in result, handled and errorMessage. The
                // server's desc is shown as a toast whether or not the load succeeded, and nothing
                // is done once the activity is finishing.
                super.fillErrorMessage();
                if (isFinishing()) {
                    return;
                }
                MainApp.getInstance().showToastMessage(errorMessage);
                if (handled) {
                    switchState(false, true, false);
                    // On success the rows replace the current list and a new picker is built; on
                    // failure the error state is shown, and onRetry leads back to loadExpressInfo
                    // from there.
                    onExpressListLoaded(result.getRows());
                } else {
                    switchState(false, false, true);
                }
            }

            @Override
            public void handleFailure(Call<ExpressResEntity> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void handleResponse(Call<ExpressResEntity> call, Response<ExpressResEntity> response) {
                try {
                    // Only a status of exactly 1 counts as success. Any exception here, such as
                    // from a missing body, is printed and handled is not set, so fillErrorMessage
                    // takes the error branch.
                    result = response.body();
                    if (result.getStatus() == 1) {
                        handled = true;
                    }
                    errorMessage = result.getDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onExpressListLoaded(List<ExpressEntity> rows) {
        // Clearing before addAll keeps a reload from adding a second copy of the list.
        expressList.clear();
        expressList.addAll(rows);
        buildExpressNames();
    }

    private void buildExpressNames() {
        expressNames.clear();
        for (int i = 0; i < expressList.size(); i++) {
            expressNames.add(expressList.get(i).getExpress_name());
        }
        showExpressPicker();
    }

    private void showExpressPicker() {
        // The cast holds because expressNames is created as an ArrayList.
        picker = new SimpleOptionPicker(this, (ArrayList<String>) expressNames);
        picker.setOnOptionPickListener(this);
    }

    @Override
    public void onContentViewReady() {
        initViews();
        loadExpressInfo();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the whole list load, including the switch to the loading state.
        loadExpressInfo();
    }

    /* 提交快递信息 */
    public void submitExpress() {
        // The blocking loading dialog stays up until fillErrorMessage dismisses it.
        showUncancelableLoading(R.string.common_process_ing);
        Map<String, Object> request = new HashMap<>();
        // The typed tracking number goes under express_code, while the chosen company's
        // getExpress_code value goes under express_id.
        request.put("express_code", etExpressNo.getText().toString());
        request.put("express_id", selectedExpress.getExpress_code());
        request.put("order_id", orderId);
        // user_id comes from the current user held by UserManager.
        request.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        Call<BaseResEntity> call = ApiManager.getInstance().getApiService().getProductExpressedMark(RequestSigner.sign(request));
        call.enqueue(new ErrorHandlingCallback<BaseResEntity>() {
            private boolean submitted;
            private String resultDesc;

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // The event is posted before the finishing check, so subscribers learn the outcome
                // for this order id even when the screen is closing. For example, a status of 1
                // posts TYPE_SEND with RESULT_OK, and ShopOrderFinishInfoActivity answers by
                // querying its order detail again.
                ShopOrderEvent event = new ShopOrderEvent();
                event.setShopOrderId(orderId);
                event.setType(ShopOrderEvent.TYPE_SEND);
                if (submitted) {
                    event.setResult(ShopOrderEvent.RESULT_OK);
                } else {
                    event.setResult(ShopOrderEvent.RESULT_FAIL);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                dismissLoadingDelayed();
                if (isFinishing()) {
                    return;
                }
                MainApp.getInstance().showToastMessage(resultDesc);
                // Only a successful submit closes the screen; on failure the form stays open for
                // another attempt.
                if (submitted) {
                    finish();
                }
            }

            @Override
            public void handleFailure(Call<BaseResEntity> call, Throwable t) {
            }

            @Override
            public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                try {
                    BaseResEntity result = response.body();
                    // Any status other than 1, or an exception, leaves submitted false, so the
                    // event reports RESULT_FAIL.
                    if (result.getStatus() == 1) {
                        submitted = true;
                    }
                    resultDesc = result.getDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @OnClick({R.id.tv_express_group, R.id.tv_express_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_express_group:
                // The picker exists only once the courier list has loaded successfully.
                picker.show();
                break;
            case R.id.tv_express_confirm:
                // All three inputs must be non-empty; this guard is what lets submitExpress use
                // selectedExpress without a null check.
                if (selectedExpress != null && !etExpressNo.getText().toString().isEmpty() && !etExpressPhone.getText().toString().isEmpty()) {
                    submitExpress();
                } else {
                    MainApp.getInstance().showToast(R.string.common_input_empty);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the bound ids can be found in the
        // inflated layout.
        setContentView(R.layout.act_express_confirm);
        ButterKnife.bind(this);
    }

    @Override
    public void onOptionPicked(int index, String option) {
        // The index comes from expressNames, so it points at the same position in expressList.
        selectedExpress = expressList.get(index);
        tvExpressGroup.setText(selectedExpress.getExpress_name());
    }
}
