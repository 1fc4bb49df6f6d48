/*
 * Shows the worker's own profile page: a header with name, portrait, VIP flag and verification
 * status, and six menu rows that each open another activity. initViews sets the layout, labels the
 * rows and asks UserManager to refresh the user. The header is redrawn from the current user on
 * every resume and on each UserInfoEvent with status 2. The fragment is an EventBus subscriber
 * between onViewCreated and onDestroyView.
 */
package com.landario.laobanmeng.services.worker.user;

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

public class WorkUserFrag extends BaseFragment implements View.OnClickListener {
    //头像部分
    /**
     * 名字
     */
    @BindView(R.id.tv_user_center_name)
    TextView tv_user_center_name;
    /**
     * 头像
     */
    @BindView(R.id.iv_user_center_portrait)
    CircleImageView iv_user_center_portrait;
    @BindView(R.id.fl_user_center_bg)
    FrameLayout fl_user_center_bg;
    @BindView(R.id.tv_user_center_auth)
    TextView tv_user_center_auth;

    //列表部分
    private String[] titles;
    /**
     * Order matters here: the six row ids are matched by index to the titles array and to
     * iconResIds, so wallet, recommend, history, bank, message and more must stay aligned across
     * all three.
     */
    @BindViews({R.id.ll_user_center_wallet, R.id.ll_user_center_recommend, R.id.ll_user_center_history,
            R.id.ll_user_center_bank, R.id.ll_user_center_message, R.id.ll_user_center_more})
    LinearLayout[] itemLayouts;
    /**
     * Sized to six to match the bound rows; filled in bindBaseViews.
     */
    private ImageView[] iconViews = new ImageView[6];
    private TextView[] titleViews = new TextView[6];
    private int[] iconResIds = new int[6];

    /**
     * Example: 0 shows the pending text, 1 hides the label with INVISIBLE so its space is kept,
     * and any other value, such as 2, shows the failure text.
     */
    private void showAuthStatus(int check_status) {
        if (check_status == 0) {//审核中
            tv_user_center_auth.setVisibility(View.VISIBLE);
            tv_user_center_auth.setText(R.string.user_center_auth_ready);
        } else if (check_status == 1) {//审核通过
            tv_user_center_auth.setVisibility(View.INVISIBLE);
        } else {//审核失败
            tv_user_center_auth.setVisibility(View.VISIBLE);
            tv_user_center_auth.setText(R.string.user_center_auth_fail);
        }
    }

    private void bindBaseViews() {
        // The string array must hold at least six entries, since titles[i] is read for each of the
        // six rows.
        titles = getResources().getStringArray(R.array.work_user_center_item);
        iconResIds = new int[]{R.mipmap.user_center_wallet, R.mipmap.user_center_recommend,
                R.mipmap.user_center_history, R.mipmap.user_center_bank, R.mipmap.user_center_message, R.mipmap.user_center_setting};
        for (int i = 0; i < itemLayouts.length; i++) {
            // Each row has its own child views with the same ids, so the lookup is done inside the
            // row and not on the whole page.
            iconViews[i] = (ImageView) itemLayouts[i].findViewById(R.id.iv_item_left);
            titleViews[i] = (TextView) itemLayouts[i].findViewById(R.id.tv_item_text);
            titleViews[i].setText(titles[i]);
            iconViews[i].setImageResource(iconResIds[i]);
            // One listener, this fragment, serves all rows and the portrait; onClick tells them
            // apart by view id.
            itemLayouts[i].setOnClickListener(this);
        }
        iv_user_center_portrait.setOnClickListener(this);
    }

    private void refreshUserInfo() {
        // The verification label is updated only when a current user exists.
        if (UserManager.getInstance().getCurrentUser() != null) {
            showAuthStatus(UserManager.getInstance().getCurrentUser().getCheck_status());
        }
        int user_level = UserManager.getInstance().getCurrentUser().getUser_level();
        tv_user_center_name.setText(UserManager.getInstance().getCurrentUser().getUser_name());
        MainApp.getInstance().loadPortrait(UserManager.getInstance().getCurrentUser().getUser_avatar(), iv_user_center_portrait);
        // getFlagRes returns -1 when the level has no flag, and the portrait's flag is then left
        // as it was.
        if (VipLevel.getFlagRes(user_level) != -1) {
            iv_user_center_portrait.setFlagBitmapRes(VipLevel.getFlagRes(user_level));
        }
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_work_user);
        bindBaseViews();
        UserManager.getInstance().refreshUserInfo();//先先获取一次用户信息，保证数据状态的正确性
    }

    @Override
    public void onClick(View v) {
        // A click from a view that has no case here is ignored.
        switch (v.getId()) {
            case R.id.iv_user_center_portrait://个人信息
                IntentUtil.startActivity(getActivity(), WorkUserInfoActivity.class);
                break;
            case R.id.ll_user_center_wallet://我的钱包
                IntentUtil.startActivity(getActivity(), UserWalletActivity.class);
                break;
            case R.id.ll_user_center_recommend://我的推荐
                IntentUtil.startActivity(getActivity(), UserRecommendActivity.class);
                break;
            case R.id.ll_user_center_history://历史维修
                IntentUtil.startActivity(getActivity(), HistoryCaseActivity.class);
                break;
            case R.id.ll_user_center_bank://绑定银行卡
                IntentUtil.startActivity(getActivity(), UserBankActivity.class);
                break;
            case R.id.ll_user_center_message://我的消息
                IntentUtil.startActivity(getActivity(), MsgActivity.class);
                break;
            case R.id.ll_user_center_more://更多
                IntentUtil.startActivity(getActivity(), UserMoreActivity.class);
                break;
        }
    }//onclick end

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Registering here and unregistering in onDestroyView pairs each registration with one
        // release; EventBus throws if the same subscriber is registered twice, so a recreated view
        // depends on this pairing.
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
        // Reading the user again on each resume picks up any change to the current user made while
        // the fragment was hidden.
        refreshUserInfo();
    }

    /**
     * Delivered on the main thread, so the header views can be set directly; events with any other
     * status are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdateEvent(UserInfoEvent event) {
        if (event.getStatus() == 2) {//更新用户信息
            refreshUserInfo();
        }
    }
}
