/*
 * Screen where a supervisor picks workers for an order and submits them. On content ready it adds
 * a worker list fragment, builds two drop-down tab popups (areas and work types), reads orderId
 * from the extras, and loads work types through InfoListCache (answered by an InfoListEvent) and
 * sub-cities through a signed API call. Dismissing either popup reads the selected tab, stores its
 * id and tells the fragment only when that id changed. The confirm button sends the user ids from
 * the fragment's list, joined by comma; on success it posts an OrderEvent asking for a refresh of
 * that order and closes the screen.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.TabAdapter;
import com.landario.laobanmeng.services.bus.AreaManager;
import com.landario.laobanmeng.services.bus.InfoListCache;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.SubCityResEntity;
import com.landario.laobanmeng.services.entity.TabItemEntity;
import com.landario.laobanmeng.services.entity.WorkerListEntity;
import com.landario.laobanmeng.services.event.InfoListEvent;
import com.landario.laobanmeng.services.event.OrderEvent;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.net.RequestSigner;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.ui.view.CustomTabLayout;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.ui.view.TabPopupWindow;
import com.landario.laobanmeng.services.utils.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 督导指派员工
 */

public class SupervisorAppointWorkActivity extends EventBusActivity implements CustomTabLayout.OnTabClickListener {

    /**
     * Read from the "orderId" extra in onContentViewReady; Bundle.getLong gives 0 if the extra is
     * absent. Sent as "id" on confirm and used as the id of the posted OrderEvent.
     */
    private long orderId;
    @BindView(R.id.fl_supervisor_appoint_work)
    FrameLayout flSupervisorAppointWork;

    @BindView(R.id.tab_supervisor_appoint_work)
    CustomTabLayout tabSupervisorAppointWork;

    @BindView(R.id.tv_supervisor_appoint_confirm)
    TextView tvSupervisorAppointConfirm;

    private TabPopupWindow workTypePopup;
    private TabPopupWindow areaPopup;

    private TabAdapter<InfoListResEntity.Item> workTypeAdapter;
    private TabAdapter<AreaEntity> areaAdapter;

    /**
     * The adapters are built on these same list instances in initPopups, so both lists are cleared
     * and refilled in place and never reassigned; a new list would leave the adapter showing stale
     * data.
     */
    private List<TabItemEntity<InfoListResEntity.Item>> workTypeTabs = new ArrayList<>();
    private List<TabItemEntity<AreaEntity>> areaTabs = new ArrayList<>();

    /**
     * Both stay null until a successful load, and the tab click handlers treat null as "fetch
     * again".
     */
    private List<InfoListResEntity.Item> workTypes;
    private List<AreaEntity> areas;

    /**
     * Currently applied filter ids; null means the "all" entry or no selection. Each dismiss
     * listener compares the old value with the new one to decide whether the fragment must reload.
     */
    private String areaId;
    private String workTypeId;

    private SupervisorWorkerListFrag listFragment;

    /**
     * Guards requestSubCities against overlapping requests: set before enqueueing and cleared in
     * fillErrorMessage.
     */
    private boolean loading;

    private HeaderView headerView;

