/*
 * Shows the current user's saved bank cards in a list, with a hint row above the cards and a
 * footer offering to bind Alipay or add a card. Once the content view is ready, initIntent wires
 * the adapter, header row and footer around the shared bankList, and loadBankList fetches the rows
 * and replaces the list's contents. Deleting a card through the adapter's listener sends a delete
 * request and removes that entry on success. A retry, or a child screen returning RESULT_OK,
 * resets the state to the loading flags and fetches the list again.
 */
package com.landario.laobanmeng.services.usercenter.bank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.BankCardAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BankListEntity;
import com.landario.laobanmeng.services.entity.BankListResEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户银行卡、支付宝相关界面
 */

public class UserBankActivity extends EventBusActivity implements View.OnClickListener, BankCardAdapter.OnDeleteListener {


    /**
     * Set by UserBankActivityUnbinder from R.id.rv_user_bank and set back to null by its unbind.
     */
    @BindView(R.id.rv_user_bank)
    RecyclerView rv_user_bank;
    private HeaderView header;
    /**
     * Handed to BankCardAdapter at construction; every update in this class changes this same list
     * in place and then calls notifyDataSetChanged.
     */
    private List<BankListEntity> bankList = new ArrayList<>();
    private BankCardAdapter bankAdapter;
    private LinearLayoutManager layoutManager;
    private View footerView;
    private TextView addBankView;
    private TextView alipayView;
    private View hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_bank);
    }

    /**
     * Builds the adapter over bankList, registers this activity for delete callbacks and attaches
     * a vertical, non-reversed layout manager. The footer and hint rows are added only after
     * bankAdapter exists, because both helpers call into it.
     */
    private void initIntent() {
        bankAdapter = new BankCardAdapter(bankList);
        bankAdapter.setOnDeleteListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_user_bank.setLayoutManager(layoutManager);
        rv_user_bank.setAdapter(bankAdapter);
        initFooterView();
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, so the hint row's root layout params from XML are not
        // applied at inflate time.
        hintView = LayoutInflater.from(this).inflate(R.layout.item_bank_hint, null);
        bankAdapter.addHeaderView(hintView);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.item_bank_footer, null);
        bankAdapter.addFooterView(footerView);
        // Both links are looked up inside the inflated footer rather than the activity layout, and
        // both clicks are handled by onClick below.
        alipayView = (TextView) footerView.findViewById(R.id.tv_item_alipay);
        addBankView = (TextView) footerView.findViewById(R.id.tv_item_add_bank);
        alipayView.setOnClickListener(this);
        addBankView.setOnClickListener(this);
    }

    /**
     * Posts the signed current user id. On status 1 the returned rows replace bankList; a null
     * rows field leaves the old entries in place, but the adapter is still refreshed and the
     * success state is still shown.
     */
    private void loadBankList() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        ApiManager.getInstance().getApiService().getBankList(RequestSigner.sign(params))
                .enqueue(new ErrorHandlingCallback<BankListResEntity>() {
                             // Response body kept by handleResponse for fillErrorMessage to read.
                             private BankListResEntity result;

                             @Override
                             public void fillErrorMessage() {
                                 super.fillErrorMessage();
                                 // Skips all UI work once the activity is finishing, since the
                                 // reply can arrive after the user has left.
                                 if (!isFinishing()) {
                                     // handleResponse sets handled only after reading status 1
                                     // from a non-null body, so result is usable in this branch.
                                     if (handled) {
                                         switchState(false, true, false);
                                         List<BankListEntity> rows = result.getRows();
                                         if (rows != null) {
                                             bankList.clear();
                                             bankList.addAll(rows);
                                         }
                                         bankAdapter.notifyDataSetChanged();
                                     } else {
                                         //失败显示
                                         errorMessage = TextUtils.isEmpty(errorMessage) ? getString(R.string.common_net_error) : errorMessage;
                                         switchState(false, false, true);
                                     }
                                     // Runs on both branches. On success it shows the server's
                                     // desc; on failure, errorMessage has already fallen back to
                                     // the generic network error text if it was empty, so this
                                     // toast always has text.
                                     MainApp.getInstance().showToastMessage(errorMessage);
                                 }
                             }

                             @Override
                             public void handleResponse(Call<BankListResEntity> call, Response<BankListResEntity> response) {
                                 try {
                                     result = response.body();
                                     // Only status 1 counts as success. A null body throws inside
                                     // the try, is logged, and leaves handled false, so
                                     // fillErrorMessage takes the failure branch.
                                     if (result.getStatus() == 1) {
                                         handled = true;
                                         errorMessage = result.getDesc();
                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void handleFailure(Call<BankListResEntity> call, Throwable t) {
                             }
                         }
                );
    }

    /**
     * Adapter callback for a card's delete action; it simply forwards to deleteBank.
     */
    @Override
    public void onDelete(BankListEntity bank) {
        deleteBank(bank);
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then posts the card id with the user id. On
     * status 1 it removes this exact entity from bankList. List.remove(Object) matches by equals;
     * if no entry matches, the list is unchanged but the adapter still refreshes.
     */
    public void deleteBank(final BankListEntity bank) {
        showUncancelableLoading(R.string.common_process_ing);
        Map<String, Object> params = new HashMap<>();
        params.put("id", bank.getId());
        params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        ApiManager.getInstance().getApiService().delBank(RequestSigner.sign(params))
                .enqueue(new ErrorHandlingCallback<BaseResEntity>
                        () {
                             @Override
                             public void fillErrorMessage() {
                                 super.fillErrorMessage();
                                 if (!isFinishing()) {
                                     // Dismisses the loading dialog on every outcome, before any
                                     // result is applied.
                                     dismissLoadingDelayed();
                                     if (handled) {
                                         bankList.remove(bank);
                                         bankAdapter.notifyDataSetChanged();
                                     }
                                     // Unlike in loadBankList, desc is stored whatever the status,
                                     // so both success and failure toast it; an empty desc shows
                                     // no toast.
                                     if (!TextUtils.isEmpty(errorMessage)) {
                                         MainApp.getInstance().showToastMessage(errorMessage);
                                     }
                                 }
                             }

                             @Override
                             public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                                 try {
                                     BaseResEntity result = response.body();
                                     if (result.getStatus() == 1) {
                                         handled = true;
                                     }
                                     errorMessage = result.getDesc();
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                                 t.printStackTrace();
                             }
                         }
                );
    }

    /**
     * Builds the title bar with a back action bound to this activity and hands it to the base
     * class.
     */
    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_bank_title);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    /**
     * Order matters here: bankAdapter must exist before loadBankList, because the reply handler
     * calls notifyDataSetChanged on it.
     */
    @Override
    public void onContentViewReady() {
        initIntent();
        switchState(true, false, false);
        loadBankList();
    }

    /**
     * Also reached from onActivityResult. Each call resets the state flags and sends a new list
     * request.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        switchState(true, false, false);
        loadBankList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child that returns RESULT_OK, including the add-card
        // screen started below, triggers a reload.
        if (resultCode == RESULT_OK) {
            onRetry();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_item_alipay:
                IntentUtil.startActivity(this, UserBindAliPayActivity.class);
                break;
            case R.id.tv_item_add_bank:
                // 0x66 is passed only as the request code; onActivityResult never compares against
                // it.
                IntentUtil.startActivityForResult(this, UserBankAddActivity.class, 0x66);

                break;
        }
    }
}
