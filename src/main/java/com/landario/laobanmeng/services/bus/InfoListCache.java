/*
 * Fetches four reference lists (design software, design types, design styles and workmate/work
 * types) by a numeric type 0–3. It never starts a second request for a type that is already
 * loading. Each finished request posts an InfoListEvent on the default EventBus. Successful
 * results (status 1) are also stored with Paper under a key for each type.
 */
package com.landario.laobanmeng.services.bus;

import android.util.SparseBooleanArray;

import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.event.InfoListEvent;
import com.landario.laobanmeng.services.net.ApiManager;

import org.greenrobot.eventbus.EventBus;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 相关列表缓存
 */
public class InfoListCache {
    private static InfoListCache instance = new InfoListCache();
    /**
     * In-flight flag for each list type; SparseBooleanArray.get returns false for a type never
     * put.
     */
    private SparseBooleanArray loading = new SparseBooleanArray(3);

    private InfoListCache() {
        loading.put(0, false);
        loading.put(1, false);
        loading.put(2, false);
        loading.put(3, false);
    }

    public static InfoListCache getInstance() {
        return instance;
    }

    /**
     * synchronized keeps the check-and-set of the flag atomic between callers. The flag is cleared
     * in the Retrofit callbacks once the request ends.
     */
    public synchronized void fetchList(final int type) {
        // Example: calling fetchList(2) twice before the first reply returns makes only one
        // request, and listeners get one event.
        if (!loading.get(type)) {
            loading.put(type, true);
            Call<InfoListResEntity> request;
            final String paperKey;
            switch (type) {
                case 0:
                    request = ApiManager.getInstance().getApiService().getDesignSoftList();
                    paperKey = "paper_key_design_soft_list";
                    break;
                case 1:
                    request = ApiManager.getInstance().getApiService().getDesignTypeList();
                    paperKey = "paper_key_design_type_list";
                    break;
                case 2:
                    request = ApiManager.getInstance().getApiService().getDesignStyleList();
                    paperKey = "paper_key_design_style_list";
                    break;
                case 3:
                    request = ApiManager.getInstance().getApiService().getWorkmateList();
                    paperKey = "paper_key_work_type_list";
                    break;
                // Any other type fetches the design software list under its own in-flight flag,
                // and its event carries the original type.
                default:
                    request = ApiManager.getInstance().getApiService().getDesignSoftList();
                    paperKey = "paper_key_design_soft_list";
            }
            request.enqueue(new Callback<InfoListResEntity>() {
                @Override
                public void onResponse(Call<InfoListResEntity> call, Response<InfoListResEntity> response) {
                    // The event is posted even when the body is null or its status is not 1, so
                    // listeners must check the result themselves.
                    InfoListResEntity result = response.body();
                    InfoListEvent event = new InfoListEvent(result, type);
                    EventBus.getDefault().post(event);
                    loading.put(type, false);
                    if (result != null && result.getStatus() == 1) {
                        Paper.book().write(paperKey, result);
                    }
                }

                @Override
                public void onFailure(Call<InfoListResEntity> call, Throwable t) {
                    // On network failure, listeners get a null result with the type, and nothing
                    // is written to Paper.
                    InfoListEvent event = new InfoListEvent(null, type);
                    EventBus.getDefault().post(event);
                    loading.put(type, false);
                }
            });
        }
    }
}
