/*
 * Hosts four order-list pages in a ViewPager that stays in step with a CommonTabLayout in both
 * directions. Page i is a WorkOrderListFrag of type i+1, and each page gets a TabMessageListener
 * for its position and the tab layout. After the fragment is recreated, the pages the pager
 * restored are found by tag and reused; otherwise getItem creates them lazily. The header's right
 * text opens an address picker, and the chosen city is passed to all four pages.
 */
package com.landario.laobanmeng.services.worker.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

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

public class WorkOrderFrag extends BaseAddressFragment {
    @BindView(R.id.tab_work_order)
    CommonTabLayout tab_work_order;
    @BindView(R.id.vp_work_order)
    ViewPager vp_work_order;
    private WorkOrderFrag.WorkOrderPagerAdapter pagerAdapter;
    private HeaderView headerView;
    /**
     * The last city picked in onAddressSelected.
     */
    private AreaEntity area;
    /**
     * initTabs clears this list before filling it, so a repeated call does not duplicate tabs.
     */
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /**
     * Filled by findRestoredFrag or lazily by getItem. onAddressSelected calls all four pages, so
     * each must be set by then.
     */
    private WorkOrderListFrag firstFrag;
    private WorkOrderListFrag secondFrag;
    private WorkOrderListFrag thirdFrag;
    private WorkOrderListFrag fourthFrag;

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void initViews() {
        // The layout is set first because initViewPager and initTabs use its pager and tab views.
        // The base initViews runs last.
        setContentLayout(R.layout.frag_work_order);
        initViewPager();
        initTabs();
        super.initViews();
    }

    @Override
    protected void onAddressPickerDismissed() {
        // Restores the collapsed header look that onRightClick changed.
        setRightIcon(R.mipmap.icon_triangle_down);
        headerView.setRightTextColor(getResources().getColor(R.color.txt_gray));
    }

    @Override
    protected void onAddressSelected(ProvinceEntity p, CityEntity c, AreaEntity a) {
        // Only the city level is used; the district argument a is ignored.
        area = c;
        headerView.setRightText(c.getArea_name());
        // Each page receives the new city, whether or not it is showing.
        firstFrag.onAreaChanged(c);
        secondFrag.onAreaChanged(c);
        thirdFrag.onAreaChanged(c);
        fourthFrag.onAreaChanged(c);
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        headerView = new HeaderView(getActivity());
        headerView.getLeftImage().setVisibility(View.INVISIBLE);
        headerView.setRightText(R.string.common_district);
        headerView.setTitleText(R.string.work_order_title);
        headerView.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);
        headerView.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                if (!isAddressPickerShowing()) {
                    setRightIcon(R.mipmap.icon_triangle_up_green);
                    headerView.setRightTextColor(getResources().getColor(R.color.txt_green));
                    showAddressPicker();
                }
            }
        });
        addHeaderView(headerView);
    }

    private void initTabs() {
        tabItems.clear();
        // Tabs are added in pager order, so tab position i selects page i.
        tabItems.add(new TabEntity(getActivity(), R.string.work_order_tab_1, R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.work_order_tab_2, R.mipmap.designer_main_tab_demand_selected, R.mipmap.designer_main_tab_demand_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.work_order_tab_3, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.work_order_tab_4, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tab_work_order.setTabData(tabItems);
        tab_work_order.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without the smooth-scroll animation.
                vp_work_order.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Puts a badge with count 3 on the tab at position 2 during setup.
        tab_work_order.showMsg(2, 3);
    }

    private void initViewPager() {
        // After a recreation the pager reuses the fragments it restored (getItem is not called for
        // them), so the fields are taken from their tags.
        firstFrag = findRestoredFrag(0);
        secondFrag = findRestoredFrag(1);
        thirdFrag = findRestoredFrag(2);
        fourthFrag = findRestoredFrag(3);
        // The adapter is created after the restored pages are looked up, so getItem finds the
        // fields already filled.
        pagerAdapter = new WorkOrderPagerAdapter(getChildFragmentManager());
        vp_work_order.setAdapter(pagerAdapter);
        vp_work_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the tab; tab taps update the pager in initTabs.
                tab_work_order.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // With four pages, a limit of 4 covers every other page, so no page is destroyed while
        // swiping.
        vp_work_order.setOffscreenPageLimit(4);
    }

    private WorkOrderListFrag findRestoredFrag(int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + item id, and
        // the item id defaults to the position. So position 2 looks for
        // "android:switcher:<vp_work_order id>:2".
        WorkOrderListFrag frag = (WorkOrderListFrag) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_work_order + ":" + position);
        if (frag != null) {
            // A restored page gets a new listener tied to the current tab layout instance.
            frag.setPageTotalListener(new TabMessageListener(position, tab_work_order));
        }
        return frag;
    }

    private void setRightIcon(int resId) {
        TextViewDrawableUtil.setRightDrawable(resId, getContext(), headerView.getRightText(), 5);
    }

    public class WorkOrderPagerAdapter extends FragmentPagerAdapter {
        public WorkOrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position creates its page once, with type position + 1, caches it in its field
            // and returns the cached page after that.
            Fragment frag = null;
            switch (position) {
                case 0:
                    if (firstFrag == null) {
                        firstFrag = WorkOrderListFrag.newInstance(1);
                        firstFrag.setPageTotalListener(new TabMessageListener(position, tab_work_order));
                    }
                    frag = firstFrag;
                    break;
                case 1:
                    if (secondFrag == null) {
                        secondFrag = WorkOrderListFrag.newInstance(2);
                        secondFrag.setPageTotalListener(new TabMessageListener(position, tab_work_order));
                    }
                    frag = secondFrag;
                    break;
                case 2:
                    if (thirdFrag == null) {
                        thirdFrag = WorkOrderListFrag.newInstance(3);
                        thirdFrag.setPageTotalListener(new TabMessageListener(position, tab_work_order));
                    }
                    frag = thirdFrag;
                    break;
                // getCount is 4, so default only handles position 3.
                default:
                    if (fourthFrag == null) {
                        fourthFrag = WorkOrderListFrag.newInstance(4);
                        fourthFrag.setPageTotalListener(new TabMessageListener(position, tab_work_order));
                    }
                    frag = fourthFrag;
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
