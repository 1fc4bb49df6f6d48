/*
 * Hosts three repair lists, one per stage, in a pager tied to a tab bar, with a header button that
 * opens an address picker. initViews builds the tabs and then the pager, whose adapter hands out
 * three WorkRepairListFrag instances, created with types 1, 2 and 3 or reused from the child
 * fragment manager. Selecting a tab moves the pager, and swiping the pager moves the tab. Choosing
 * an address passes the city to all three lists and shows its name in the header.
 */
package com.landario.laobanmeng.services.worker.repair;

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

public class WorkRepairFrag extends BaseAddressFragment {
    @BindView(R.id.tab_work_repair)
    CommonTabLayout tab_work_repair;
    /**
     * Tab entities in pager order; their count must match getCount.
     */
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    @BindView(R.id.vp_work_repair)
    ViewPager vp_work_repair;
    private HeaderView headerView;
    /**
     * The three child lists are set by initViewPager and read by the pager adapter and
     * onAddressSelected.
     */
    private WorkRepairListFrag prepareFrag;
    private WorkRepairListFrag unpayFrag;
    private WorkRepairListFrag finishFrag;
    /**
     * The child fragment manager, fetched once and reused.
     */
    private FragmentManager fragmentManager;
    private WorkRepairPagerAdapter pagerAdapter;
    private AreaEntity area;

    public class WorkRepairPagerAdapter extends FragmentPagerAdapter {
        public WorkRepairPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments prepared in initViewPager rather than new ones; position 0
            // maps to prepare, 1 to unpaid, and any other position to finished.
            switch (position) {
                case 0:
                    return prepareFrag;
                case 1:
                    return unpayFrag;
                default:
                    return finishFrag;
            }
        }

        @Override
        public int getCount() {
            // Fixed at three to match the tabs built in initTabs.
            return 3;
        }
    }

    private void initTabs() {
        // Cleared first, so calling initTabs again does not add the three tabs twice.
        tabItems.clear();
        tabItems.add(new TabEntity(getActivity(), R.string.work_repair_status_prepare, R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.work_repair_status_unpay, R.mipmap.designer_main_tab_demand_selected, R.mipmap.designer_main_tab_demand_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.work_repair_status_finish, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tab_work_repair.setTabData(tabItems);
        tab_work_repair.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without the smooth scroll.
                vp_work_repair.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initViewPager() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        // Reuses children the child FragmentManager still holds, under the tags the pager adapter
        // gives them. Every instance gets a TabMessageListener bound to its tab index.
        prepareFrag = (WorkRepairListFrag) fragmentManager.findFragmentByTag("android:switcher:" + R.id.vp_work_repair + ":0");
        unpayFrag = (WorkRepairListFrag) fragmentManager.findFragmentByTag("android:switcher:" + R.id.vp_work_repair + ":1");
        finishFrag = (WorkRepairListFrag) fragmentManager.findFragmentByTag("android:switcher:" + R.id.vp_work_repair + ":2");
        if (prepareFrag == null) {
            prepareFrag = WorkRepairListFrag.newInstance(1);
        }
        prepareFrag.setPageTotalListener(new TabMessageListener(0, tab_work_repair));
        if (unpayFrag == null) {
            unpayFrag = WorkRepairListFrag.newInstance(2);
        }
        unpayFrag.setPageTotalListener(new TabMessageListener(1, tab_work_repair));
        if (finishFrag == null) {
            finishFrag = WorkRepairListFrag.newInstance(3);
        }
        finishFrag.setPageTotalListener(new TabMessageListener(2, tab_work_repair));

        // Built after all three fragments exist, because getItem returns these fields.
        pagerAdapter = new WorkRepairPagerAdapter(fragmentManager);

        vp_work_repair.setAdapter(pagerAdapter);
        vp_work_repair.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes.
                tab_work_repair.setCurrentTab(position);
            }
        });
        // A limit of 3 covers the two other pages, so all three lists stay created and keep their
        // state while switching.
        vp_work_repair.setOffscreenPageLimit(3);
    }

    private void setRightIcon(int icon) {
        // Puts the given arrow icon to the right of the header's right text.
        TextViewDrawableUtil.setRightDrawable(icon, getContext(), headerView.getRightText(), 5);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_work_repair);
        initTabs();
        initViewPager();

        super.initViews();
    }

    @Override
    protected void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity areaEntity) {
        // Only the city level of the selection is used: it goes to all three lists and its name to
        // the header, while province and areaEntity are ignored.
        area = city;
        prepareFrag.setArea(city);
        unpayFrag.setArea(city);
        finishFrag.setArea(city);
        headerView.setRightText(city.getArea_name());
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        headerView = new HeaderView(getActivity());
        headerView.setTitleText(R.string.work_repair_title);
        // Starts with the generic district label, gray text and a down arrow until a city is
        // chosen.
        headerView.setRightText(getString(R.string.common_district));
        headerView.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);

        headerView.getLeftImage().setVisibility(View.INVISIBLE);
        headerView.setHeaderActions(new HeaderView.HeaderActionListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // Ignored while the picker is open; otherwise the button turns green with an up
                // arrow, which onAddressPickerDismissed reverts.
                if (!isAddressPickerShowing()) {
                    setRightIcon(R.mipmap.icon_triangle_up_green);
                    headerView.setRightTextColor(getResources().getColor(R.color.txt_green));
                    showAddressPicker();
                }
            }
        });
        addHeaderView(headerView);
    }

    @Override
    protected void onAddressPickerDismissed() {
        // Restores the gray text and down arrow set in beforeInitViews.
        setRightIcon(R.mipmap.icon_triangle_down);
        headerView.setRightTextColor(getResources().getColor(R.color.txt_gray));
    }
}
