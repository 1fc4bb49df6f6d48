/*
 * Lets a supervisor choose workers for an order and confirm the assignment. onContentViewReady
 * reads the order id, attaches a worker list fragment and wires two tab popups for area and work
 * type. It then starts loading both filter lists: sub-cities come from a signed network request,
 * and work types arrive as an InfoListEvent on the main thread. Closing either popup reads the
 * selected tab and pushes the new id into the fragment only when it changed. The commit button
 * sends the fragment's worker ids to a dialog, and the screen returns RESULT_OK and finishes only
 * when that dialog reports success.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.TabAdapter;
import com.landario.laobanmeng.services.bus.AreaManager;
import com.landario.laobanmeng.services.bus.InfoListCache;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.entity.SubCityResEntity;
import com.landario.laobanmeng.services.entity.TabItemEntity;
import com.landario.laobanmeng.services.entity.WorkerListEntity;
import com.landario.laobanmeng.services.event.InfoListEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also acts as the tab layout's click listener and the commit button's click listener.
 */
public class SupervisorChooseWorkActivity extends EventBusActivity implements View.OnClickListener, CustomTabLayout.OnTabClickListener {
    private HeaderView headerView;

    private SupervisorWorkerListFrag listFragment;

    @BindView(R.id.tab_supervisor_choose_work)
    CustomTabLayout tab_supervisor_order;

    @BindView(R.id.tv_supervisor_choose_commit)
    TextView tv_supervisor_choose_commit;

    /**
     * The work-type adapter is built on this same list, so it is changed in place and then
     * notified rather than replaced. Its first entry is always an "all" tab with a null payload.
     */
    private List<TabItemEntity<InfoListResEntity.Item>> workTypeTabs = new ArrayList<>();
    /**
     * Stays null until an event with status 1 arrives. onLeftTabClick uses null as the signal to
     * show a loading view and request again.
     */
    private List<InfoListResEntity.Item> workTypeItems;
    private TabPopupWindow workTypePopup;
    /**
     * Null means no work-type filter. It is compared with TextUtils.equals so the fragment is only
     * told about real changes.
     */
    private String workTypeId;
    private TabAdapter<InfoListResEntity.Item> workTypeAdapter;
    private RejectReasonDialog appointDialog;


    private List<TabItemEntity<AreaEntity>> areaTabs = new ArrayList<>();
    private TabPopupWindow areaPopup;
    /**
     * Null until a sub-city response with status 1. onRightTabClick uses null to trigger a reload.
     */
    private List<AreaEntity> areas;
    private String areaId;
    private TabAdapter<AreaEntity> areaAdapter;
    /**
     * Guards against overlapping sub-city requests. It is cleared in fillErrorMessage.
     */
    private boolean loadingSubCities;

