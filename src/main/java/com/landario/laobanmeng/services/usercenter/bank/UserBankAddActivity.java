/*
 * Collects a cardholder name, card number and phone, looks up the card's bank and type from the
 * number, and submits the new card for the current user. When the number field loses focus holding
 * more than ten characters, a lookup runs and its result is cached per number. Each later edit
 * restores bankInfo from that cache or clears it, keeping the bank-type row in step with the text.
 * submitBank validates the fields in order; if the bank is still unknown it starts a lookup that
 * resubmits once the reply lands for the number still shown. A successful save sets RESULT_OK and
 * closes the screen.
 */
package com.landario.laobanmeng.services.usercenter.bank;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BankInfoEntity;
import com.landario.laobanmeng.services.entity.BankInfoResEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 添加银行卡
 */

public class UserBankAddActivity extends EventBusActivity {


    @BindView(R.id.et_bank_name_input)
    EditText etBankNameInput;
    @BindView(R.id.tv_bank_phone_left)
    TextView tvBankPhoneLeft;
    @BindView(R.id.et_bank_account_input)
    EditText etBankAccountInput;
    @BindView(R.id.tv_bank_account_left)
    TextView tvBankAccountLeft;
    @BindView(R.id.et_bank_pin)
    EditText etBankPin;
    @BindView(R.id.tv_bank_pin_hint)
    TextView tvBankPinHint;
    @BindView(R.id.tv_bank_pin)
    TextView tvBankPin;
    @BindView(R.id.tv_bank_commit)
    TextView tvBankCommit;
    @BindString(R.string.forget_retry_check_code)
    String codeCountDownString;
    @BindView(R.id.et_bank_phone_input)
    EditText etBankPhoneInput;
    @BindView(R.id.tv_bank_name_left)
    TextView tvBankNameLeft;
    /**
     * Bank details for the number now in the card field, or null when unknown; submitBank sends
     * nothing while it is null.
     */
    private BankInfoEntity bankInfo;
    private HeaderView header;
    private boolean codeSent;
    @BindView(R.id.ll_user_bank_type)
    LinearLayout llUserBankType;
    @BindView(R.id.tv_bank_type_value)
    TextView tvBankTypeValue;
    @BindView(R.id.tv_bank_type_left)
    TextView tvBankTypeLeft;
    /**
     * Lookup results keyed by the exact card-number text and filled only from successful replies.
     * loadBankInfo treats a key that maps to null as a miss and sends a new request.
     */
    private android.support.v4.util.ArrayMap<String, BankInfoEntity> bankInfoCache;
    /**
     * Number for which the last focus-loss lookup was started, so leaving the field again with the
     * same text sends no second request.
     */
    private String lastCardNo;


    public UserBankAddActivity() {
        codeSent = false;
        bankInfoCache = new android.support.v4.util.ArrayMap<>();
    }

    /**
     * Any value other than -1 formats codeCountDownString with that value, for example 45, and
     * disables clicks on tvBankPin. A value of -1 restores the get-code label and makes the view
     * clickable again.
     */
    private void updateCodeButton(int time) {
        if (time != -1) {
            String buttonText = String.format(codeCountDownString, time);
            tvBankPin.setText(buttonText);
            tvBankPin.setClickable(false);
        } else {
            tvBankPin.setText(getResources().getString(R.string.forget_get_check_code));
            tvBankPin.setClickable(true);
        }
    }

