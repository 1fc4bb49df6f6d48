/*
 * Shows supervisor orders split across four status tabs, with a district picker in the header that
 * filters all of them. The tab strip and the ViewPager mirror each other: picking a tab moves the
 * pager without animation, and swiping to a page selects the matching tab, so tab index and page
 * index must stay equal. The inner adapter builds the four child pages lazily and stores them in
 * the outer fields, each with a TabMessageListener bound to its tab position. When a district is
 * picked, the city is pushed to all four pages and shown as the header's right text.
 */
package com.landario.laobanmeng.services.supervisor.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.entity.TabEntity;
import com.landario.laobanmeng.services.listenerImpl.TabMessageListener;
import com.landario.laobanmeng.services.ui.BaseAddressFragment;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import java.util.ArrayList;

public class SupervisorOrderFrag extends BaseAddressFragment {

    /**
     * Rebuilt by initTabs. Its order (prepare, before, ing, finish) must match the adapter's
     * positions 0 to 3.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Set by the adapter's getItem and instantiateItem. onAddressSelected calls all four, so each
     * must be set before a district can be picked.
     */
    private SupervisorOrderFragment prepareFrag;
    private SupervisorOrderFragment beforeFrag;
    private SupervisorOrderFragment ingFrag;
    private SupervisorOrderFragment finishFrag;
    private SupervisorOrderPagerAdapter pagerAdapter;
    private FragmentManager childFragmentManager;
    private HeaderView header;
    /**
     * Written in onAddressSelected and not read anywhere else in this class.
     */
    private AreaEntity area;

    @BindView(R.id.tab_supervisor_order)
    CommonTabLayout tab_supervisor_order;
    @BindView(R.id.vp_supervisor_order)
    ViewPager vp_supervisor_order;

    private void initTabs() {
        // Cleared first so a repeated call does not append a second set of four tabs.
        tabEntities.clear();
        tabEntities.add(new TabEntity(getActivity(), R.string.supervisor_order_status_prepare, R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
        tabEntities.add(new TabEntity(getActivity(), R.string.supervisor_order_status_before, R.mipmap.designer_main_tab_demand_selected, R.mipmap.designer_main_tab_demand_unselected));
        tabEntities.add(new TabEntity(getActivity(), R.string.supervisor_order_status_ing, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tabEntities.add(new TabEntity(getActivity(), R.string.supervisor_order_status_finish, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tab_supervisor_order.setTabData(tabEntities);
        tab_supervisor_order.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false skips the smooth scroll. onPageSelected then sets the tab strip to
                // the same index.
                vp_supervisor_order.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initViewPager() {
        childFragmentManager = getChildFragmentManager();
        pagerAdapter = new SupervisorOrderPagerAdapter(childFragmentManager);
        vp_supervisor_order.setAdapter(pagerAdapter);
        vp_supervisor_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tab_supervisor_order.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With four pages and a limit of 4, every page stays alive. All four fragment fields are
        // therefore filled once the pager lays out, and pages keep their state while the user
        // swipes.
        vp_supervisor_order.setOffscreenPageLimit(4);
    }


    /**
     * Sets resId as the right-hand drawable of the header's right text. It needs header, which
     * beforeInitViews creates.
     */
    private void setRightIcon(int resId) {
        TextViewDrawableUtil.setRightDrawable(resId, getContext(), header.getRightText(), 5);
    }


    @Override
    public void initViews() {
        super.initViews();
        // The layout is set before the two init calls, which both use the tab and pager views.
        setContentLayout(R.layout.frag_supervisor_order);
        initTabs();
        initViewPager();
    }


    @Override
    protected void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity selectedArea) {
        // The city, not selectedArea, is stored and sent to every page. Even when a district is
        // chosen, the pages filter by its parent city and the header shows the city's name.
        area = city;

        prepareFrag.changeArea(city);
        beforeFrag.changeArea(city);
        ingFrag.changeArea(city);
        finishFrag.changeArea(city);
        header.setRightText(city.getArea_name());
    }

    @Override
    protected void onAddressPickerDismissed() {
        // Undoes the green text and up arrow that onRightClick applies when it opens the picker.
        header.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        header = new HeaderView(getActivity());
        header.setTitleText(R.string.supervisor_order_title);
        // INVISIBLE keeps the image's space in the layout, so the title stays where it would be
        // with a back button.
        header.getLeftImage().setVisibility(View.INVISIBLE);
        header.setRightText(R.string.common_district);
        header.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);
        header.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // The picker opens only when it is not already showing.
                if (!isAddressPickerShowing()) {
                    setRightIcon(R.mipmap.icon_triangle_up_green);
                    header.setRightTextColor(getResources().getColor(R.color.txt_green));
                    showAddressPicker();
                }
            }
        });
        addHeaderView(header);
    }


    /**
     * FragmentPagerAdapter keeps the pages it creates in the child FragmentManager. It calls
     * getItem only for a position it cannot find there.
     */
    public class SupervisorOrderPagerAdapter extends FragmentPagerAdapter {
        public SupervisorOrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position p maps to status p+1 through newInstance, so 0 gives 1 and 3 gives 4. Any
            // position from 3 up falls to the finish page.
            switch (position) {
                case 0:
                    if (prepareFrag == null) {
                        prepareFrag = SupervisorOrderFragment.newInstance(1);
                        prepareFrag.setPageTotalListener(new TabMessageListener(position, tab_supervisor_order));
                    }
                    return prepareFrag;
                case 1:
                    if (beforeFrag == null) {
                        beforeFrag = SupervisorOrderFragment.newInstance(2);
                        beforeFrag.setPageTotalListener(new TabMessageListener(position, tab_supervisor_order));
                    }
                    return beforeFrag;
                case 2:
                    if (ingFrag == null) {
                        ingFrag = SupervisorOrderFragment.newInstance(3);
                        ingFrag.setPageTotalListener(new TabMessageListener(position, tab_supervisor_order));
                    }
                    return ingFrag;
                default:
                    if (finishFrag == null) {
                        finishFrag = SupervisorOrderFragment.newInstance(4);
                        finishFrag.setPageTotalListener(new TabMessageListener(position, tab_supervisor_order));
                    }
                    return finishFrag;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored pages skip getItem, so the outer fields are taken from the page actually used.
            SupervisorOrderFragment frag = (SupervisorOrderFragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    prepareFrag = frag;
                    break;
                case 1:
                    beforeFrag = frag;
                    break;
                case 2:
                    ingFrag = frag;
                    break;
                default:
                    finishFrag = frag;
                    break;
            }
            // Set again on every instantiation, so pages restored without getItem still report
            // their totals to their own tab.
            frag.setPageTotalListener(new TabMessageListener(position, tab_supervisor_order));
            return frag;
        }

        @Override
        public int getCount() {
            // Fixed at four to match tabEntities and the switch cases.
            return 4;
        }
    }
}
