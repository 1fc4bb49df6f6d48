/*
 * Lists the current user's earnings one page at a time. newInstance stores the tab number in the
 * arguments under "type". The base refresh fragment calls createPageCall for each page and shows
 * the results through an EarningAdapter bound to the same data list.
 */
package com.landario.laobanmeng.services.usercenter.wallet;

import android.os.Bundle;

import com.landario.laobanmeng.services.adapter.EarningAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.EarningEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;

import java.util.Map;

import retrofit2.Call;

/**
 * 收益
 */

public class EarningFragment extends BaseRefreshFragment<EarningEntity> {

    public static EarningFragment newInstance(int tab) {
        Bundle b = new Bundle();
        b.putInt("type", tab);
        EarningFragment f = new EarningFragment();
        f.setArguments(b);
        return f;
    }
    @Override
    public Call<BasePageResEntity<EarningEntity>> createPageCall(int pageNo) {
        // The identity keys here are sessionid and user_id, unlike the self_user_id key used for
        // boss coins. Signing happens after they are added, so they are included in the signature.
        Map<String, Object> params = RequestSigner.buildPageParams(pageNo);
        params.put("sessionid", UserManager.getInstance().getCurrentUser().getSessionid());
        params.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        return ApiManager
                .getInstance()
                .getApiService()
                .getListEarning(RequestSigner.sign(params));
    }

    @Override
    public void setupAdapter() {
        setAdapter(new EarningAdapter(getRecyclerView(), getDataList()));
    }
}
