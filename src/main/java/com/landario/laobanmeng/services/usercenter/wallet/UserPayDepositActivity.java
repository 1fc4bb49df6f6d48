/*
 * Lets the user top up their account deposit by choosing one amount and a payment method.
 * onContentViewReady fetches the offered amounts, and on success initIntent fills the grid and the
 * HTML hint; tapping an amount makes it the only selected one. The commit button requires a
 * selection before opening PayDialog, which calls back through onUnionPay, onAliPay or
 * onWechatPay, and each passes the selected amount to submitDeposit. submitDeposit gets payment
 * data from the server and hands it to PayManager. The outcome arrives as a PayEvent on the main
 * thread, and a successful event matching the stored payEntity closes the screen with RESULT_OK.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.PayManager;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.callback.LoadCallback;
import com.landario.laobanmeng.services.entity.DepositItemEntity;
import com.landario.laobanmeng.services.entity.DepositItemResEntity;
import com.landario.laobanmeng.services.entity.DepositSignEntity;
import com.landario.laobanmeng.services.entity.PayEntity;
import com.landario.laobanmeng.services.enums.PayMethod;
import com.landario.laobanmeng.services.event.PayEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.dialog.PayDialog;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.MeasuredGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 *
 * 账号押金充值界面
 *
 **/
public class UserPayDepositActivity extends EventBusActivity implements LoadCallback {

    @BindView(R.id.gv_pay_deposit)
    MeasuredGridView gv_pay_deposit;
    @BindView(R.id.tv_pay_deposit_hint)
    TextView tv_pay_deposit_hint;
    @BindView(R.id.tv_pay_deposit_commit)
    TextView tv_pay_deposit_commit;
    private HeaderView header;

    private List<DepositItemEntity> depositItems = new ArrayList<>();

    /**
     * Last response of the item list request; initIntent reads its items and html, so it runs only
     * after a successful load.
     */
    private DepositItemResEntity depositResult;
    private DepositItemAdapter adapter;

    private PayDialog payDialog;
    /**
     * The payment in progress; onPayDepositEvent matches incoming events against its payInfos.
     */
    private PayEntity payEntity;

