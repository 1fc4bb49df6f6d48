/*
 * Supervisor user-center screen: initViews inflates the layout, fills six menu rows with titles
 * and icons matched by index, routes row and portrait taps through onClick, and asks UserManager
 * to refresh the user. Name, auth status, avatar and VIP flag are drawn by refreshUserInfo from
 * UserManager's current user. That runs on every onResume and whenever a UserInfoEvent is posted.
 * The EventBus registration lasts from onViewCreated to onDestroyView, so events only reach the
 * fragment while its views exist.
 */
package com.landario.laobanmeng.services.supervisor.user;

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
import com.landario.laobanmeng.services.designer.user.DesignerUserInfoActivity;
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

public class SupervisorUserFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_user_center_name)
    TextView                    tv_user_center_name;          // 用户名字
    @BindView(R.id.tv_user_center_auth)
    TextView                    tv_user_center_auth;          // 用户认证状态
    @BindView(R.id.iv_user_center_portrait)
    CircleImageView             iv_user_center_portrait;      // 用户头像
    @BindView(R.id.fl_user_center_bg)
    FrameLayout                 fl_user_center_bg;
    /**
     * Icons, texts, icon ids, titles and itemLayouts are parallel arrays indexed by row, sized for
     * the six bound rows.
     */
    private ImageView[]         itemIcons = new ImageView[6];
    private TextView[]          itemTexts = new TextView[6];
    private int[]               itemIconRes = new int[6];
    /**
     * Loaded from the string array resource, which must hold at least six entries, or the title
     * lookup in bindBaseViews throws ArrayIndexOutOfBoundsException.
     */
    private String[]            itemTitles;

    /**
     * The id order here fixes each row's index, which must match the order of itemTitles and
     * itemIconRes.
     */
    @BindViews({R.id.ll_user_center_wallet, R.id.ll_user_center_recommend, R.id.ll_user_center_history,
            R.id.ll_user_center_bank, R.id.ll_user_center_message, R.id.ll_user_center_more})
    LinearLayout[]              itemLayouts;

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_supervisor_user);
        bindBaseViews();
        // Called after bindBaseViews, so the bound fields are ready if a UserInfoEvent comes back
        // later.
        UserManager.getInstance().refreshUserInfo();
    }

    private void bindBaseViews() {
        itemTitles = getResources().getStringArray(R.array.work_user_center_item);
        // Replaces the initial empty array; entry order must follow itemLayouts: wallet,
        // recommend, history, bank, message, more (settings icon).
        itemIconRes = new int[]{ R.mipmap.user_center_wallet,
                R.mipmap.user_center_recommend, R.mipmap.user_center_history,
                R.mipmap.user_center_bank, R.mipmap.user_center_message, R.mipmap.user_center_setting };
        for (int i = 0; i < itemLayouts.length; i++) {
            // Each row layout must contain children with ids iv_item_left and tv_item_text, or the
            // casts below act on null.
            itemIcons[i] = (ImageView) itemLayouts[i].findViewById(R.id.iv_item_left);
            itemTexts[i] = (TextView) itemLayouts[i].findViewById(R.id.tv_item_text);
            itemTexts[i].setText(itemTitles[i]);
            itemIcons[i].setImageResource(itemIconRes[i]);
            itemLayouts[i].setOnClickListener(this);
        }
        // The portrait shares the same onClick dispatcher as the rows.
        iv_user_center_portrait.setOnClickListener(this);
    }

    /**
     * 更新用户认证结果
     *
     * @param auth 认证状态
     */
    private void showAuthStatus(int auth) {
        // 0 shows the "ready" text, 1 hides the label with INVISIBLE (its space stays reserved),
        // and any other value, e.g. 2 or -1, shows the failure text.
        if (auth == 0) {
            tv_user_center_auth.setVisibility(View.VISIBLE);
            tv_user_center_auth.setText(R.string.user_center_auth_ready);
        } else if (auth == 1) {
            tv_user_center_auth.setVisibility(View.INVISIBLE);
        } else {
            tv_user_center_auth.setVisibility(View.VISIBLE);
            tv_user_center_auth.setText(R.string.user_center_auth_fail);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_center_wallet:             // 我的钱包
                IntentUtil.startActivity(getActivity(), UserWalletActivity.class);
                break;
            case R.id.ll_user_center_recommend:          // 推荐好友
                IntentUtil.startActivity(getActivity(), UserRecommendActivity.class);
                break;
            case R.id.ll_user_center_history:            // 历史记录
                IntentUtil.startActivity(getActivity(), HistoryCaseActivity.class);
                break;
            case R.id.ll_user_center_bank:               // 银行卡
                IntentUtil.startActivity(getActivity(), UserBankActivity.class);
                break;
            case R.id.iv_user_center_portrait:           // 跳转到个人资料界面
                Bundle bundle = new Bundle();
                // Opens the shared profile screen with the extra "isSupervisor" set to true.
                bundle.putBoolean("isSupervisor", true);
                IntentUtil.startActivityWithBundle(getActivity(), DesignerUserInfoActivity.class, bundle);
                break;
            case R.id.ll_user_center_message:            // 用户消息
                IntentUtil.startActivity(getActivity(), MsgActivity.class);
                break;
            case R.id.ll_user_center_more:               // 设置子界面
                IntentUtil.startActivity(getActivity(), UserMoreActivity.class);
                break;
            default:
                break;
        }
    }

    private void refreshUserInfo() {
        // No null check, so a current user must exist whenever this runs (each onResume and each
        // UserInfoEvent).
        UserEntity user = UserManager.getInstance().getCurrentUser();
        tv_user_center_name.setText(user.getUser_name());
        showAuthStatus(user.getCheck_status());
        MainApp.getInstance().loadPortrait(user.getUser_avatar(), iv_user_center_portrait);
        int vipLevel = user.getUser_level();
        // getFlagRes returns -1 when a level has no flag; the flag is set only for other values.
        if (VipLevel.getFlagRes(vipLevel) != -1) {
            iv_user_center_portrait.setFlagBitmapRes(VipLevel.getFlagRes(vipLevel));
        }
    }

    /**
     * MAIN thread mode makes the view updates in refreshUserInfo run on the UI thread, whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent userInfoEvent) {
        refreshUserInfo();
    }

    /**
     * ================== 下面是生命周期相关 ======
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once the view exists, because the handler writes to bound views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view so later events don't touch released views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on each return, which picks up changes made in the screens that onClick
        // launches.
        refreshUserInfo();
    }
}