    /**
     * A cached non-null entry is reused directly and no request is sent. Otherwise it posts a
     * signed card_no request, and fillForm is carried into the reply handler.
     */
    private void loadBankInfo(final String card_no, final boolean fillForm) {

        if (bankInfoCache.containsKey(card_no) && bankInfoCache.get(card_no) != null) {
            bankInfo = bankInfoCache.get(card_no);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("card_no", card_no);
        ApiManager.getInstance().getApiService().getBankInfo(RequestSigner.sign(params))
                .enqueue(new ErrorHandlingCallback<BankInfoResEntity>() {
                             // Reply state passed from handleResponse to fillErrorMessage; success
                             // is true only for a non-null body with status 1.
                             private BankInfoResEntity result;
                             private boolean success;
                             private String desc;

                             @Override
                             public void fillErrorMessage() {
                                 super.fillErrorMessage();
                                 if (!isFinishing()) {
                                     // Stores the info in the cache, and in the field only while
                                     // the card field still holds card_no, then refreshes the
                                     // bank-type row from bankInfo.
                                     if (success) {
                                         bankInfoCache.put(card_no, result.getInfos());
                                         // Example: if the user changes the number from 6222001 to
                                         // 6222000 while the lookup for 6222001 is in flight, only
                                         // the cache gains the 6222001 entry and the form is left
                                         // as it is.
                                         if (TextUtils.equals(card_no, etBankAccountInput.getText().toString())) {
                                             bankInfo = result.getInfos();
                                             initViews();
                                             // fillForm is true only when submitBank started this
                                             // lookup, so the pending submission reruns with the
                                             // new bankInfo; the focus-loss lookup passes false.
                                             if (fillForm) {
                                                 submitBank();
                                             }
                                         }
                                     }
                                 }
                             }

                             @Override
                             public void handleResponse(Call<BankInfoResEntity> call, Response<BankInfoResEntity> response) {
                                 try {
                                     result = response.body();
                                     // Status 1 is the only success. A null body throws inside the
                                     // try, is logged, and leaves success false, so nothing is
                                     // cached.
                                     if (result.getStatus() == 1) {
                                         desc = result.getDesc();
                                         success = true;
                                     }
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void handleFailure(Call<BankInfoResEntity> call, Throwable t) {
                                 t.printStackTrace();
                             }
                         }
                );
    }

    /**
     * Installs the two listeners that tie bankInfo to the card field: a lookup when the field
     * loses focus, and a cache check after every edit.
     */
    private void initIntent() {
        etBankAccountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String no = etBankAccountInput.getText().toString();
                    // A lookup starts only for more than ten characters, so an 11-character entry
                    // qualifies and a 10-character one does not. It also starts only when the text
                    // differs from lastCardNo.
                    if (no.length() > 10 && !TextUtils.equals(no, lastCardNo)) {
                        lastCardNo = no;
                        loadBankInfo(lastCardNo, false);
                    }
                }
            }
        });
        etBankAccountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. An exact cache match restores bankInfo and shows the bank
                // name followed by the card type. Any other text sets bankInfo to null, so a
                // changed number must be looked up again before it can be submitted.
                if (bankInfoCache.containsKey(s.toString())) {
                    bankInfo = bankInfoCache.get(s.toString());
                    if (!TextUtils.isEmpty(bankInfo.getBank_name())) {
                        llUserBankType.setVisibility(View.VISIBLE);
                        tvBankTypeValue.setText(bankInfo.getBank_name() + bankInfo.getCard_type());
                    } else
                        llUserBankType.setVisibility(View.GONE);
                } else {
                    llUserBankType.setVisibility(View.GONE);
                    bankInfo = null;
                }
            }
        });
    }

    /**
     * Shows the bank-type row with the bank name and card type joined with no separator when
     * bankInfo is set, and hides the row otherwise.
     */
    private void initViews() {
        if (bankInfo != null) {
            llUserBankType.setVisibility(View.VISIBLE);
            tvBankTypeValue.setText(bankInfo.getBank_name() + bankInfo.getCard_type());
        } else {
            llUserBankType.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the name, card number, bank info and phone in that order and toasts only the first
     * problem found. When all are present it shows a loading dialog that cannot be cancelled and
     * sends the signed card details with the user id and session id.
     */
    private void submitBank() {
        if (TextUtils.isEmpty(etBankNameInput.getText())) {
            MainApp.getInstance().showToast(R.string.user_bank_add_name_empty);
        } else if (TextUtils.isEmpty(etBankAccountInput.getText())) {
            MainApp.getInstance().showToast(R.string.user_bank_add_card_empty);
        } else if (bankInfo == null || TextUtils.isEmpty(tvBankTypeValue.getText())) {
            // Both bankInfo and the shown type text must be non-empty. The lookup passes fillForm
            // true, so after a successful reply for the number still entered, this method runs
            // again.
            MainApp.getInstance().showToast(R.string.user_bank_add_type_empty);
            loadBankInfo(etBankAccountInput.getText().toString(), true);
        } else if (TextUtils.isEmpty(etBankPhoneInput.getText())) {
            MainApp.getInstance().showToast(R.string.user_bank_add_phone_empty);
        } else {
            showUncancelableLoading(R.string.common_process_ing);
            Map<String, Object> params = new HashMap<>();
            params.put("bank_name", bankInfo.getBank_name());
            params.put("card_man", etBankNameInput.getText().toString());
            params.put("card_no", etBankAccountInput.getText().toString());
            if (bankInfo != null) {
                params.put("card_type", bankInfo.getCard_type());
            }
            params.put("mobile", etBankPhoneInput.getText().toString());
            params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
            params.put("sessionid",UserManager.getInstance().getCurrentUser().getSessionid());
            ApiManager.getInstance().getApiService().modifyBankInfo(RequestSigner.sign(params))
                    .enqueue(new ErrorHandlingCallback<BaseResEntity>
                            () {
                                 @Override
                                 public void fillErrorMessage() {
                                     super.fillErrorMessage();
                                     if (!isFinishing()) {
                                         dismissLoadingDelayed();
                                         // On status 1 the screen sets RESULT_OK, which makes
                                         // UserBankActivity reload its list, and then finishes;
                                         // the toast below still runs either way.
                                         if (handled) {
                                             setResult(RESULT_OK);
                                             finish();
                                         }
                                         MainApp.getInstance().showToastMessage(errorMessage);
                                     }
                                 }

                                 @Override
                                 public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                                     BaseResEntity result = response.body();
                                     // A missing body returns at once and leaves handled false, so
                                     // fillErrorMessage keeps the screen open.
                                     if (result == null) {
                                         return;
                                     }
                                     if (result.getStatus() == 1) {
                                         handled = true;
                                     }
                                     errorMessage = result.getDesc();
                                 }

                                 @Override
                                 public void handleFailure(Call<BaseResEntity> call, Throwable t) {

                                 }

                             }
                    );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_bank_add);
    }

    @Override
    public void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        // timer messages carry the remaining seconds, -1 once finished
        switch (msg.what) {
            // Both what codes lead to the same button update; msg.obj must be a boxed Integer, or
            // the cast fails.
            case 11:
            case 12:
                updateCodeButton((int) msg.obj);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_bank_add_title);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    /**
     * Only installs the card-field listeners; no request is sent until the user leaves that field
     * or submits.
     */
    @Override
    public void onContentViewReady() {
        initIntent();
    }

    /**
     * Commit clicks go through the full validation in submitBank.
     */
    @OnClick({R.id.tv_bank_pin_hint, R.id.tv_bank_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_pin_hint:
                if (codeSent) {
                }
                break;
            case R.id.tv_bank_commit:
                submitBank();
                break;
        }
    }
}