    private void submitDeposit(final String type, final String cost) {
        // The loading indicator stays up through the payment; it is dismissed in this method only
        // when the request fails, otherwise by onPayDepositEvent.
        showUncancelableLoading(R.string.common_process_ing);
        Map<String, Object> map = new HashMap<>();
        map.put("cost", cost);
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        map.put("type", type);
        map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        ApiManager.getInstance().getApiService().payDeposit(RequestSigner.sign(map)).enqueue(new ErrorHandlingCallback<DepositSignEntity>() {
            private DepositSignEntity depositSign;
            private PayEntity entity;

            @Override
            public void handleResponse(Call<DepositSignEntity> call, Response<DepositSignEntity> response) {
                try {
                    depositSign = response.body();
                    if (depositSign.getStatus() == 1) {
                        handled = true;
                    }
                    errorMessage = depositSign.getDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleFailure(Call<DepositSignEntity> call, Throwable t) {

            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                if (isFinishing()) return;
                // On success the method code becomes the PayEntity's type, and the server's trade
                // number and pay data are copied over. payEntity is stored before paying so the
                // later PayEvent can be matched against it.
                if (handled) {
                    entity = new PayEntity();
                    entity.setType(type);
                    entity.setOut_trade_no(depositSign.getInfos().getOut_trade_no());
                    entity.setPayInfos(depositSign.getInfos().getPayInfos());
                    payEntity = entity;
                    PayManager.getInstance().pay(UserPayDepositActivity.this, entity);
                } else {
                    MainApp.getInstance().showToastMessage(errorMessage);
                    dismissLoadingDelayed();
                }
            }
        });
    }

    private void initIntent() {
        // Called only after a successful load; a null item list leaves the grid empty.
        if (depositResult.getItems() != null) {
            depositItems.addAll(depositResult.getItems());
        }
        adapter = new DepositItemAdapter(this, R.layout.item_deposit_pay, depositItems);
        gv_pay_deposit.setAdapter(adapter);
        tv_pay_deposit_hint.setText(Html.fromHtml(depositResult.getHtml()));
    }

    private void initViews() {
        // Sends the session id and user type, signed by RequestSigner.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sessionid",
                UserManager.getInstance().getCurrentUser().getSessionid());
        map.put("user_type",
                UserManager.getInstance().getCurrentUser().getUser_type());
        ApiManager.getInstance().getApiService()
                .getDepositItemList(RequestSigner.sign(map))
                .enqueue(new ErrorHandlingCallback<DepositItemResEntity>() {
                    private boolean success;

                    @Override
                    public void handleResponse(
                            Call<DepositItemResEntity> call,
                            Response<DepositItemResEntity> response) {
                        try {
                            depositResult = response.body();
                            // Three outcomes: status 1 marks success, another status toasts the
                            // server description, and a null body toasts a generic network error.
                            // Only success is checked later.
                            if (depositResult != null && depositResult.getStatus() == 1) {
                                success = true;
                            } else if (depositResult != null) {
                                MainApp.getInstance().showToastMessage(depositResult.getDesc());
                            } else {
                                MainApp.getInstance().showToast(R.string.common_net_error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void handleFailure(
                            Call<DepositItemResEntity> call, Throwable t) {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    }

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        if (isFinishing()) return;
                        // Success shows the content state and binds the data. Any failure,
                        // including a transport failure already toasted in handleFailure, shows
                        // the error state, from which onRetry reloads.
                        if (success) {
                            switchState(false, true, false);
                            initIntent();
                        } else {
                            switchState(false, false, true);
                        }
                    }
                });
    }

    // 显示支付方式选择窗口
    private void showPayDialog() {
        // The dialog is created once and reused on later commits, with this activity receiving the
        // chosen pay method.
        if (payDialog == null) {
            payDialog = new PayDialog(this);
            payDialog.setPayListener(this);
        }
        payDialog.show();
    }

    public class DepositItemAdapter extends CommonAdapter<DepositItemEntity> implements
            View.OnClickListener {

        public DepositItemAdapter(Context context, int layoutId, List<DepositItemEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, DepositItemEntity item, int position) {
            // max_line is both the label shown here and, in the pay callbacks, the cost sent to
            // the server.
            holder.setText(R.id.tv_item_value, item.getMax_line());
            TextView tv = (TextView) holder.getView(R.id.tv_item_value);
            tv.setSelected(item.isSelected());
            // Selected items get a green background with white text, others a white background
            // with green text. Both branches set both properties because grid cells are recycled.
            if (item.isSelected()) {
                tv.setBackgroundResource(R.drawable.shape_round_rect_green);
                tv.setTextColor(getResources().getColor(R.color.txt_white));
            } else {
                tv.setTextColor(getResources().getColor(R.color.txt_green));
                tv.setBackgroundResource(R.drawable.shape_round_rect_white);
            }
            holder.setOnClickListener(R.id.tv_item_value, this);
            // The item is tagged on the cell so onClick can tell which one was tapped.
            holder.setTag(R.id.tv_item_value, R.id.item_tag, item);
        }

        @Override
        public void onClick(View v) {
            DepositItemEntity tag = (DepositItemEntity) v
                    .getTag(R.id.item_tag);
            if (mDatas != null) {
                for (DepositItemEntity entity : mDatas) {
                    // Reference comparison selects only the tapped item and clears all others, so
                    // at most one amount is selected at a time.
                    if (entity == tag) {
                        entity.setSelected(true);
                    } else {
                        entity.setSelected(false);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * The LoadCallback methods are the pay methods: onUnionPay, onAliPay and onWechatPay. Each one
     * submits the first selected item's amount.
     */
    @Override
    public void onUnionPay() {
        for (DepositItemEntity item : depositItems) {
            if (item.isSelected()) {
                // The enum's numeric code, as a string, is sent as type and later stored on the
                // PayEntity; break makes only the first selected item count.
                submitDeposit(String.valueOf(PayMethod.UNION.getMethod()), item.getMax_line());
                break;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.deposit_pay_title);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        switchState(true, false, false);
        initViews();
    }

    @Override
    public void onRetry() {
        switchState(true, false, false);
        initViews();
    }

    @OnClick(R.id.tv_pay_deposit_commit)
    public void onClick() {
        // An empty list and a list with nothing selected give the same toast; the pay dialog opens
        // only when some item is selected.
        if (!depositItems.isEmpty()) {
            for (DepositItemEntity entity : depositItems) {
                if (entity.isSelected()) {
                    showPayDialog();
                    return;
                }
            }
            MainApp.getInstance().showToast(R.string.user_deposit_empty);
        } else {
            MainApp.getInstance().showToast(R.string.user_deposit_empty);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_pay_deposit);
    }

    /**
     * 支付结果事件
     *
     * @param event 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayDepositEvent(PayEvent event) {
        // Loading is dismissed for every pay event, whether it matches or not.
        dismissLoadingDelayed();
        // Any event before a payment starts, or one whose id differs from the current payInfos, is
        // otherwise ignored. A matching event always shows its message, and only RESULT_OK closes
        // the screen with RESULT_OK for the caller.
        if (payEntity != null
                && TextUtils.equals(event.getId(),
                payEntity.getPayInfos())) {
            MainApp.getInstance().showToastMessage(event.getMessage());
            if (event.getResult() == PayEvent.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onAliPay() {
        for (DepositItemEntity item : depositItems) {
            if (item.isSelected()) {
                submitDeposit(String.valueOf(PayMethod.ALIPAY.getMethod()), item.getMax_line());
                break;
            }
        }
    }

    @Override
    public void onWechatPay() {
        for (DepositItemEntity item : depositItems) {
            if (item.isSelected()) {
                submitDeposit(String.valueOf(PayMethod.WECHAT.getMethod()), item.getMax_line());
                break;
            }
        }
    }
}
