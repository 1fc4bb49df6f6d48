/*
 * Hosts the worker's four main screens in a ViewPager paired with a CommonTabLayout. Once the base
 * class reports the content view ready, setupTabs fills four tab entries and wires two listeners.
 * Selecting a tab moves the pager, and swiping the pager moves the tab highlight. initViews then
 * attaches TabPagerAdapter, which builds each fragment lazily and caches it in a field. The tab
 * entries, getCount and the switch cases in getItem must stay at four together.
 */
package com.landario.laobanmeng.services.worker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.TabEntity;
import com.landario.laobanmeng.services.ui.EventBusActivity;
import com.landario.laobanmeng.services.worker.demand.WorkDemandFrag;
import com.landario.laobanmeng.services.worker.order.WorkOrderFrag;
import com.landario.laobanmeng.services.worker.repair.WorkRepairFrag;
import com.landario.laobanmeng.services.worker.user.WorkUserFrag;

import java.util.ArrayList;

/**
 * 主tab切换集成
 */

public class WorkerMainActivity extends EventBusActivity {
    /**
     * Both views are assigned by WorkerMainActivityUnbinder and set back to null by its unbind, so
     * they are usable only while bound.
     */
    @BindView(R.id.vp_main)
    ViewPager vp_main;
    @BindView(R.id.tab_main_vp)
    CommonTabLayout tab_main_vp;
    /**
     * Holds the entries passed to setTabData; their order fixes which page each tab index selects.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Fragment caches, filled on first request in TabPagerAdapter.getItem and reused afterwards.
     */
    private WorkOrderFrag orderFrag;
    private WorkDemandFrag demandFrag;
    private WorkRepairFrag repairFrag;
    private WorkUserFrag userFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain vp_main and tab_main_vp, or the required-view lookups in
        // WorkerMainActivityUnbinder fail.
        setContentView(R.layout.act_designer_main);
    }

    @Override
    public void onContentViewReady() {
        initIntent();
        initViews();
    }

    private void initIntent() {

    }

    private void initViews() {
        // Tabs and listeners are set up before the adapter is attached; the tab is already at
        // index 0, matching the pager's first page.
        setupTabs();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        vp_main.setAdapter(pagerAdapter);
    }

    private void setupTabs() {
        // Entry i must describe page i of TabPagerAdapter: for example, index 2 is the repair tab
        // and getItem(2) returns WorkRepairFrag.
        tabEntities.add(new TabEntity(this, R.string.main_tab_order,
                R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
        tabEntities.add(new TabEntity(this, R.string.work_main_tab_2,
                R.mipmap.worker_main_tab_demand_selected, R.mipmap.worker_main_tab_demand_unselected));
        tabEntities.add(new TabEntity(this, R.string.work_main_tab_3,
                R.mipmap.worker_main_tab_repair_selected, R.mipmap.worker_main_tab_repair_unselected));
        tabEntities.add(new TabEntity(this, R.string.main_tab_user,
                R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));

        tab_main_vp.setTabData(tabEntities);
        tab_main_vp.setCurrentTab(0);
        tab_main_vp.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Passing false jumps straight to the page without the swipe animation; the
                // onPageSelected that follows keeps the tab at the same index.
                vp_main.setCurrentItem(i, false);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight in step when the user swipes between pages.
                tab_main_vp.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With four pages, at most three lie to either side, so a limit of 4 keeps every fragment
        // alive and switching tabs never recreates one.
        vp_main.setOffscreenPageLimit(4);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for that position is attached yet.
         * Each case creates its fragment once and then reuses the field, and any position of 3 or
         * more falls to default and gets WorkUserFrag.
         */
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (orderFrag == null) {
                        orderFrag = new WorkOrderFrag();
                    }
                    fragment = orderFrag;
                    break;
                case 1:
                    if (demandFrag == null) {
                        demandFrag = new WorkDemandFrag();
                    }
                    fragment = demandFrag;
                    break;
                case 2:
                    if (repairFrag == null) {
                        repairFrag = new WorkRepairFrag();
                    }
                    fragment = repairFrag;
                    break;
                default:
                    if (userFrag == null) {
                        userFrag = new WorkUserFrag();
                    }
                    fragment = userFrag;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal the four tab entries, or tab indices and pages fall out of step.
            return 4;
        }
    }
}
