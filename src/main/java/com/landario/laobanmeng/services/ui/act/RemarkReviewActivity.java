/*
 * Shows, read-only, the remark left on one order: it reads the order id from the extras, asks the
 * server for the remark with the current session id, and fills avatar, name, time, stars and text
 * when one exists. The reply arrives through an ErrorHandlingCallback: handleResponse records
 * whether the status was 1 and keeps the description, then fillErrorMessage picks the screen state
 * and binds the data. onRetry repeats the whole request.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.RemarkEntity;
import com.landario.laobanmeng.services.entity.RemarkResEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.CircleImageView;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RemarkReviewActivity extends BaseActivity {

    private HeaderView header;
    private String orderId;
    private RemarkResEntity remarkResponse;
    @BindView(R.id.txtPoint)
    TextView txtPoint;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.edtContent)
    TextView edtContent;
    @BindView(R.id.iv_remark_avatar)
    CircleImageView ivRemarkAvatar;
    @BindView(R.id.tv_remark_time)
    TextView tvRemarkTime;
    @BindView(R.id.tv_remark_name)
    TextView tvRemarkName;
    @BindView(R.id.sl_remark_content)
    ScrollView slRemarkContent;
    @BindView(R.id.tv_remark_empty)
    TextView tvRemarkEmpty;
    @BindString(R.string.remark_point_format)
    String remark_point_format;

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setHeaderActions(new ActivityBackListener(this));
        header.setTitleText(R.string.common_remark);
        setHeaderLayout(header);
    }

    /** 空页面 */
    private void showEmptyState(boolean state) {
        // true hides the scroll view holding the remark and shows the empty text; false does the
        // reverse, so exactly one of the two is visible.
        if (state) {
            slRemarkContent.setVisibility(View.GONE);
            tvRemarkEmpty.setVisibility(View.VISIBLE);
        } else {
            slRemarkContent.setVisibility(View.VISIBLE);
            tvRemarkEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onContentViewReady() {
        // A missing id leaves orderId null, and it is sent that way as order_id.
        orderId = extras.getString("id");
        // Indicator mode makes the rating bar display-only, so the user cannot change the stars
        // shown.
        ratingbar.setIsIndicator(true);
        initIntent();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remark_review);
    }

    private void initIntent() {
        // The first of the three state flags is set before the request starts; the callback later
        // switches to the second flag on success or the third otherwise.
        switchState(true, false, false);
        initViews();
    }

    private void initViews() {
        Map<String, Object> args = new HashMap<>();
        // getCurrentUser must not return null here, or this line throws before any request is
        // sent.
        args.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        args.put("order_id", orderId);
        ApiManager.getInstance().getApiService().getRemarkReview(RequestSigner.sign(args))
                .enqueue(new ErrorHandlingCallback<RemarkResEntity>() {
                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // Skips all view updates once the activity is finishing, since the reply
                        // can arrive after the user has left the screen.
                        if (!isFinishing()) {
                            if (handled) {
                                switchState(false, true, false);
                                bindRemarkInfo();
                            } else {
                                switchState(false, false, true);
                            }
                        }
                    }

                    @Override
                    public void handleFailure(Call<RemarkResEntity> call, Throwable t) {
                    }

                    @Override
                    public void handleResponse(Call<RemarkResEntity> call, Response<RemarkResEntity> response) {
                        try {
                            remarkResponse = response.body();
                            // Only status 1 counts as success; a null body throws inside the try,
                            // is printed, and handled is not set, so fillErrorMessage takes the
                            // failure state.
                            if (remarkResponse.getStatus() == 1) handled = true;
                            errorMessage = remarkResponse.getDesc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void bindRemarkInfo() {
        RemarkEntity entity = remarkResponse.getInfos();
        // A remark with an empty message counts as no remark even if other fields are filled; for
        // example msg "" with 5 stars still shows the empty text.
        if (entity != null && !TextUtils.isEmpty(entity.getMsg())) {
            edtContent.setText(entity.getMsg());
            MainApp.getInstance().loadPortrait(entity.getUser_avatar(), ivRemarkAvatar);
            ratingbar.setRating(entity.getStar_nums());
            tvRemarkName.setText(entity.getUser_name());
            tvRemarkTime.setText(entity.getCreate_date());
            txtPoint.setText(String.format(remark_point_format, entity.getStar_nums()));
            showEmptyState(false);
        } else {
            showEmptyState(true);
        }
    }

    @Override
    public void onRetry() {
        // Reruns initIntent, which resets the state flags and sends a fresh request.
        super.onRetry();
        initIntent();
    }
}