    /**
     * 获取子城市列表
     */
    private void requestSubCities() {
        // While a request is in flight a second call does nothing, so repeated taps do not queue
        // duplicate requests.
        if (!loading) {
            loading = true;
            Map<String, Object> params = new HashMap<>();
            // Sub-cities are requested for the current area from AreaManager, whose id is sent as
            // "pid".
            params.put("pid", AreaManager.getInstance().getCurrentArea().getId());
            ApiManager.getInstance().getApiService().getSubCityList(
                    RequestSigner.sign(params))
                .enqueue(new ErrorHandlingCallback<SubCityResEntity>() {
                    @Override
                    public void handleResponse(Call<SubCityResEntity> call,
                                                  Response<SubCityResEntity> response) {
                        // A null body throws inside the try and is swallowed, so handled is not
                        // set here and fillErrorMessage shows errorMessage instead of filling the
                        // tabs.
                        try {
                            SubCityResEntity resEntity = response.body();
                            if (resEntity.getStatus() == 1) {
                                handled=true;
                                areas = resEntity.getRows();
                            }
                            // errorMessage is taken even on success, but it is only shown when
                            // handled was not set.
                            errorMessage = resEntity.getDesc();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        loading = false;
                        // No UI work once the activity is finishing.
                        if (!isFinishing()) {
                            dismissLoadingDelayed();
                            if (!handled) {
                                MainApp.getInstance().showToastMessage(errorMessage);
                            } else {
                                // The list is rebuilt from the single "all city" entry, which has
                                // no area attached, and the sub-cities follow it; for example,
                                // three sub-cities give four tabs. Choosing that first entry makes
                                // the dismiss listener set areaId to null.
                                resetAreaTabs();
                                if (areas != null)
                                for (AreaEntity area: areas) {
                                    TabItemEntity<AreaEntity> tab = new TabItemEntity<>();
                                    tab.setTabName(area.getArea_name());
                                    tab.setT(area);
                                    areaTabs.add(tab);
                                }

                                areaAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void handleFailure(Call<SubCityResEntity> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
        }
    }

    /**
     * Registers this activity for tab clicks. It must run after initPopups, because both click
     * handlers dereference areaPopup and workTypePopup.
     */
    private void initIntent() {
        tabSupervisorAppointWork.setOnTabClickListener(this);
    }

    @Override
    public void onLeftTabClick(boolean isSelected) {
        // Closes the other popup first so that only one drop-down is open at a time.
        if (areaPopup.isShowing())
            areaPopup.dismiss();

        // With no work types loaded yet, the popup is not opened; a fetch starts and the user has
        // to tap again once onInfoEvent has filled the tabs.
        if (workTypes == null) {
            showUncancelableLoading(R.string.common_process_ing);
            requestInfoList();//重新请求服务项目数据
        }
        else {
            if (isSelected) {
                workTypePopup.showAsDropDown(tabSupervisorAppointWork);
            } else {
                workTypePopup.dismiss();
            }
        }
    }

    @Override
    public void onRightTabClick(boolean isSelected) {
        if (workTypePopup.isShowing())
            workTypePopup.dismiss();

        // Unlike the work-type tab, the popup is still shown below while sub-cities are fetched. It
        // fills when areaAdapter is notified.
        if (areas == null) {
            showUncancelableLoading(R.string.common_process_ing);
            requestSubCities();//重新请求地区数据；
        }
        if (isSelected) {
            areaPopup.showAsDropDown(tabSupervisorAppointWork);
        } else {
            areaPopup.dismiss();
        }
    }

    /**
     * Resets the work-type tabs to one unselected "all" entry with no item attached. onInfoEvent
     * calls it before every refill, so repeated events do not duplicate tabs.
     */
    private void initViews() {
        workTypeTabs.clear();
        TabItemEntity<InfoListResEntity.Item> all = new TabItemEntity<>();
        all.setSelected(false);
        all.setT(null);
        all.setTabName(getString(R.string.common_all));
        workTypeTabs.add(all);
    }

    /**
     * Area counterpart of initViews; the selected state of the "all" entry is not set here and
     * keeps whatever TabItemEntity starts with.
     */
    private void resetAreaTabs() {
        areaTabs.clear();
        TabItemEntity<AreaEntity> all = new TabItemEntity<>();
        all.setTabName(getString(R.string.common_all_city));
        areaTabs.add(all);
    }

    private void initPopups() {
        // Initial labels, restored by the dismiss listeners whenever no tab is selected.
        tabSupervisorAppointWork.getLeftText().setText(R.string.common_district);
        tabSupervisorAppointWork.getRightText().setText(R.string.supervisor_work_type_tab);

        areaAdapter = new TabAdapter<>(this, areaTabs);
        workTypeAdapter = new TabAdapter<>(this, workTypeTabs);

        areaPopup = new TabPopupWindow(this, areaAdapter);
        workTypePopup = new TabPopupWindow(this, workTypeAdapter);

        // Selecting a tab only dismisses the popup. The filter itself is applied in the dismiss
        // listener, so closing the popup by any other means also applies the current selection.
        areaAdapter.setOnTabSelectedListener(new TabAdapter.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItemEntity tabEntity) {
                areaPopup.dismiss();
            }
        });

        workTypeAdapter.setOnTabSelectedListener(new TabAdapter.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItemEntity tabEntity) {
                workTypePopup.dismiss();
            }
        });

        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Example: areaId was "12" and the user picks the "all" tab; its area is null, so
                // areaId becomes null, differs from "12", and changeCity(null) runs. The label
                // then shows that tab's name.
                TabItemEntity<AreaEntity> tabEntity = getSelectedArea();
                String temp = areaId;

                if (tabEntity != null && tabEntity.getT() != null) {
                    areaId = tabEntity.getT().getId();
                } else {
                    areaId = null;
                }

                if (!TextUtils.equals(temp, areaId)) {
                    listFragment.changeCity(areaId);
                }

                if (tabEntity != null) {
                    tabSupervisorAppointWork.getLeftText().setText(tabEntity.getTabName());
                } else {
                    tabSupervisorAppointWork.getLeftText().setText(R.string.common_district);
                }

                // Runs on every dismiss, whether or not the selection changed.
                tabSupervisorAppointWork.reset();
            }
        });

        workTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String temp = workTypeId;
                TabItemEntity<InfoListResEntity.Item> tabEntity = getSelectedWorkType();
                if (tabEntity != null && tabEntity.getT() != null) {
                    // The item id is converted to a String so that TextUtils.equals compares it
                    // the same way as the area id.
                    workTypeId = String.valueOf(tabEntity.getT().getId());
                } else {
                    workTypeId = null;
                }

                if (!TextUtils.equals(temp, workTypeId)) {
                    // Reached only when the id actually changed, so reopening and closing the
                    // popup without a new choice does not reload the list.
                    listFragment.setWorkMaterId(workTypeId);
                }


                if (tabEntity != null) {
                    tabSupervisorAppointWork.getRightText().setText(tabEntity.getTabName());
                } else {
                    tabSupervisorAppointWork.getRightText().setText(R.string.supervisor_work_type_tab);
                }

                tabSupervisorAppointWork.reset();
            }
        });

    }

    /**
     * Returns the first tab marked selected, in list order, or null if none is. Selection state
     * lives on the entities, which the adapter shares through areaTabs.
     */
    private TabItemEntity<AreaEntity> getSelectedArea() {
        for (TabItemEntity<AreaEntity> tab : areaTabs) {
            if (tab.isSelected())
                return tab;
        }
        return null;
    }

    private TabItemEntity<InfoListResEntity.Item> getSelectedWorkType() {
        for (TabItemEntity<InfoListResEntity.Item> tab : workTypeTabs) {
            if (tab.isSelected())
                return tab;
        }
        return null;
    }

    private void addListFragment() {
        // Reuses a fragment already registered under the "ListFrag" tag (for example after the
        // activity is recreated) before putting it into the container under the same tag.
        listFragment = (SupervisorWorkerListFrag)getSupportFragmentManager().findFragmentByTag("ListFrag");
        if (listFragment == null) {
            listFragment = new SupervisorWorkerListFrag();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_supervisor_appoint_work, listFragment, "ListFrag")
                .commit();
    }

    /**
     * Collects the user_id of each entry in the fragment's getWorkerList(), in list order. The
     * result is never null; an empty list gives an empty result.
     */
    private List<String> getSelectedWorkerIds(){
        List<String> ids = new ArrayList<>();
        for(WorkerListEntity worker : listFragment.getWorkerList()){
            ids.add(worker.getUser_id());
        }
        return ids;
    }

    @Override
    public void initData() {
        super.initData();
        // Header with the screen title and a back action bound to this activity.
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.supervisor_appoint_work_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);


    }

    @Override
    public void onContentViewReady() {
        // Order matters here: the fragment must exist before the popups, whose dismiss listeners
        // call it; the popups must exist before initIntent enables tab clicks; and orderId is read
        // before any confirm tap can use it.
        addListFragment();
        initPopups();
        initIntent();
        orderId = extras.getLong("orderId");
        requestInfoList();//获取服务项目数据
        requestSubCities();//获取地区数据

    }

    @OnClick(R.id.tv_supervisor_appoint_confirm)
    public void onClick() {
        // An empty selection shows a hint and sends nothing.
        if (getSelectedWorkerIds() == null || getSelectedWorkerIds().isEmpty()) {
            MainApp.getInstance().showToast(R.string.supervisor_appoint_empty_hint);
            return;
        }

        showUncancelableLoading(R.string.common_process_ing);
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        // The request carries the current user's id and sessionid from UserManager along with the
        // signed parameters.
        params.put("self_user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        params.put("gb_user_ids", TextFormatUtil.joinWithComma(getSelectedWorkerIds()));
        params.put("sessionid",UserManager.getInstance().getCurrentUser().getSessionid());


        ApiManager.getInstance().getApiService()
                .supervisorFindWorker(RequestSigner.sign(params))
                .enqueue(new ErrorHandlingCallback<BaseResEntity>(){
                    @Override
                    public void handleResponse(Call<BaseResEntity> call, Response<BaseResEntity> response) {
                        BaseResEntity resEntity = response.body();
                        // A null body shows a network error; handled is not set here, so
                        // fillErrorMessage only hides the loading dialog.
                        if (resEntity == null) {
                            MainApp.getInstance().showToast(R.string.common_net_error);
                            return;
                        }
                        // On success an OrderEvent marked for refresh is posted with an
                        // OrderEntity that carries only the order id, so subscribers identify the
                        // order by id alone.
                        if(resEntity.getStatus() == 1){
                              handled = true;
                              OrderEvent event = new OrderEvent();
                              event.setRefresh(true);

                              OrderEntity orderEntity = new OrderEntity();
                              orderEntity.setId(orderId);
                              event.setOrderEntity(orderEntity);

                              EventBus.getDefault().post(event);
                        }else {
                            MainApp.getInstance().showToastMessage(resEntity.getDesc());
                        }

                    }

                    @Override
                    public void handleFailure(Call<BaseResEntity> call, Throwable t) {

                    }

                    @Override
                    public void fillErrorMessage() {
                        super.fillErrorMessage();
                        if(!isFinishing()){
                            // The screen closes only after a successful assignment; on failure it
                            // stays open so the user can retry.
                            if(handled){
                                finish();
                            }
                            dismissLoadingDelayed();
                        }
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supervisor_appoint_work);
    }

    private void requestInfoList() {
        // The value 3 is also the type that onInfoEvent filters on, so the two must change
        // together.
        InfoListCache.getInstance().fetchList(3);
    }

    /**
     * Delivered on the main thread, so the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoEvent(InfoListEvent infoListEvent){
        // Events of any other type are ignored.
        if (infoListEvent.getType() == 3){
            dismissLoadingDelayed();
            InfoListResEntity entity = infoListEvent.getInfoListResEntity();

            // On a failed or empty event the tabs are left as they were. workTypes stays null on a
            // first failure, so the next work-type tab click retries.
            if (entity != null && entity.getStatus() == 1) {
                workTypes = entity.getRows();
                // Rebuilds the tabs from the "all" entry before adding one tab per work-type item.
                initViews();
                if (workTypes != null) {
                    for (InfoListResEntity.Item item: workTypes) {
                        TabItemEntity<InfoListResEntity.Item> tab = new TabItemEntity<>();
                        tab.setTabName(item.getItem_name());
                        tab.setT(item);
                        workTypeTabs.add(tab);
                    }
                }

                workTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The null check covers a resume before addListFragment has run; after that, the list is
        // auto-refreshed on every return to this screen.
        if (listFragment != null) {
            listFragment.autoRefresh();
        }
    }
}
