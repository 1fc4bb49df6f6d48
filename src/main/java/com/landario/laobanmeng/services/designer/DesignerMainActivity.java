/*
 * Hosts the designer's three main pages (orders, demands and user center) in a ViewPager with a
 * bottom CommonTabLayout. When the content view is ready, initIntent builds the fragments and the
 * pager adapter, then calls initViews to add the tabs. A tab tap moves the pager, and a page
 * change moves the tab, so both stay on the same index. The fragment list, the adapter's switch
 * and the tab entries all use the same order.
 */
package com.landario.laobanmeng.services.designer;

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
import com.landario.laobanmeng.services.designer.demand.DesignerDemandFrag;
import com.landario.laobanmeng.services.designer.order.DesignerOrderFrag;
import com.landario.laobanmeng.services.designer.user.DesignerUserCenterFrag;
import com.landario.laobanmeng.services.entity.TabEntity;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.EventBusActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计师主页
 */
public class DesignerMainActivity extends EventBusActivity {

    @BindView(R.id.vp_main)
    ViewPager vp_main;


    @BindView(R.id.tab_main_vp)
    CommonTabLayout tab_main_vp;//底部导航栏


    /**
     * Tab entries in page order; each entry's index must match the fragment at the same pager
     * position.
     */
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<CustomTabEntity>();

    private DesignerOrderFrag orderFragment;
    private DesignerDemandFrag demandFragment;
    private DesignerUserCenterFrag userCenterFragment;
    /**
     * The order of this list sets the pager positions: 0 is orders, 1 is demands and 2 is the user
     * center.
     */
    private List<Fragment> fragments;


    /**
     * Builds the pages and attaches the adapter. It uses vp_main, so the views must already be
     * bound when it runs.
     */
    private void initIntent() {

        orderFragment = new DesignerOrderFrag();
        demandFragment = new DesignerDemandFrag();
        userCenterFragment = new DesignerUserCenterFrag();


        fragments = new ArrayList<>();
        fragments.add(orderFragment);
        fragments.add(demandFragment);
        fragments.add(userCenterFragment);


        /**viewpager初始化**/
        vp_main.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // With three pages, a limit of 3 keeps every page within range, so no fragment is detached
        // when the user switches tabs.
        vp_main.setOffscreenPageLimit(3);

        initViews();

    }


    private void initViews() {

        tabItems.add(new TabEntity(this, R.string.main_tab_order, R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
        tabItems.add(new TabEntity(this, R.string.designer_main_tab_2, R.mipmap.designer_main_tab_demand_selected, R.mipmap.designer_main_tab_demand_unselected));
        tabItems.add(new TabEntity(this, R.string.main_tab_user, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tab_main_vp.setTabData(tabItems);
        tab_main_vp.setCurrentTab(0);//设置默认选中
        tab_main_vp.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps straight to the page without smooth scrolling across the
                // pages in between.
                vp_main.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }

        });
        /**viewpager监听**/
        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes between pages.
                tab_main_vp.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });


    }


    @Override
    public void onContentViewReady() {
        initIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_designer_main);
    }


    /**
     * 内容适配器
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * Only the list's size is used, by getCount; getItem returns the activity's fragment
         * fields instead.
         */
        private List<Fragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        /**
         * Picks the fragment by position from the activity's fields, not from the list, and any
         * position above 1 gets the user center. The case order must stay in line with the list
         * and tab order.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = orderFragment;
                    break;
                case 1:
                    fragment = demandFragment;
                    break;
                default:
                    fragment = userCenterFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages; the list built in initIntent holds three.
            return fragments == null ? 0 : fragments.size();
        }


    }


}
