/*
 * Shows the signed-in merchant's shop name, review status, membership flag and portrait, and opens
 * a screen for each menu row or for the portrait. initViews inflates the layout and fills the five
 * rows from a string array and an icon list, in bound order. It then asks UserManager to refresh
 * the user. The display is redrawn from UserManager's current user in onResume and whenever a
 * UserInfoEvent arrives. The fragment receives those events between onViewCreated and
 * onDestroyView, which register it on and unregister it from the default EventBus.
 */
package com.landario.laobanmeng.services.shop.user;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.chat.MsgActivity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.enums.VipLevel;
import com.landario.laobanmeng.services.event.UserInfoEvent;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.usercenter.UserMoreActivity;
import com.landario.laobanmeng.services.usercenter.UserRecommendActivity;
import com.landario.laobanmeng.services.usercenter.bank.UserBankActivity;
import com.landario.laobanmeng.services.usercenter.wallet.UserWalletActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopUserFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_user_center_name)
    TextView tv_user_center_name;
    @BindView(R.id.tv_user_center_auth)
    TextView tv_user_center_auth;
    @BindView(R.id.iv_user_center_portrait)
    CircleImageView iv_user_center_portrait;
    @BindView(R.id.fl_user_center_bg)
    FrameLayout fl_user_center_bg;

    /**
     * The five rows are bound in this order. bindBaseViews pairs row i with name i of
     * R.array.merchant_user_center_item and icon i of itemIconRes, so reordering here needs the
     * same change in both.
     */
    @BindViews({
            R.id.ll_user_center_earning,
            R.id.ll_user_center_recommend,
            R.id.ll_user_center_bank,
            R.id.ll_user_center_message,
            R.id.ll_user_center_more})
    LinearLayout[] itemLayouts;

    private String[] itemNames;
    /**
     * Sized five to match the bound rows; bindBaseViews fills index i from row i's child views.
     */
    private ImageView[] itemIcons = new ImageView[5];
    private TextView[] itemTexts = new TextView[5];
    private int[] itemIconRes = new int[5];


    // 0: under review, 1: approved (hidden), otherwise: rejected
    private void showAuthStatus(int status) {
        if (status == 0) {
            tv_user_center_auth.setVisibility(View.VISIBLE);
            tv_user_center_auth.setText(R.string.user_center_auth_ready);
        } else if (status == 1) {
            // INVISIBLE rather than GONE keeps the label's space, so the surrounding layout does
            // not shift when the status changes.
            tv_user_center_auth.setVisibility(View.INVISIBLE);
        } else {
            tv_user_center_auth.setVisibility(View.VISIBLE);
            tv_user_center_auth.setText(R.string.user_center_auth_fail);
        }
    }

    private void bindBaseViews() {
        // The string array must hold at least five entries, or setText in the loop throws
        // ArrayIndexOutOfBoundsException for the missing index.
        itemNames = getResources().getStringArray(R.array.merchant_user_center_item);
        itemIconRes = new int[]{R.mipmap.user_center_wallet, R.mipmap.user_center_recommend, R.mipmap.user_center_bank, R.mipmap.user_center_message, R.mipmap.user_center_setting};
        for (int i = 0; i < itemLayouts.length; i++) {
            itemIcons[i] = (ImageView) itemLayouts[i].findViewById(R.id.iv_item_left);
            itemTexts[i] = (TextView) itemLayouts[i].findViewById(R.id.tv_item_text);
            itemTexts[i].setText(itemNames[i]);
            itemIcons[i].setImageResource(itemIconRes[i]);
            // Every row shares this fragment as its listener, and onClick tells the rows apart by
            // view id.
            itemLayouts[i].setOnClickListener(this);
        }
        iv_user_center_portrait.setOnClickListener(this);
    }

    private void refreshUserInfo() {
        // Reads the cached user synchronously. The network refresh requested in initViews reports
        // back through onUserInfoEvent, which calls this method again.
        UserEntity entity = UserManager.getInstance().getCurrentUser();
        tv_user_center_name.setText(entity.getShop_name());
        showAuthStatus(entity.getCheck_status());
        int user_level = entity.getUser_level();
        // getFlagRes returns -1 for a level with no flag, and any other value is used as the
        // flag's drawable resource. Setting the flag to false in the -1 case clears a flag left
        // from an earlier refresh.
        if (VipLevel.getFlagRes(user_level) != -1) {
            iv_user_center_portrait.setShowVFlag(true);
            iv_user_center_portrait.setFlagBitmapRes(VipLevel.getFlagRes(user_level));
        } else {
            iv_user_center_portrait.setShowVFlag(false);
        }
        MainApp.getInstance().loadPortrait(entity.getUser_avatar(), iv_user_center_portrait);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_merchant_user);
        bindBaseViews();
        // Only starts the refresh; the result arrives later as a UserInfoEvent handled on the main
        // thread.
        UserManager.getInstance().refreshUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_center_portrait:
                IntentUtil.startActivity(getActivity(), ShopUserInfoActivity.class);
                break;
            case R.id.ll_user_center_earning:
                IntentUtil.startActivity(getActivity(), UserWalletActivity.class);
                break;
            case R.id.ll_user_center_recommend:
                IntentUtil.startActivity(getActivity(), UserRecommendActivity.class);
                break;
            case R.id.ll_user_center_bank:
                IntentUtil.startActivity(getActivity(), UserBankActivity.class);
                break;
            case R.id.ll_user_center_message:
                IntentUtil.startActivity(getActivity(), MsgActivity.class);
                break;
            case R.id.ll_user_center_more:
                IntentUtil.startActivity(getActivity(), UserMoreActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated, so events stop arriving once the bound
        // views are torn down.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each return to the fragment. This picks up changes saved by the screens
        // opened from onClick, such as an avatar persisted by ShopUserInfoActivity.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        refreshUserInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }
}
