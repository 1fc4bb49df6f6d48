/*
 * Shows the user's wallet: a header with the deposit amount, two tabs for the wallet balance and
 * the score, and a pager holding an earnings list and a boss-coin list. onContentViewReady and
 * onRetry request the deposit details. On a status-1 reply the pager is set up, tab 0 is selected
 * and the deposit header is filled, all from depositRes. Tab clicks and page swipes both go
 * through switchTab, which restyles both tab labels and shows the withdraw bar only on tab 0.
 * Returning from the withdraw screen with RESULT_OK reloads the details and refreshes the earnings
 * list.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.DepositEntity;
import com.landario.laobanmeng.services.entity.DepositResEntity;
import com.landario.laobanmeng.services.enums.DescType;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.act.CommonDescActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.CurrencyUtil;
import com.landario.laobanmeng.services.utils.IntentUtil;
import com.landario.laobanmeng.services.utils.SpanUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户钱包
 */

public class UserWalletActivity extends EventBusActivity {
    @BindView(R.id.vp_user_wallet)
    ViewPager vp_user_wallet;
    @BindView(R.id.tv_user_wallet_hint)
    TextView tv_user_wallet_hint;
    @BindView(R.id.tv_user_wallet_money)
    TextView tv_user_wallet_money;
    @BindView(R.id.tv_user_wallet_left)
    TextView tv_user_wallet_left;
    @BindView(R.id.tv_user_wallet_right)
    TextView tv_user_wallet_right;
    @BindView(R.id.view_user_wallet_cursor_left)
    View view_user_wallet_cursor_left;
    @BindView(R.id.view_user_wallet_cursor_right)
    View view_user_wallet_cursor_right;
    @BindView(R.id.ll_user_wallet_tab)
    LinearLayout ll_user_wallet_tab;

    @BindView(R.id.fl_user_earning_bottom)
    FrameLayout flUserEearningBottom;
    @BindView(R.id.tv_user_earning_earning)
    TextView tvUserEearningEarning;

    /**
     * The pager adapter stores the pages it creates in fragment and bossCoinFragment, so
     * onActivityResult can reach the earnings list directly.
     */
    private WalletPagerAdapter pagerAdapter;
    private EarningFragment fragment;
    private BossCoinFragment bossCoinFragment;

    private HeaderView headerView;

    /**
     * Last deposit-detail body received, assigned even when its status is not 1. It stays null
     * until the first response; the tab builders, switchTab, initIntent and the withdraw click all
     * read its infos.
     */
    private DepositResEntity depositRes;
    /**
     * Set by initIntent from whether the deposit text is the zero string; it decides whether a
     * top-area click opens the description or the pay screen.
     */
    private boolean hasDeposit = false;
    /**
     * Tab label prefixes, loaded in onContentViewReady before any request, because buildTabText
     * prepends them to each tab's number.
     */
    private String leftTabLabel;
    private String rightTabLabel;

