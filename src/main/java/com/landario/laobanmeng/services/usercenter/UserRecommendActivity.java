/*
 * Shows who recommended the current user and lists that user's fellows fetched from the server.
 * Once the content view is ready, the RecyclerView gets an adapter over fellowList, a load starts
 * through onRetry, and then the recommender line is filled in. loadFellows sends a signed request
 * carrying the user id. Its callback stores the body in handleResponse and applies it in
 * fillErrorMessage, appending rows to fellowList and choosing a switchState flag.
 */
package com.landario.laobanmeng.services.usercenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.MyFellowAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.MyFellowEntity;
import com.landario.laobanmeng.services.entity.MyFellowResEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserRecommendActivity extends EventBusActivity {
    private HeaderView headerView;
    private String phoneTemplate;
    private MyFellowAdapter adapter;
    /**
     * This list is passed to the adapter in initViews; successful loads append their rows here
     * before notifying the adapter.
     */
    private List<MyFellowEntity> fellowList = new ArrayList<>();

    @BindView(R.id.ll_user_recommend)
    LinearLayout ll_user_recommend;
    @BindView(R.id.tv_user_recommend)
    TextView tv_user_recommend;
    @BindView(R.id.rv_user_recommend)
    RecyclerView rv_user_recommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_recommend);
    }

    private void initIntent() {
        String phone = UserManager.getInstance().getCurrentUser().getRecom_user_phone();
        // phoneTemplate is read in onContentViewReady before this method runs. The phone is
        // formatted into the label even when empty, but the container is then hidden.
        tv_user_recommend.setText(String.format(phoneTemplate, phone));
        if(TextUtils.isEmpty(phone)){
            ll_user_recommend.setVisibility(View.GONE);
        } else {
            ll_user_recommend.setVisibility(View.VISIBLE);
        }

    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rv_user_recommend.setLayoutManager(layoutManager);
        adapter = new MyFellowAdapter(fellowList);
        rv_user_recommend.setAdapter(adapter);
        // The first load goes through onRetry, so it gets the same switchState call as any later
        // retry.
        onRetry();
    }

    private void loadFellows() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        // The map holding only user_id goes through RequestSigner.sign before the call is built.
        Call<MyFellowResEntity> call = ApiManager.getInstance().getApiService().getMyFellowList(RequestSigner.sign(params));
        call.enqueue(new ErrorHandlingCallback<MyFellowResEntity>() {
            // These are set in handleResponse and read in fillErrorMessage, so the result is carried to
            // the finish callback.
            private boolean loadSucceeded;
            private MyFellowResEntity response;
            private String desc;

            @Override
            public void handleResponse(Call<MyFellowResEntity> call, Response<MyFellowResEntity> httpResponse) {
                try {
                    response = httpResponse.body();
                    // Only a status of 1 counts as success. Any other status leaves loadSucceeded
                    // false, while desc is still taken from the body.
                    if (response.getStatus() == 1) {
                        loadSucceeded = true;

                    }
                    desc = response.getDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fillErrorMessage() {
                super.fillErrorMessage();
                // Results are applied only while the activity is not finishing, so a response
                // arriving after the user left changes no views.
                if (!UserRecommendActivity.this.isFinishing()) {
                    MainApp.getInstance().showToastMessage(desc);
                    if (loadSucceeded) {
                        // Null or empty rows still count as success: the list stays as it is and
                        // switchState gets its second flag.
                        if (response.getRows() != null && !response.getRows().isEmpty()) {
                            fellowList.addAll(response.getRows());
                        }

                        adapter.notifyDataSetChanged();
                        switchState(false, true, false);
                    } else {
                        switchState(false, false, true);
                    }
                }
            }

            @Override
            public void handleFailure(Call<MyFellowResEntity> call, Throwable t) {
                // A transport failure is only logged here; no switchState call happens in this
                // method.
                t.printStackTrace();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.user_recommend_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);
    }

    @Override
    public void onContentViewReady() {
        // The template must be loaded before initIntent formats the phone. initViews runs first,
        // so loading starts before the recommender line is filled.
        phoneTemplate = getString(R.string.user_recommend_name);
        initViews();
        initIntent();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The first flag is set before every request, whether it is the initial load or a retry.
        switchState(true, false, false);
        loadFellows();
    }
}
