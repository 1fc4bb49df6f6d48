/*
 * Hosts the order tabs: a four-tab CommonTabLayout above a ViewPager whose pages are
 * ShopOrderListFragment instances for indices 0 to 3. The header is added before the views are
 * built. initViews then sets the layout, and bindBaseViews fills the tabs and attaches the pager
 * adapter on the child fragment manager. Two listeners keep the tabs and pager in step: selecting
 * a tab moves the pager, and selecting a page moves the tab.
 */
package com.landario.laobanmeng.services.shop.order;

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
import com.landario.laobanmeng.services.entity.TabEntity;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.view.HeaderView;

import java.util.ArrayList;

public class ShopOrderFrag extends BaseFragment {

    private HeaderView header;

    @BindView(R.id.tab_merchant_order)
    CommonTabLayout tab_merchant_order;
    @BindView(R.id.vp_merchant_order)
    ViewPager vp_merchant_order;

    private ShopOrderFrag.OrderPagerAdapter pagerAdapter;

    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();

    /**
     * The pages live inside this fragment, so they are managed by its child fragment manager.
     */
    private FragmentManager childManager;

    /**
     * Fragment适配器
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the four tabs added in initTabs; a page without a tab, or a tab without a
            // page, would put the two out of step.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is created on first request, with its position as the list index,
            // and kept in a field so the same instance is returned afterwards.
            Fragment frag = null;
            switch (position) {
                case 0:
                    if (null == firstFrag) {
                        firstFrag = ShopOrderListFragment.newInstance(0);
                    }
                    frag = firstFrag;
                    break;
                case 1:
                    if (null == secondFrag) {
                        secondFrag = ShopOrderListFragment.newInstance(1);
                    }
                    frag = secondFrag;
                    break;
                case 2:
                    if (null == thirdFrag) {
                        thirdFrag = ShopOrderListFragment.newInstance(2);
                    }
                    frag = thirdFrag;
                    break;
                case 3:
                    if (null==fourthFrag){
                        fourthFrag=ShopOrderListFragment.newInstance(3);
                    }
                    frag=fourthFrag;
                    break;
                default:
                    // Positions outside 0 to 3 get firstFrag; with getCount returning 4, the pager
                    // does not ask for them.
                    frag = firstFrag;
                    break;
            }
            return frag;
        }
    }

    private ShopOrderListFragment firstFrag;
    private ShopOrderListFragment secondFrag;
    private ShopOrderListFragment thirdFrag;
    private ShopOrderListFragment fourthFrag;

    private void initTabs() {

        // Clearing first keeps a repeated call from adding the tabs twice.
        tabItems.clear();
        tabItems.add(new TabEntity(getActivity(), R.string.merchant_order_tab_1,
                R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.merchant_order_tab_2,
                R.mipmap.designer_main_tab_demand_selected,R.mipmap.designer_main_tab_demand_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.merchant_order_tab_3,
                R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.merchant_order_tab_4,
                R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tab_merchant_order.setTabData(tabItems);
        tab_merchant_order.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false switches pages without the smooth scroll animation.
                vp_merchant_order.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_merchant_order);
        // bindBaseViews runs after setContentLayout so the tab and pager views are already in
        // place.
        bindBaseViews();
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        header = new HeaderView(getActivity());
        header.setTitleText(R.string.main_tab_order);
        // INVISIBLE hides the back icon but keeps its space in the header.
        header.getLeftImage().setVisibility(View.INVISIBLE);
        addHeaderView(header);
    }

    /* 基础资源绑定 */
    private void bindBaseViews() {
        initTabs();

        childManager = getChildFragmentManager();

        /* 设置适配器 */
        pagerAdapter = new ShopOrderFrag.OrderPagerAdapter(childManager);
        vp_merchant_order.setAdapter(pagerAdapter);
        vp_merchant_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in line with a page reached by swiping.
                tab_merchant_order.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
