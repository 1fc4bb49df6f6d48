/*
 * Pages the current user's boss-coin records into a refreshable list. The base fragment asks
 * createPageCall for each page number, and the items it gets back fill the data list that
 * setupAdapter hands to BossCoinAdapter along with the recycler view. The initViews and
 * onDataLoaded overrides only defer to the base.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import com.landario.laobanmeng.services.adapter.BossCoinAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.BossCoinEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 老板币列表
 */

public class BossCoinFragment extends BaseRefreshFragment<BossCoinEntity> {

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected void onDataLoaded(List<BossCoinEntity> data) {
        super.onDataLoaded(data);
    }

    @Override
    public Call<BasePageResEntity<BossCoinEntity>> createPageCall(int pageNo) {
        // Starts from the shared paging parameters for pageNo, then adds the current user's id and
        // session. The whole map is signed last, so the signature covers every key.
        Map<String, Object> params = RequestSigner.buildPageParams(pageNo);
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        return ApiManager
                .getInstance()
                .getApiService()
                .getListBossCoins(RequestSigner.sign(params));
    }

    @Override
    public void setupAdapter() {
        setAdapter(new BossCoinAdapter(getRecyclerView(), getDataList()));
    }
}