    /**
     * Builds one tab label as prefix plus number. The prefix is gray when the tab is selected and
     * the normal text colour otherwise, and the selected tab's number is made bold.
     */
    private SpannableStringBuilder buildTabText(boolean selected, boolean isLeft) {
        int textColor = getResources().getColor(R.color.txt_normal);
        int numColor = getResources().getColor(R.color.txt_green);
        if (selected) {
            textColor = getResources().getColor(R.color.txt_gray);
        }
        SpannableStringBuilder builder;
        if (isLeft) {
            SpannableString left = new SpannableString(leftTabLabel);
            left = SpanUtil.applyForegroundColor(left, textColor);
            String money = CurrencyUtil.formatCurrency(depositRes.getInfos().getWallet_cost());
            SpannableString right = new SpannableString(money);
            // The 20dp size covers index 1 up to the last dot, leaving the first character and the
            // decimals at the default size. For a formatted text of length 7 with its last dot at
            // index 4, indices 1 to 3 are enlarged.
            int pointIndex = money.lastIndexOf(".");
            right.setSpan(new ForegroundColorSpan(numColor), 0, right.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            right.setSpan(new AbsoluteSizeSpan(20, true), 1, pointIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // On the left tab only the part before the dot is bolded, while the whole score is
            // bolded on the right tab.
            if (selected) {
                right.setSpan(new StyleSpan(Typeface.BOLD), 0, pointIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder = SpanUtil.concat(left, right);
        } else {
            SpannableString left = new SpannableString(rightTabLabel);
            left = SpanUtil.applyForegroundColor(left, textColor);
            // The score text comes from createAbsoluteSizeString at size 20 and, unlike the left
            // amount, gets no green colour span here.
            SpannableString right = SpanUtil.createAbsoluteSizeString(depositRes.getInfos().getUser_score(), 20);
            if (selected) {
                right.setSpan(new StyleSpan(Typeface.BOLD), 0, right.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder = SpanUtil.concat(left, right);
        }
        return builder;
    }

    /**
     * 根据选中的标签更新页面
     */
    private void switchTab(int tab) {
        // Only cases 0 and 1 do anything; any other value leaves the views as they are. If infos
        // is null, the update methods skip the labels, but the bottom bar visibility still
        // changes.
        DepositEntity entity = depositRes.getInfos();
        switch (tab) {
            case 0:
                updateLeftTab(entity, true);
                updateRightTab(entity, false);
                // The withdraw bar is tied to the earnings tab: it is visible on tab 0 and GONE on
                // tab 1, so it takes no space there.
                flUserEearningBottom.setVisibility(View.VISIBLE);
                break;
            case 1:
                updateLeftTab(entity, false);
                updateRightTab(entity, true);
                flUserEearningBottom.setVisibility(View.GONE);
                break;
        }
    }

    private void updateLeftTab(DepositEntity entity, boolean selected) {
        if (null != entity) {
            tv_user_wallet_left.setText(buildTabText(selected, true), TextView.BufferType.SPANNABLE);
            // The cursor uses INVISIBLE rather than GONE when unselected, so the tab row keeps the
            // same layout in both states.
            if (selected) {
                view_user_wallet_cursor_left.setVisibility(View.VISIBLE);
            } else {
                view_user_wallet_cursor_left.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateRightTab(DepositEntity entity, boolean selected) {
        if (null != entity) {
            tv_user_wallet_right.setText(buildTabText(selected, false), TextView.BufferType.SPANNABLE);
            if (selected) {
                view_user_wallet_cursor_right.setVisibility(View.VISIBLE);
            } else {
                view_user_wallet_cursor_right.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 初始化试图
    private void initViews() {
        // Called from the success path of every deposit load, including reloads after onRetry. The
        // new adapter's getItem returns the fragments already held in the activity fields.
        pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager());
        vp_user_wallet.setAdapter(pagerAdapter);
        vp_user_wallet.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes reach switchTab through this listener, so tab styling follows the pager
                // whether the change came from a swipe or a tab click.
                switchTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    // 显示保证金金额
    private void initIntent() {
        DepositEntity entity = depositRes.getInfos();

        // Returns before touching the header when infos is null, so the hint, money text and
        // hasDeposit keep their previous values.
        if (null == entity) {
            return;
        }
        String deposit = CurrencyUtil.formatCurrency(entity.getDeposit_cost());
        SpannableString span = new SpannableString(deposit);
        int pointIndex = deposit.lastIndexOf(".");
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_red)), 0,
                span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the same layout as the wallet amount: red throughout, and 20dp from index 1 up to
        // the last dot.
        span.setSpan(new AbsoluteSizeSpan(20, true), 1, pointIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only a zero amount, formatted the same way, counts as no deposit; any other text shows
        // hint_2 and sets hasDeposit.
        if (CurrencyUtil.formatCurrency("0").equals(deposit)) {
            tv_user_wallet_hint.setText(R.string.user_wallet_hint_1);
            hasDeposit = false;
        } else {
            tv_user_wallet_hint.setText(R.string.user_wallet_hint_2);
            hasDeposit = true;
        }
        tv_user_wallet_money.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * 打开保证金的说明
     */
    private void openDepositDesc() {
        Bundle bd = new Bundle();
        // User types 4, 5 and 2 each map to their own description type. Every other type,
        // including unknown values, falls back to BZJ_GB.
        int currentUserType = UserManager.getInstance().getCurrentUser().getUser_type();
        String type;
        String title = getString(R.string.deposit_pay_desc);
        if (currentUserType == 4) {
            type = DescType.BZJ_SJS.getDesc();
        } else if (currentUserType == 5) {
            type = DescType.BZJ_JL.getDesc();
        } else if (currentUserType == 2) {
            type = DescType.BZJ_SJ.getDesc();
        } else {
            type = DescType.BZJ_GB.getDesc();
        }
        // The description screen receives the chosen type and the fixed title as the extras "type"
        // and "title".
        bd.putString("type", type);
        bd.putString("title", title);
        IntentUtil.startActivityWithBundle(UserWalletActivity.this, CommonDescActivity.class, bd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the wallet, whatever the request code; the withdraw screen is
        // started with 101. The pager keeps its pages, so the earnings list reloads itself.
        if(resultCode == RESULT_OK){
            onRetry();
            if (fragment != null) {
                fragment.autoRefresh();
            }
        }
    }

    private void loadDepositDetail() {
        // Only the session and user id are sent, and the map is replaced by its signed form before
        // the request is built.
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params = RequestSigner.sign(params);

        ApiManager.getInstance().getApiService()
                .getDepositDetail(params).enqueue(new ErrorHandlingCallback<DepositResEntity>() {

            // Flag for fillErrorMessage. Only handleResponse sets it, and only for a non-null body
            // with status 1, so a transport failure, a null body or any other status all lead to
            // the error state.
            private boolean success;

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // The reply can arrive after the user has left the screen, so nothing touches the
                // views once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    // The three switchState flags end in the loaded state here and in the error
                    // state below. Setup runs only after depositRes holds a status-1 body, which
                    // switchTab and initIntent both read.
                    switchState(false, true, false);
                    initViews();
                    switchTab(0);
                    initIntent();
                } else {
                    switchState(false, false, true);
                }
            }


            @Override
            public void handleFailure(Call<DepositResEntity> call, Throwable t) {
                MainApp.getInstance().showToast(R.string.common_net_error);
            }

            @Override
            public void handleResponse(Call<DepositResEntity> call, Response<DepositResEntity> response) {

                try {
                    // depositRes is overwritten before the status check, so a reply with another
                    // status still replaces the previous body.
                    depositRes = response.body();
                    if (null != depositRes && depositRes.getStatus() == 1) {
                        success = true;
                    } else if (null != depositRes) {
                        // A non-null body with another status shows its desc text as the toast; a
                        // null body shows the generic network error.
                        MainApp.getInstance().showToastMessage(depositRes.getDesc());
                    } else {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.wallet_title);
        headerView.setHeaderActions(new ActivityBackListener(UserWalletActivity.this));
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        // onRetry repeats the same switchState and load pair without reloading these labels.
        leftTabLabel = getString(R.string.wallet_tab_left_pre);
        rightTabLabel = getString(R.string.wallet_tab_right_pre);
        switchState(true, false, false);
        loadDepositDetail();
    }

    @Override
    public void onRetry() {
        switchState(true, false, false);
        loadDepositDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_wallet);
    }

    @OnClick({R.id.tv_user_wallet_left, R.id.tv_user_wallet_right, R.id.tv_user_earning_earning,
            R.id.ll_user_wallet_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_wallet_left:
                // switchTab is called directly so the tab text updates even when that page is
                // already current.
                switchTab(0);
                vp_user_wallet.setCurrentItem(0, true);
                break;
            case R.id.tv_user_wallet_right:
                switchTab(1);
                vp_user_wallet.setCurrentItem(1, true);
                break;
            case R.id.tv_user_earning_earning:
                // Withdrawal opens only when infos is present. The current wallet cost is passed
                // as "totalMoney", and request code 101 brings the result back to
                // onActivityResult.
                Bundle bd = new Bundle();
                if (null == depositRes.getInfos()) {
                    break;
                }
                bd.putString("totalMoney", depositRes.getInfos().getWallet_cost());
                IntentUtil.startActivityWithBundleForResult(UserWalletActivity.this, UserDrawActivity.class, bd, 101);
                break;
            case R.id.ll_user_wallet_top:
                // Before any successful load, hasDeposit is still false, so a click opens the pay
                // screen.
                if (hasDeposit) {
                    openDepositDesc();
                } else {
                    IntentUtil.startActivity(UserWalletActivity.this, UserPayDepositActivity.class);
                }
                break;
        }
    }

    /**
     * Supplies the two wallet pages. FragmentPagerAdapter calls getItem only when its fragment
     * manager has no page for that position yet, and getItem caches each page in the activity
     * fields.
     */
    public class WalletPagerAdapter extends FragmentPagerAdapter {

        public WalletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the tab cases handled in switchTab.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            // Position 0 is the earnings list created with tab 0. Every other position gets the
            // boss-coin list, so only getCount keeps positions in range.
            switch (position) {
                case 0:
                    if (fragment == null) {
                        fragment = EarningFragment.newInstance(0);
                    }
                    f = fragment;
                    break;
                default:
                    if (bossCoinFragment == null) {
                        bossCoinFragment = new BossCoinFragment();
                    }
                    f = bossCoinFragment;
                    break;
            }
            return f;
        }
    }
}
