/*
 * Lets the current user withdraw earnings to one of their bank cards. The amount ceiling comes
 * from the totalMoney extra, read in onCreate. onContentViewReady sets up the card list, fetches
 * the user's cards and caps the amount field as the user types; tapping a card makes it the only
 * selected one. Submit asks for the transaction password in a DrawPasswordDialog, and once it is
 * entered submitDraw posts the card, amount and encoded password, then closes with RESULT_OK on
 * success. Adding a card opens UserBankAddActivity, and a RESULT_OK from it reloads the card list.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.jungly.gridpasswordview.GridPasswordView;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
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
import com.landario.laobanmeng.services.usercenter.bank.UserBankAddActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.PasswordEncoder;
import com.landario.laobanmeng.services.utils.TextFormatUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 *
 * 用户提现申请
 *
 **/
public class UserDrawActivity extends EventBusActivity implements GridPasswordView.OnPasswordChangedListener {

    @BindView(R.id.lv_user_draw)
    ListView lvUserDraw;
    @BindView(R.id.et_user_draw)
    EditText etUserDraw;
    @BindView(R.id.tv_user_draw_add_bank)
    TextView tvUserDrawAddBank;
    @BindView(R.id.tv_user_draw_submit)
    TextView tvUserDrawSubmit;
    @BindView(R.id.fl_user_draw_bottom)
    LinearLayout flUserDrawBottom;

    /**
     * Backing list shared with BankListAdapter; it is cleared and refilled in place on each load,
     * so the adapter always sees the same instance.
     */
    private List<BankListEntity> bankList = new ArrayList<>();

    private BankListAdapter adapter;

    private String totalMoney;

    private HeaderView header;

    @BindString(R.string.user_draw_earning_num_format)
    String moneyFormat;

    /**
     * Integer part of totalMoney, used as the upper bound for typed amounts; it stays 0 when there
     * are no extras.
     */
    private int maxMoney;

    private DrawPasswordDialog passwordDialog;

    /**
     * With no cards only the add-bank button shows, otherwise only submit, so the submit button is
     * visible only after at least one card was loaded.
     */
    private void switchBottomButton(boolean addBank) {
        if (addBank) {
            tvUserDrawAddBank.setVisibility(View.VISIBLE);
            tvUserDrawSubmit.setVisibility(View.GONE);
        } else {
            tvUserDrawAddBank.setVisibility(View.GONE);
            tvUserDrawSubmit.setVisibility(View.VISIBLE);
        }
    }
    private void initIntent() {
        if (extras != null) {
            totalMoney = extras.getString("totalMoney");
            if (TextUtils.isEmpty(totalMoney)) totalMoney = "0";
            // A missing or empty value becomes "0". The cast drops the fraction, so "123.45" gives
            // a ceiling of 123.
            maxMoney = (int) Double.parseDouble(totalMoney);
        }
    }

    /**
     * Clears old cards before reloading, so a reload after adding a card doesn't append
     * duplicates. The adapter must already exist, which is why onContentViewReady calls
     * initAdapter first. The first switchState flag is the one used while loading; the callback
     * later picks the second on success or the third on failure.
     */
    private void initViews() {
        bankList.clear();
        adapter.notifyDataSetChanged();
        switchState(true, false, false);
        loadBankList();
    }