    /**
     * Read from the "orderId" extra. Bundle.getLong gives 0 if the extra is absent.
     */
    private long orderId;//订单id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supervisor_choose_work);
    }

    /**
     * 切换区域请求
     */
    private void loadSubCities() {
        // A call made while a request is in flight does nothing.
        if (!loadingSubCities) {
            loadingSubCities = true;
            Map<String, Object> params = new HashMap<>();
            // Children of the app's current area are requested, keyed as pid.
            params.put("pid", AreaManager.getInstance().getCurrentArea().getId());
            ApiManager.getInstance().getApiService()
                    .getSubCityList(RequestSigner.sign(params))
                    .enqueue(new ErrorHandlingCallback<SubCityResEntity>() {
                        @Override
                        public void fillErrorMessage() {
                            super.fillErrorMessage();
                            // Reset on every outcome, so a later tab click can request again.
                            loadingSubCities = false;
                            // Skips all UI work once the activity is finishing.
                            if (!isFinishing()) {
                                dismissLoadingDelayed();
                                // On an unhandled result, only the error message is shown and the
                                // area tabs are left as they were.
                                if (!handled) {
                                    MainApp.getInstance().showToastMessage(errorMessage);
                                } else {
                                    //区域切换逻辑处理
                                    resetAreaTabs();
                                    if (areas != null) {
                                        for (AreaEntity area : areas) {
                                            TabItemEntity<AreaEntity> tab = new TabItemEntity<>();
                                            tab.setTabName(area.getArea_name());
                                            tab.setT(area);
                                            areaTabs.add(tab);
                                        }
                                    }
                                    // areaAdapter already exists here because onContentViewReady
                                    // runs initTabsAndPopups before loadSubCities.
                                    areaAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void handleFailure(Call<SubCityResEntity> call, Throwable t) {
                            // Only prints the stack trace here; no toast is shown from this
                            // method.
                            t.printStackTrace();
                        }

                        @Override
                        public void handleResponse(Call<SubCityResEntity> call, Response<SubCityResEntity> response) {
                            // A null body throws inside this try and is caught, which leaves
                            // handled unset.
                            try {
                                SubCityResEntity subCityResEntity = response.body();
                                // Status 1 means success, and only then are the rows kept; desc is
                                // stored either way for the toast.
                                if (subCityResEntity.getStatus() == 1) {
                                    handled = true;
                                    areas = subCityResEntity.getRows();
                                }
                                errorMessage = subCityResEntity.getDesc();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void initData() {
        // Builds the header with the title and a back action, then installs it.
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.supervisor_choose_work_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);
    }

    private void initIntent() {
        // Routes the tab layout's left and right clicks to onLeftTabClick and onRightTabClick.
        tab_supervisor_order.setOnTabClickListener(this);

    }

    private void initViews() {
        // Clearing first keeps repeated events from duplicating tabs. The "all" tab's null payload
        // maps to workTypeId null on dismiss.
        workTypeTabs.clear();

        TabItemEntity<InfoListResEntity.Item> workTypeEntity = new TabItemEntity<>();
        workTypeEntity.setSelected(false);
        workTypeEntity.setT(null);
        workTypeEntity.setTabName(getString(R.string.common_all));
        workTypeTabs.add(workTypeEntity);

    }

    /**
     * The "all city" tab has no payload, so selecting it yields areaId null.
     */
    private void resetAreaTabs() {
        areaTabs.clear();
        TabItemEntity<AreaEntity> area = new TabItemEntity<>();
        area.setTabName(getString(R.string.common_all_city));
        areaTabs.add(area);
    }

    /**
     * Must run before any list loads, because the response and event handlers notify these
     * adapters.
     */
    private void initTabsAndPopups() {
        tab_supervisor_order.getLeftText().setText(R.string.common_district);
        tab_supervisor_order.getRightText().setText(R.string.supervisor_work_type_tab);
        areaAdapter = new TabAdapter<>(this, areaTabs);
        workTypeAdapter = new TabAdapter<>(this, workTypeTabs);

        areaPopup = new TabPopupWindow(this, areaAdapter);
        workTypePopup = new TabPopupWindow(this, workTypeAdapter);

        // Picking a tab only dismisses the popup. The dismiss listener does the filtering, so an
        // outside tap and a selection take the same path.
        areaAdapter.setOnTabSelectedListener(new TabAdapter.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItemEntity selectedItem) {
                areaPopup.dismiss();
            }
        });
        workTypeAdapter.setOnTabSelectedListener(new TabAdapter.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItemEntity selectedItem) {
                workTypePopup.dismiss();
            }
        });

        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDismiss() {
                // 区域筛选弹出窗关闭事件
                TabItemEntity<AreaEntity> selectedAreaEntity = getSelectedArea();
                // Example: old id "12", then the "all city" tab is chosen, so areaId becomes null;
                // the values differ, so changeCity(null) runs.
                String oldAreaId = areaId;
                if (selectedAreaEntity != null && selectedAreaEntity.getT() != null) {
                    areaId = selectedAreaEntity.getT().getId();
                } else {
                    areaId = null;
                }
                if (!TextUtils.equals(oldAreaId, areaId)) {
                    listFragment.changeCity(areaId);
                }
                // 区域标题的恢复
                if (selectedAreaEntity != null) {
                    tab_supervisor_order.getLeftText().setText(selectedAreaEntity.getTabName());
                } else {
                    tab_supervisor_order.getLeftText().setText(getString(R.string.common_district));
                }
                // Called after every dismissal, whatever was chosen.
                tab_supervisor_order.reset();
            }
        });

        workTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDismiss() {
                // 工种筛选弹出窗关闭事件
                String oldWorkTypeId = workTypeId;
                TabItemEntity<InfoListResEntity.Item> selectedWorkType = getSelectedWorkType();
                if (selectedWorkType != null && selectedWorkType.getT() != null) {
                    // The item's id is turned into a string so it can be compared with
                    // TextUtils.equals and passed to the fragment.
                    workTypeId = String.valueOf(selectedWorkType.getT().getId());
                } else {
                    workTypeId = null;
                }
                if (!TextUtils.equals(oldWorkTypeId, workTypeId)) {
                    // Only called when the id changed, for example from null to "5".
                    listFragment.setWorkMaterId(workTypeId);
                }
                // 工种标题的恢复
                if (selectedWorkType != null) {
                    tab_supervisor_order.getRightText().setText(selectedWorkType.getTabName());
                } else {
                    tab_supervisor_order.getRightText().setText(
                            getString(R.string.supervisor_work_type_tab));
                }
                tab_supervisor_order.reset();
            }
        });
    }

    /**
     * Returns the first tab flagged as selected, or null when none is flagged.
     */
    private TabItemEntity<AreaEntity> getSelectedArea() {
        if (areaTabs != null) {
            for (TabItemEntity<AreaEntity> tab : areaTabs) {
                if (tab.isSelected()) {
                    return tab;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getSelectedArea, over the work-type tabs.
     */
    private TabItemEntity<InfoListResEntity.Item> getSelectedWorkType() {
        if (workTypeTabs != null) {
            for (TabItemEntity<InfoListResEntity.Item> tab : workTypeTabs) {
                if (tab.isSelected()) {
                    return tab;
                }
            }
        }
        return null;
    }

    private void initListFragment() {
        // Reuses a fragment already restored under the "ListFrag" tag, for example after
        // recreation, instead of creating a second one.
        listFragment = (SupervisorWorkerListFrag) getSupportFragmentManager().findFragmentByTag("ListFrag");
        if (listFragment == null) {
            listFragment = SupervisorWorkerListFrag.newInstance(true, String.valueOf(orderId));
        }
        // Applied to both reused and new fragments.
        listFragment.setPageSize(1000);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_supervisor_choose_work, listFragment, "ListFrag")
                .commit();
    }

    /**
     * Collects the user id of each entry returned by the fragment's getWorkerList, in list order.
     */
    private List<String> getSelectedWorkerIds() {
        List<String> workerIds = new ArrayList<>();
        List<WorkerListEntity> workerList = listFragment.getWorkerList();
        for (WorkerListEntity worker : workerList) {
            workerIds.add(worker.getUser_id());
        }
        return workerIds;
    }

    @Override
    public void onContentViewReady() {
        orderId = extras.getLong("orderId");
        // The fragment is attached first because the popup dismiss listeners call into it. The
        // popups are built before both requests because their callbacks notify the adapters.
        initListFragment();
        initTabsAndPopups();
        initIntent();
        requestWorkTypeList();
        loadSubCities();
        tv_supervisor_choose_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Builds the id list again on each call. When it is empty, only a hint toast is shown.
        if (getSelectedWorkerIds() != null && !getSelectedWorkerIds().isEmpty()) {
            //确定派工-拒绝理由框
            appointDialog = new RejectReasonDialog(this);
            // Ids are joined with commas, for example "7,9".
            appointDialog.setIds(TextFormatUtil.joinWithComma(getSelectedWorkerIds()));
            appointDialog.setOrderId(String.valueOf(orderId));
            appointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // If the dialog closes without success, the screen stays open so the
                    // supervisor can try again.
                    if (appointDialog.isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
            // Keeps a dialog that is already showing from being shown a second time.
            if (!appointDialog.isShowing()) {
                appointDialog.show();
            }
        } else {
            MainApp.getInstance().showToast(R.string.supervisor_appoint_empty_hint);
        }
    }

    private void requestWorkTypeList() {
        // The list comes back through onInfoEvent, not as a return value.
        InfoListCache.getInstance().fetchList(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoEvent(InfoListEvent event) {
        // Events of any other type are ignored.
        if (event.getType() == 3) {
            // Closes the loading view that onLeftTabClick may have shown.
            dismissLoadingDelayed();
            InfoListResEntity infoListResEntity = event.getInfoListResEntity();
            if (infoListResEntity != null && infoListResEntity.getStatus() == 1) {
                workTypeItems = infoListResEntity.getRows();
                // Resets the tabs to the "all" entry before appending. For example, four items
                // give five tabs.
                initViews();
                // 根据工种列表初始化工种标签
                if (workTypeItems != null) {
                    for (InfoListResEntity.Item workTypeItem : workTypeItems) {
                        TabItemEntity<InfoListResEntity.Item> workType =
                                new TabItemEntity<>();
                        workType.setTabName(workTypeItem.getItem_name());
                        workType.setT(workTypeItem);
                        workTypeTabs.add(workType);
                    }
                }
                workTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the worker list on each resume once the fragment exists.
        if (null != listFragment) {
            listFragment.autoRefresh();
        }
    }

    @Override
    public void onLeftTabClick(boolean isChecked) {
        // 工种筛选
        if (areaPopup.isShowing()) {
            areaPopup.dismiss();
        }
        // When work types are missing, this click only starts loading and does not open the popup.
        if (workTypeItems == null) {
            showUncancelableLoading(R.string.common_process_ing);
            requestWorkTypeList();
        } else {
            if (isChecked) {
                workTypePopup.showAsDropDown(tab_supervisor_order);
            } else {
                workTypePopup.dismiss();
            }
        }
    }

    @Override
    public void onRightTabClick(boolean isChecked) {
        // 区域筛选
        if (workTypePopup.isShowing()) {
            workTypePopup.dismiss();
        }
        // Unlike the left tab, the popup still opens while sub-cities load, and it fills in once
        // the response arrives.
        if (areas == null) {
            showUncancelableLoading(R.string.common_process_ing);
            loadSubCities();
        }
        if (isChecked) {
            areaPopup.showAsDropDown(tab_supervisor_order);
        } else {
            areaPopup.dismiss();
        }
    }
}
