/*
 * Lets the user rate an order from one to five stars and write a comment. The order id, the
 * evaluated user's id and the repair flag come from the launch extras. Submitting checks that the
 * text is not empty, shows a loading dialog the user cannot dismiss, and sends a signed request.
 * When the callback finishes it hides the dialog and toasts the server's message. On success it
 * also posts a RemarkEvent through EventBus and closes the page.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.event.RemarkEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * des: 订单评价
 */
public class RemarkActivity extends EventBusActivity {

    /**
     * Limited to five stars and starting at five.
     */
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;//分数
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.edtContent)
    EditText edtContent;
    @BindView(R.id.txtPoint)
    TextView txtPoint;
    /**
     * A format with one integer slot, filled with the truncated star count.
     */
    @BindString(R.string.remark_point_format)
    String remark_point_format;
    private HeaderView header;
    /**
     * Decides whether the posted event carries the repair type or the decorate type.
     */
    private boolean isRepair;//是报修还是下单?
    /**
     * Optional: it is only sent when it is non-empty, but it is always copied into the event.
     */
    private String evaluatedUserId;
    private String orderId;


    /**
     * Builds the signed call without starting it, and the caller enqueues it.
     */
    private Call<BaseResEntity> requestRemark(Map<String, Object> params) {
        return ApiManager.
                getInstance().
                getApiService().
                remarkOrder(RequestSigner.sign(params));
    }

    private void initIntent() {
        // Expects the launch to carry extras. If the boolean key is absent, isRepair falls back to
        // false.
        orderId = extras.getString("id");
        evaluatedUserId = extras.getString("evluserId");
        isRepair = extras.getBoolean("isRepair");
    }

    private void initViews() {

        // Sets the limit before the rating, so the starting value of 5 fits within it.
        ratingbar.setMax(5);
        ratingbar.setRating(5f);
        // The cast drops any fraction, so a rating of 3.5 is shown, and later sent, as 3.
        String pointFormat = String.format(remark_point_format, (int) ratingbar.getRating());
        txtPoint.setText(pointFormat);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keeps the label in step with every rating change.
                String pointFormat = String.format(remark_point_format, (int) rating);
                txtPoint.setText(pointFormat);
            }
        });
    }

    private void submitRemark() {
        String content = edtContent.getText().toString();
        // An empty comment stops the submission before any dialog or request.
        if (TextUtils.isEmpty(content)) {
            MainApp.getInstance().showToast(R.string.remark_input_empty);
            return;
        }
        // The dialog cannot be cancelled by the user, and it stays up until fillErrorMessage
        // dismisses it.
        showUncancelableLoading(R.string.common_process_ing);
        Map<String, Object> params = new HashMap<>();
        // Leaving out an empty evaluated-user id keeps the key out of the request entirely.
        if (!TextUtils.isEmpty(evaluatedUserId)) {
            params.put("evluserId", evaluatedUserId);
        }
        params.put("id", orderId);
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        // Both score and star_nums carry the same truncated star count.
        params.put("score", (int) ratingbar.getRating());
        params.put("star_nums", (int) ratingbar.getRating());
        params.put("context", edtContent.getText().toString());
        requestRemark(params).
                enqueue(new ErrorHandlingCallback<BaseResEntity>() {

                    // Set only by a response with status 1, and it decides whether the page
                    // closes.
                    private boolean success;

                    @Override
                    public void handleFailure(Call<BaseResEntity> call, Throwable t) {

                    }

                    @Override
                    public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                        try {
                            BaseResEntity body = response.body();
                            // The server's description is stored before the status is checked, so
                            // it is shown even when the remark fails. A null body throws here, and
                            // that is caught below.
                            errorMessage = body.getDesc();
                            if (body != null && body.getStatus() == 1) {
                                success = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // Skips all UI work if the page is already closing when the response
                        // arrives.
                        if (!isFinishing()) {
                            dismissLoadingDelayed();
                            MainApp.getInstance().showToastMessage(errorMessage);
                            if (success) {
                                RemarkEvent event = new RemarkEvent();
                                event.setMessage(errorMessage);
                                // orderId is already a String, so valueOf passes it through, and a
                                // null id becomes the text "null".
                                event.setId(String.valueOf(orderId));
                                event.setRemarkUserId(evaluatedUserId);
                                // The event is posted before finish(), so subscribers get it while
                                // this page is still closing.
                                event.setType(isRepair ? RemarkEvent.TYPE_REPAIR : RemarkEvent.TYPE_DECORATE);
                                EventBus.getDefault().post(event);
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.common_remark);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {
        initIntent();
        initViews();
    }

    /**
     * Bound by ButterKnife to the submit button.
     */
    @OnClick(R.id.btnSubmit)
    public void onClick(View v) {
        submitRemark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remark);
    }
}
