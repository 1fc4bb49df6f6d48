/*
 * Edits the worker's team count. When the content view is ready, the current count is read from
 * the cached user and filled into a numeric field. The header's save action parses the field and
 * sends team_nums with user_id and sessionid, signed, to the modify-user request. On status 1 it
 * asks UserManager to reload the user and closes. Empty or unchanged input closes the screen
 * without a request.
 */
package com.landario.laobanmeng.services.worker.user;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.CommonEditLayout;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkUserModifyTeamNumActivity extends EventBusActivity {
    @BindView(R.id.ll_user_modify_num_input)
    CommonEditLayout ll_user_modify_num_input;

    private HeaderView headerView;
    /**
     * The value at open. saveTeamNum compares against it to skip a request when nothing changed.
     */
    private int teamNum;

    /**
     * 读取当前待命人数
     */
    private void initIntent() {
        // Requires a cached current user; with none, this line throws.
        teamNum = UserManager.getInstance().getCurrentUser().getTeam_nums();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        EditText et = ll_user_modify_num_input.getEditText();
        et.setText(String.valueOf(teamNum));//默认值
        // Puts the cursor after the prefilled number.
        et.setSelection(et.getText().length());
        // A plain number class, with no signed or decimal flags.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setMaxEms(6);//最大宽度
        et.setSingleLine(true);
    }

    /***
     * 整理保存信息
     */
    private void saveTeamNum() {
        String teamNumStr = ll_user_modify_num_input.getEditText().getText().toString();
        // Empty input counts as no change and just closes the screen.
        if (TextUtils.isEmpty(teamNumStr)) {//未输入任何内容
            finish();
        } else {
            Integer newTeamNum;
            try {
                // Digits beyond int range, for example 3000000000, make parsing fail. The method
                // then returns with the screen left open and no message.
                newTeamNum = Integer.parseInt(teamNumStr);
            } catch (NumberFormatException e) {
                return;
            }
            // The Integer is unboxed, so this is a numeric comparison; for example, typing 5 when
            // teamNum is 5 closes the screen without a request.
            if (newTeamNum == teamNum) {//无修改
                finish();
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("team_nums", newTeamNum);
                map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
                map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
                showLoading(R.string.common_commit_ing);
                ApiManager.getInstance().getApiService().modifyWorkerUserInfo(RequestSigner.sign(map)).enqueue(new Callback<BaseResEntity>() {
                    @Override
                    public void onResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                        dismissLoadingDelayed();
                        try {
                            BaseResEntity entity = response.body();
                            MainApp.getInstance().showToastMessage(entity.getDesc());//修改结果
                            //刷新本地用户信息
                            if (entity.getStatus() == 1) {
                                // The local user is not edited here; UserManager is asked to
                                // reload it instead.
                                UserManager.getInstance().refreshUserInfo();//刷新本地账户信息
                                // The screen closes only on status 1. Any other status keeps it
                                // open with the toast.
                                if (!isFinishing()) {
                                    dismissLoadingDelayed();//等待Loading框消失
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResEntity> call, Throwable t) {
                        // A network failure only closes the loading dialog; the screen stays open
                        // with no message.
                        dismissLoadingDelayed();
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.user_modify_work_team_num_title);
        // Left goes back without saving; right runs saveTeamNum.
        headerView.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                saveTeamNum();
            }
        });
        headerView.setRightText(R.string.common_save);
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        // teamNum must be read before initViews puts it into the field.
        initIntent();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_modify_num);
    }
}
