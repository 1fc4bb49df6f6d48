/*
 * Shows the customer review of one repair order to the worker. Once the content view is ready, the
 * order id comes from the extras and a signed request for its review is queued. The callback
 * stores the body in repairRemark and records success, and fillErrorMessage then picks between the
 * content and failure states. showRemark fills the reviewer header, text, score and rating bar, or
 * shows the empty text when the order has no review. onRetry sends the same request again.
 */
package com.landario.laobanmeng.services.worker.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.RemarkEntity;
import com.landario.laobanmeng.services.entity.RepairOrderRemarkResEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @desc 工人维修订单的评论页面
 */
public class WorkRepairRemarkActivity extends EventBusActivity {

    private HeaderView headerView;

    @BindView(R.id.rb_work_repair_remark)
    RatingBar rbWorkRepairRemark;//评论的星数
    @BindView(R.id.tv_work_repair_score)
    TextView tvWorkRepairScore;//x星
    @BindView(R.id.tv_work_repair_remark)
    TextView tvWorkRepairRemark;//评论的内容

    @BindView(R.id.iv_item_portrait)
    CircleImageView ivItemPortrait;
    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_item_time)
    TextView tvItemTime;

    @BindView(R.id.sl_order_repair)
    ScrollView slOrderRepair;

    /**
     * Read from the "OrderId" extra; Bundle.getLong yields 0 when that key is absent, so a missing
     * extra requests order 0.
     */
    private long orderId;
    /**
     * Written by the network callback and read by showRemark, which runs only after a response
     * with status 1.
     */
    private RepairOrderRemarkResEntity repairRemark;

    @BindView(R.id.tv_repair_empty)
    TextView tvRepairEmpty;

    private void initIntent() {
        orderId = extras.getLong("OrderId");
    }

    /**
     * The switchState flags are used in a fixed pattern: the first is set as the request goes out,
     * the second on success, the third otherwise.
     */
    private void initViews() {
        //请求数据
        switchState(true, false, false);
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        // The map goes through RequestSigner.sign before sending, so every parameter must be put
        // into it before this call.
        ApiManager.getInstance().getApiService().getRepairRemark(RequestSigner.sign(map))
                .enqueue(new ErrorHandlingCallback<RepairOrderRemarkResEntity>() {
                    // Lives in this callback instance, and each call to initViews creates a new
                    // one, so a retry starts with success false.
                    private boolean success;

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // Skips view changes when the activity is already closing, since the
                        // response can arrive after the user has left.
                        if (!isFinishing()) {
                            if (success) {
                                switchState(false, true, false);
                                showRemark();
                            } else {
                                switchState(false, false, true);
                            }
                        }
                    }

                    @Override
                    public void handleFailure(Call<RepairOrderRemarkResEntity> call, Throwable t) {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    }

                    @Override
                    public void handleResponse(Call<RepairOrderRemarkResEntity> call, Response<RepairOrderRemarkResEntity> response) {
                        // Any exception inside is caught and printed; if it happens before success
                        // is set, the screen ends in the failure state.
                        try {
                            repairRemark = response.body();
                            // Example: a body with status 1 sets success; status 0 shows its desc
                            // as a toast; a null body shows the generic network error. Only the
                            // first case leads to showRemark.
                            if (repairRemark != null && repairRemark.getStatus() == 1) {
                                success = true;
                            } else if (repairRemark == null) {
                                MainApp.getInstance().showToast(R.string.common_net_error);
                            } else {
                                MainApp.getInstance().showToastMessage(repairRemark.getDesc());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showRemark() {
        RemarkEntity remark = repairRemark.getInfos();
        // An order without an evaluation shows the empty text and returns before any field of
        // remark is read, so infos need not be present in that case.
        if (repairRemark.is_eval()) {
            slOrderRepair.setVisibility(View.VISIBLE);
            tvRepairEmpty.setVisibility(View.GONE);
        } else {
            slOrderRepair.setVisibility(View.GONE);
            tvRepairEmpty.setVisibility(View.VISIBLE);
            return;
        }
        MainApp.getInstance().loadPortrait(remark.getUser_avatar(), ivItemPortrait);
        tvItemName.setText(remark.getUser_name());
        tvItemTime.setText(remark.getCreate_date());
        tvWorkRepairRemark.setText(remark.getMsg());
        // The star count fills the format string, so 4 stars formats work_repair_remark_score with
        // 4.
        tvWorkRepairScore.setText(String.format(getString(R.string.work_repair_remark_score), remark.getStar_nums()));
        // With a maximum of 5, a star count of 4 draws four of five stars.
        rbWorkRepairRemark.setMax(5);
        rbWorkRepairRemark.setRating(remark.getStar_nums());
        rbWorkRepairRemark.setOnClickListener(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_repair_remark);
        // ButterKnife.bind must run after setContentView so the annotated views can be found in
        // the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();

        headerView = new HeaderView(this);
        headerView.setHeaderActions(new ActivityBackListener(this));
        headerView.setTitleText(R.string.work_repair_remark_title);
        setHeaderLayout(headerView);
    }


    /**
     * The order id must be read before initViews builds the request from it.
     */
    @Override
    public void onContentViewReady() {
        initIntent();
        initViews();
    }



    /**
     * Only initViews is repeated, so the order id read the first time is reused.
     */
    @Override
    public void onRetry() {
        //网络回调出错时的重试操作
        initViews();
    }
}
