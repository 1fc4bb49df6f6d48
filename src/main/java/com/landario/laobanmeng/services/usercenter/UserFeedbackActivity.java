/*
 * Takes a feedback text and an optional contact phone, and posts them with the current user's id
 * to the signed feedback API. The commit click rejects empty content, then calls submitFeedback,
 * which shows an uncancelable loading dialog before the request. The callback shows the server's
 * message and closes the screen on status 1, and fillErrorMessage dismisses the loading dialog.
 * The header shows a title and a back action.
 */
package com.landario.laobanmeng.services.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserFeedbackActivity extends BaseActivity {

    @BindView(R.id.et_user_feedback_phone)
    EditText etUserFeedbackPhone;
    @BindView(R.id.et_user_feedback_content)
    EditText etUserFeedbackContent;
    @BindView(R.id.tv_user_feedback_commit)
    TextView tvUserFeedbackCommit;
    private HeaderView header;

    private void submitFeedback(String feedbackContText, String contactPhoneText) {
        // The user cannot cancel this loading dialog, and the only shown dismissal is in
        // fillErrorMessage.
        showUncancelableLoading(R.string.common_process_ing);
        Map<String, Object> reqs = new HashMap<>();
        // getCurrentUser must return a user here, otherwise the call throws before any request is
        // built.
        reqs.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        reqs.put("content", feedbackContText);
        // The phone goes out exactly as typed. It may be empty and is neither trimmed nor checked.
        reqs.put("phone", contactPhoneText);
        ApiManager.getInstance().getApiService()
                .feedback(RequestSigner.sign(reqs))
                .enqueue(new ErrorHandlingCallback<BaseResEntity>() {
                    @Override
                    public void handleFailure(Call<BaseResEntity> call, Throwable t) {
                        MainApp.getInstance().showToast(R.string.common_net_error);
                    }

                    @Override
                    public void handleResponse(final Call<BaseResEntity> call, final Response<BaseResEntity> response) {
                        try {
                            BaseResEntity resEntity = response.body();
                            // The server desc is shown for both success and failure. A null body
                            // throws at getDesc, and the catch swallows it, so no message appears.
                            MainApp.getInstance().showToastMessage(resEntity.getDesc());
                            if (resEntity.getStatus() == 1) {
                                // Only status 1 closes the screen. Any other status leaves the
                                // form filled so the user can edit it and send it again.
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        // The dismissal is skipped once the activity is finishing.
                        if (!isFinishing())
                            dismissLoadingDelayed();
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.user_feedback_title);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    public void onContentViewReady() {

    }


    @OnClick(R.id.tv_user_feedback_commit)
    public void onClick(View v) {
        // The text is trimmed, so input made only of spaces counts as empty and shows the
        // empty-feedback toast without sending anything.
        String feedbackContText = etUserFeedbackContent.getText().toString().trim();
        if (feedbackContText.isEmpty()) {
            MainApp.getInstance().showToast(R.string.user_feedback_empty);
            return;
        }
        // The contact phone is optional and has no format check.
        String contactPhoneText = etUserFeedbackPhone.getText().toString();
        submitFeedback(feedbackContText, contactPhoneText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_feedback);
    }
}
