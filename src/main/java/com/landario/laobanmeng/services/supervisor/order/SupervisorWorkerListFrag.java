/*
 * Shows a paged, pull-to-refresh list of workers for a supervisor, fetched through one of two
 * signed list requests. newInstance stores the mode flag and order id as arguments, and onCreate
 * reads them back. createPageCall builds each page's request from those values plus the optional
 * city and work material filters. Changing either filter clears the list and starts a fresh
 * refresh.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.landario.laobanmeng.services.adapter.SupervisorChooseWorkAdapter;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.WorkerListEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SupervisorWorkerListFrag extends BaseRefreshFragment<WorkerListEntity> {


    private String cityId;
    private boolean qdMode;  // read from the "type" argument; picks the QD worker list request
    private String orderId;
    private List<WorkerListEntity> workerList = new ArrayList<>();

    private String workMaterId;
    /**
     * The keys "orderId" and "type" must match the ones onCreate reads.
     */
    public static SupervisorWorkerListFrag newInstance(boolean type, String orderId) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putBoolean("type", type);
        SupervisorWorkerListFrag fragment = new SupervisorWorkerListFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, qdMode stays false and orderId stays null.
        if (arguments != null) {
            qdMode = arguments.getBoolean("type", false);
            orderId = arguments.getString("orderId", "");
        }
    }

    public List<WorkerListEntity> getWorkerList() {
        return workerList;
    }

    @Override
    public Call<BasePageResEntity<WorkerListEntity>> createPageCall(int page) {


        // Parameters start from the page number and page size. Empty or null filters are left out
        // rather than sent as blank values, and the map is signed only after every key is in
        // place.
        Map<String,Object> map=RequestSigner.buildPageParams(page, getPageSize());
        if(!TextUtils.isEmpty(cityId)){
            map.put("city_id",cityId);
        }
        map.put("sessionid",UserManager.getInstance().getCurrentUser().getSessionid());
        if(!TextUtils.isEmpty(workMaterId)){
            map.put("work_mater_id",workMaterId);
        }
        Call<BasePageResEntity<WorkerListEntity>> call ;
        // Only the qdMode request carries order_id; for example, newInstance(true, id) sends
        // order_id along with the filters.
        if(qdMode){
            map.put("order_id",orderId);
            call =ApiManager.getInstance().getApiService().supervisorFindQDWorkerList(RequestSigner.sign(map));
        }else {
            call =ApiManager.getInstance().getApiService().supervisorFindWorkerList(RequestSigner.sign(map));
        }


        return call;
    }

    @Override
    protected void loadData() {
        super.loadData();
    }


    public void changeCity(String cityId) {
        this.cityId = cityId;
        resetList();
    }

    /**
     * The list is cleared and the adapter notified before autoRefresh, so rows from the previous
     * filter are not shown while the new request loads.
     */
    private void resetList() {
        getDataList().clear();
        adapter.notifyDataSetChanged();
        autoRefresh();
    }

    @Override
    public void setupAdapter() {
        // The adapter gets the same workerList instance that getWorkerList returns, so both see
        // the same contents.
        setAdapter(new SupervisorChooseWorkAdapter(getRecyclerView(), getDataList(), workerList));
    }

    public void setWorkMaterId(String workMaterId) {
        this.workMaterId=workMaterId;
        resetList();
    }
}
