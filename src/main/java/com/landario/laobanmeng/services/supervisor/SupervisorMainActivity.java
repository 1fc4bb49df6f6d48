/*
 * Hosts three fragments, for orders, demands and the user page, in a ViewPager that is kept in
 * step with a tab bar. onCreate sets the layout, and onContentViewReady runs initViews. initViews
 * builds the tabs and creates the three fragments before it attaches the adapter, because getItem
 * returns those fields. Selecting a tab jumps the pager to that page, and swiping to a page
 * selects the matching tab. vp_main and tab_main_vp are assigned by
 * SupervisorMainActivityUnbinder, so they have to be bound before initViews runs.
 */
package com.landario.laobanmeng.services.supervisor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.TabEntity;
import com.landario.laobanmeng.services.supervisor.demand.SupervisorDemandFrag;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderFrag;
import com.landario.laobanmeng.services.supervisor.user.SupervisorUserFrag;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.EventBusActivity;

import java.util.ArrayList;

public class SupervisorMainActivity extends EventBusActivity {

    /**
     * Package-private so SupervisorMainActivityUnbinder in the same package can assign it; it is
     * set to null again on unbind.
     */
    @BindView(R.id.vp_main)
    ViewPager vp_main;
    @BindView(R.id.tab_main_vp)
    CommonTabLayout tab_main_vp;

    private MainPagerAdapter pagerAdapter;

    private SupervisorOrderFrag orderFrag;

    private SupervisorDemandFrag demandFrag;

    private SupervisorUserFrag userFrag;

    /**
     * Tab order must match MainPagerAdapter.getItem: index 0 is orders, 1 is demands and 2 is the
     * user page.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabs = new ArrayList<>();

    private void initIntent() {
    }

    /**
     * The fragments must exist before setAdapter is called, because getItem hands these fields
     * straight to the pager.
     */
    private void initViews() {
        initTabs();

        orderFrag = new SupervisorOrderFrag();
        userFrag = new SupervisorUserFrag();
        demandFrag = new SupervisorDemandFrag();

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        vp_main.setAdapter(pagerAdapter);
    }

    /**
     * Wires the link in both directions, from tab to page and from page to tab, so either control
     * can drive the other.
     */
    private void initTabs() {
        //添加Tab
        tabs.add(new TabEntity(this, R.string.supervisor_tab_1, R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
        tabs.add(new TabEntity(this, R.string.supervisor_tab_2, R.mipmap.supervisor_main_tab_demand_selected, R.mipmap.supervisor_main_tab_demand_unselected));
        tabs.add(new TabEntity(this, R.string.supervisor_tab_3, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tab_main_vp.setTabData(tabs);
        // Selects tab 0 to match the pager, which starts on page 0.
        tab_main_vp.setCurrentTab(0);
        tab_main_vp.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps to the page without a scroll animation; the pager's
                // onPageSelected then sets this same tab again.
                vp_main.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes between pages instead of tapping
                // a tab.
                tab_main_vp.setCurrentTab(position);
            }
        });
    }

    @Override
    public void onContentViewReady() {
        initIntent();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binder requires both vp_main and tab_main_vp to exist in this layout.
        setContentView(R.layout.act_designer_main);
    }

    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment frag;

            switch (position) {
                case 0:
                    frag = orderFrag;
                    break;
                case 1:
                    frag = demandFrag;
                    break;
                default:
                    frag = userFrag;
            }

            return frag;
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match the three tabs added in initTabs.
            return 3;
        }
    }
}
