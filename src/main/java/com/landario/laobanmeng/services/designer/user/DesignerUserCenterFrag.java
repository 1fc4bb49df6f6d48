/*
 * Shows the current user's name, check status, portrait and level flag above six menu rows, and
 * each row opens another screen. initViews sets the layout, labels the rows and asks UserManager
 * to refresh the user. refreshUserInfo then redraws the header from UserManager's cached user on
 * every resume and on each UserInfoEvent, which arrives on the main thread. The EventBus
 * subscription lasts from onViewCreated to onDestroyView, so events sent outside that span are not
 * delivered here.
 */
package com.landario.laobanmeng.services.designer.user;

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
import com.landario.laobanmeng.services.usercenter.history.HistoryCaseActivity;
import com.landario.laobanmeng.services.usercenter.wallet.UserWalletActivity;
import com.landario.laobanmeng.services.utils.IntentUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DesignerUserCenterFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_user_center_name) TextView tv_user_center_name;
    @BindView(R.id.tv_user_center_auth) TextView tv_user_center_auth;
    @BindView(R.id.iv_user_center_portrait) CircleImageView iv_user_center_portrait;
    @BindView(R.id.fl_user_center_bg) FrameLayout fl_user_center_bg;

    //item's text
    private String [] itemNames;

    //item's left icon
    private int[] itemIconRes = new int[6];

    @BindViews({
            R.id.ll_user_center_wallet,
            R.id.ll_user_center_recommend,
            R.id.ll_user_center_history,
            R.id.ll_user_center_bank,
            R.id.ll_user_center_message,
            R.id.ll_user_center_more
    })
    LinearLayout[] itemLayouts;
    /**
     * Both arrays are sized to the six bound rows. Adding a row to itemLayouts means these arrays,
     * the icon list and the string array must grow too, or bindBaseViews runs past their ends.
     */
    private ImageView[] itemIcons = new ImageView[6];
    private TextView [] itemTexts = new TextView[6];

    /**
     * Maps the check status to the badge. 0 shows the ready text, 1 hides the badge but keeps its
     * space (INVISIBLE), and any other value, negatives included, shows the fail text.
     */
    private void showAuthStatus(int state) {

        if(state == 0) {
            tv_user_center_auth.setVisibility(View.VISIBLE);
            tv_user_center_auth.setText(R.string.user_center_auth_ready);
        } else if(state == 1) {
            tv_user_center_auth.setVisibility(View.INVISIBLE);
        } else {
            tv_user_center_auth.setVisibility(View.VISIBLE);
            tv_user_center_auth.setText(R.string.user_center_auth_fail);
        }

    }

    private void bindBaseViews() {

        // The string array is read by row index, so its order must follow the @BindViews order and
        // it must hold at least six entries.
        itemNames = getResources().getStringArray(R.array.user_center_item);
        itemIconRes = new int[]{
                R.mipmap.user_center_wallet,
                R.mipmap.user_center_recommend,
                R.mipmap.user_center_history,
                R.mipmap.user_center_bank,
                R.mipmap.user_center_message,
                R.mipmap.user_center_setting
        };

        // Row i gets name i and icon i; for example, row 3 (the bank layout) gets itemNames[3] and
        // the bank icon. All rows and the portrait share this fragment as their click listener, so
        // onClick tells them apart by view id.
        for(int i = 0; i < itemLayouts.length; i++ ) {
            itemIcons[i] = (ImageView)itemLayouts[i].findViewById(R.id.iv_item_left);
            itemTexts[i] = (TextView)itemLayouts[i].findViewById(R.id.tv_item_text);
            itemTexts[i].setText(itemNames[i]);
            itemIcons[i].setImageResource(itemIconRes[i]);
            itemLayouts[i].setOnClickListener(this);
        }

        iv_user_center_portrait.setOnClickListener(this);
    }


    private void refreshUserInfo() {

        // Reads only the cached user; fetching fresh data is UserManager's job, and its
        // UserInfoEvent brings the redraw back here.
        UserEntity user = UserManager.getInstance().getCurrentUser();
        tv_user_center_name.setText(user.getUser_name());
        showAuthStatus(user.getCheck_status());
        MainApp.getInstance().loadPortrait(user.getUser_avatar(), iv_user_center_portrait);

        int vipLevel = user.getUser_level();

        // A flag is set only when VipLevel maps the level to a resource. Otherwise no call is
        // made, so a flag set earlier stays on the portrait.
        if (VipLevel.getFlagRes(vipLevel) != -1) {
            iv_user_center_portrait.setFlagBitmapRes(VipLevel.getFlagRes(vipLevel));
        }
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_user_center);
        // bindBaseViews reads the bound rows, so it runs after the content layout is set. The
        // refresh request comes last, and its result arrives as a UserInfoEvent.
        bindBaseViews();
        UserManager.getInstance().refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the portrait opens the profile screen and each row opens its own
        // screen. Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.iv_user_center_portrait:
                IntentUtil.startActivity(getActivity(), DesignerUserInfoActivity.class);
                break;

            case R.id.ll_user_center_wallet:
                IntentUtil.startActivity(getActivity(), UserWalletActivity.class);
                break;

            case R.id.ll_user_center_recommend:
                IntentUtil.startActivity(getActivity(), UserRecommendActivity.class);
                break;

            case R.id.ll_user_center_history:
                IntentUtil.startActivity(getActivity(), HistoryCaseActivity.class);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onUserInfoEvent only runs while
        // this fragment's views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each return to the fragment, which picks up changes made in the screens
        // opened from onClick.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // Delivered on the main thread, so the view updates in refreshUserInfo are made there.
        refreshUserInfo();
    }
}