    private void loadBankList() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        ApiManager.getInstance().getApiService().getBankList(RequestSigner.sign(map)).enqueue(new ErrorHandlingCallback<BankListResEntity>() {
            private BankListResEntity result;

            @Override
            public void handleResponse(Call<BankListResEntity> call, Response<BankListResEntity> response) {
                try {
                    result = response.body();
                    // Only status 1 marks the call handled and takes the server description as
                    // toast text; a null body throws inside the try and leaves handled false.
                    if (result.getStatus() == 1) {
                        handled = true;
                        errorMessage = result.getDesc();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // The response may arrive after the screen started closing; in that case no views
                // are touched.
                if (isFinishing()) return;
                if (handled) {
                    switchState(false, true, false);
                    // result is non-null here because handled is only set after result.getStatus()
                    // returned.
                    List<BankListEntity> rows = result.getRows();
                    if (rows != null) {
                        bankList.addAll(rows);
                    }
                    if (bankList.isEmpty()) {
                        switchBottomButton(true);
                    } else {
                        switchBottomButton(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    switchState(false, false, true);
                }
                // The server message is toasted in both branches, success included.
                MainApp.getInstance().showToastMessage(errorMessage);
            }

            @Override
            public void handleFailure(Call<BankListResEntity> call, Throwable t) {
            }
        });
    }

    private void initAdapter() {
        adapter = new BankListAdapter(this, R.layout.item_bank_draw, bankList);

        // The footer holds a second add-card link and is added before setAdapter, as older
        // ListView versions require; inflating against the list with attachToRoot false keeps its
        // layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.view_bank_draw_footer, lvUserDraw, false);
        lvUserDraw.addFooterView(view);

        TextView tv_item_add_bank = (TextView) view.findViewById(R.id.tv_item_add_bank);
        tv_item_add_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivityForResult(UserDrawActivity.this, UserBankAddActivity.class, 13);
            }
        });
        lvUserDraw.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_draw_num_hint);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        initAdapter();
        initViews();
        // Fills the bound moneyFormat pattern with the formatted total to show the ceiling as the
        // field's hint.
        if (!TextUtils.isEmpty(totalMoney)) {
            String hint = MessageFormat.format(moneyFormat, TextFormatUtil.formatAmountString(totalMoney));
            etUserDraw.setHint(hint);
        }
        etUserDraw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing past the ceiling resets the field to maxMoney and moves the cursor to the
                // end: with maxMoney 150, typing "1500" leaves "150". setText fires
                // afterTextChanged again, but 150 is not greater than 150, so it stops there.
                if (!s.toString().isEmpty()) {
                    if (Integer.parseInt(s.toString()) > maxMoney) {
                        etUserDraw.setText(String.valueOf(maxMoney));
                        etUserDraw.setSelection(etUserDraw.getText().length());
                        MainApp.getInstance().showToastMessage("提现金额不能超过收益。");
                    }
                }
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a RESULT_OK from any started activity reloads the
        // card list.
        if(resultCode == RESULT_OK) initViews();
    }

    @OnClick(R.id.tv_user_draw_add_bank)
    public void onAddBank() {
        IntentUtil.startActivityForResult(this, UserBankAddActivity.class, 13);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before setContentView so totalMoney and maxMoney are already set when
        // the views are prepared.
        initIntent();
        setContentView(R.layout.act_user_draw);
    }

    @OnClick(R.id.tv_user_draw_submit)
    public void onSubmit() {
        String amount = etUserDraw.getText().toString().trim();
        // An empty or zero amount stops here; otherwise the password dialog shows the amount and
        // reports back through this activity's OnPasswordChangedListener methods.
        if (TextUtils.isEmpty(amount) || Integer.parseInt(amount) == 0) {
            MainApp.getInstance().showToastMessage("请先输入金额！");
            return;
        }
        passwordDialog = new DrawPasswordDialog(this);
        passwordDialog.setPasswordListener(this);
        passwordDialog.showWithAmount(amount);
    }

    @Override
    public void onTextChanged(String input) {

    }

    @Override
    public void onInputFinish(String transactionPassword) {
        // The uncancelable loading stays up until the submitDraw callback dismisses it.
        showUncancelableLoading(R.string.common_process_ing);
        submitDraw(transactionPassword);
    }

    public void submitDraw(String transactionPassword) {
        // Uses the first selected card; if no card is selected, bankId goes into the request as
        // null.
        String bankId = null;
        for (BankListEntity entity : bankList) {
            if (entity.isSelected()) {
                bankId = entity.getId();
                break;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("bankId", bankId);
        map.put("money", etUserDraw.getText().toString());
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // Only the encoded password is placed in the map, and RequestSigner signs all five fields
        // together.
        map.put("reflectpwd", PasswordEncoder.encode(transactionPassword));

        ApiManager.getInstance().getApiService().applyDraw(RequestSigner.sign(map))
                .enqueue(new ErrorHandlingCallback<BaseResEntity>() {
                    @Override
                    public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                        try {
                            BaseResEntity myDrawListResEntity = response.body();
                            // Status 1 marks success; the server description becomes the toast
                            // text either way.
                            if (myDrawListResEntity.getStatus() == 1) {
                                handled = true;
                            }
                            errorMessage = myDrawListResEntity.getDesc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                    }

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // The toast comes before the finishing check, so the result message
                        // appears even if the screen is already closing.
                        MainApp.getInstance().showToastMessage(errorMessage);
                        if (isFinishing()) return;
                        dismissLoadingDelayed();
                        if (handled) {
                            if (passwordDialog.isShowing()) {
                                passwordDialog.dismiss();
                            }
                            // The wallet reloads its balance on RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Shows each card with bank name, logo, card tail and a check mark driven by the entity's
     * selected flag; tapping a row selects that card alone.
     */
    public class BankListAdapter extends CommonAdapter<BankListEntity> implements View.OnClickListener {
        private String cardTailFormat = "尾号{0} {1}";

        /**
         * The last four digits fill {0} and the card type fills {1}. A card number that is null or
         * shorter than four characters gives an empty label.
         */
        private String cardTail(BankListEntity entity) {
            String cardText = "";
            if (entity.getCard_no() != null && entity.getCard_no().length() >= 4) {
                cardText = entity.getCard_no().substring(entity.getCard_no().length() - 4, entity.getCard_no().length());
                cardText = MessageFormat.format(cardTailFormat, cardText, entity.getCard_type());
            }
            return cardText;
        }

        public BankListAdapter(Context context, int layoutId, List<BankListEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, BankListEntity item, int position) {
            // The entity is tagged on the row so onClick can find it without a position lookup;
            // rows are recycled, so tag and listener are set again on every bind.
            holder.setOnClickListener(R.id.rl_item_content, this);
            holder.setTag(R.id.rl_item_content, R.id.item_tag, item);

            holder.setText(R.id.tv_item_bank, item.getBank_name());
            holder.setText(R.id.tv_item_hint, cardTail(item));
            MainApp.getInstance().loadImageWithDefault(item.getBank_logo(), (ImageView) holder.getView(R.id.iv_item_bank));
            holder.getView(R.id.iv_item_check).setSelected(item.isSelected());
        }

        @Override
        public void onClick(View v) {
            BankListEntity tag = (BankListEntity) v.getTag(R.id.item_tag);
            for (BankListEntity entity : bankList) {
                // Compares by reference, so only the tapped entity is selected and every other
                // card is cleared, leaving at most one selection.
                if (entity == tag) {
                    entity.setSelected(true);
                } else {
                    entity.setSelected(false);
                }
            }
            // Refreshes through the activity's adapter field, the only BankListAdapter created, so
            // this same instance.
            adapter.notifyDataSetChanged();
        }
    }


}
