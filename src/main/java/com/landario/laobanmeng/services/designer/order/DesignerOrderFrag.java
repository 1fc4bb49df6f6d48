/*
 * Hosts four designer order lists as swipeable pages under a tab bar, with a city picker in the
 * header. initViews sets the layout and wires up the pager before the base class finishes. The
 * adapter creates each DesignerOrderListFragment lazily, with list type 1 to 4, and keeps it in
 * one of four fields; instantiateItem refreshes those fields when the child manager restores a
 * page. The tabs and the pager drive each other, and a TabSyncListener for each page shows the
 * number that page reports as a badge on its tab. Picking an address passes the city to all four
 * lists and shows its name in the header.
 */
package com.landario.laobanmeng.services.designer.order;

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
import com.landario.laobanmeng.services.callback.PageCallback;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.entity.TabEntity;
import com.landario.laobanmeng.services.ui.BaseAddressFragment;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.TextViewDrawableUtil;

import java.util.ArrayList;

public class DesignerOrderFrag extends BaseAddressFragment {

    @BindView(R.id.tab_designer_order)
    CommonTabLayout tab_designer_order;
    @BindView(R.id.vp_designer_order)
    ViewPager vp_designer_order;

    private FragmentManager childFm;
    private OrderPagerAdapter pagerAdapter;
    /**
     * Rebuilt in setupTabs. The order of the entries must match the pager positions, because tab
     * index and page index are used interchangeably.
     */
    private ArrayList<CustomTabEntity> tabItems = new ArrayList<CustomTabEntity>();

    /**
     * Page fields for positions 0 to 3. They are filled by getItem or instantiateItem and read by
     * onAddressSelected.
     */
    private DesignerOrderListFragment fragTabOrder;
    private DesignerOrderListFragment fragTabDemand;
    private DesignerOrderListFragment fragTabUser;
    private DesignerOrderListFragment fragTabOther;
    private HeaderView header;

    private AreaEntity pickedCity;

    private void setupPager() {
        setupTabs();
        // The child fragment manager scopes the pages to this fragment, so they are saved and
        // restored together with it.
        childFm = getChildFragmentManager();
        pagerAdapter = new OrderPagerAdapter(childFm);
        vp_designer_order.setAdapter(pagerAdapter);
        vp_designer_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes; setupTabs wires the opposite
                // direction.
                tab_designer_order.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 4 keeps up to four pages alive on each side of the current one. With four
        // pages, none is ever destroyed for being off screen.
        vp_designer_order.setOffscreenPageLimit(4);
    }

    private void setupTabs() {
        tabItems.clear();
        tabItems.add(new TabEntity(getActivity(), R.string.designer_order_tab_1, R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.designer_order_tab_2, R.mipmap.designer_main_tab_demand_selected, R.mipmap.designer_main_tab_demand_unselected));
        tabItems.add(new TabEntity(getActivity(), R.string.designer_order_tab_3, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        // The fourth tab reuses the third tab's icons.
        tabItems.add(new TabEntity(getActivity(), R.string.designer_order_tab_4, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));
        tab_designer_order.setTabData(tabItems);
        tab_designer_order.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // false switches the page without the scroll animation. The page listener then
                // echoes the same index back to the tab bar.
                vp_designer_order.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Sets the right-side drawable of the header text, with a value of 5.
     */
    private void setRightIcon(int drawable) {
        TextViewDrawableUtil.setRightDrawable(drawable, getContext(), header.getRightText(), 5);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_designer_order);
        setupPager();
        super.initViews();
    }

    @Override
    protected void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity area) {
        // Every list receives the same city. The province and area arguments are not used here.
        pickedCity = city;
        fragTabOrder.setCityArea(city);
        fragTabDemand.setCityArea(city);
        fragTabUser.setCityArea(city);
        fragTabOther.setCityArea(city);
        // Replaces the default district label set in beforeInitViews with the city name.
        header.setRightText(city.getArea_name());
    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        header = new HeaderView(getActivity());
        header.setTitleText(R.string.designer_order_title);
        // INVISIBLE rather than GONE hides the back icon but keeps the space it takes up.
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
                // Taps are ignored while the picker is open. The green up arrow marks the open
                // state, and onAddressPickerDismissed restores the gray down arrow.
                if (!isAddressPickerShowing()) {
                    setRightIcon(R.mipmap.icon_triangle_up_green);
                    header.setRightTextColor(getResources().getColor(R.color.txt_green));
                    showAddressPicker();
                }
            }
        });
        addHeaderView(header);
    }

    @Override
    protected void onAddressPickerDismissed() {
        header.setRightTextColor(getResources().getColor(R.color.txt_gray));
        setRightIcon(R.mipmap.icon_triangle_down);
    }

    public class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f;
            switch (position) {
                case 0:
                    if (fragTabOrder == null) {
                        fragTabOrder = DesignerOrderListFragment.newInstance(1);
                        fragTabOrder.setPageTotalListener(new TabSyncListener(0));
                    }
                    f = fragTabOrder;
                    break;
                case 1:
                    if (fragTabDemand == null) {
                        fragTabDemand = DesignerOrderListFragment.newInstance(2);
                        fragTabDemand.setPageTotalListener(new TabSyncListener(1));
                    }
                    f = fragTabDemand;
                    break;
                case 2:
                    if (fragTabUser == null) {
                        fragTabUser = DesignerOrderListFragment.newInstance(3);
                        fragTabUser.setPageTotalListener(new TabSyncListener(2));
                    }
                    f = fragTabUser;
                    break;
                default:
                    if (fragTabOther == null) {
                        fragTabOther = DesignerOrderListFragment.newInstance(4);
                        fragTabOther.setPageTotalListener(new TabSyncListener(3));
                    }
                    f = fragTabOther;
                    break;
            }
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored child fragment is reused without getItem, so the fields are set here.
            DesignerOrderListFragment f = (DesignerOrderListFragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    fragTabOrder = f;
                    break;
                case 1:
                    fragTabDemand = f;
                    break;
                case 2:
                    fragTabUser = f;
                    break;
                default:
                    fragTabOther = f;
                    break;
            }
            // The listener is set again on every instantiate, so a restored page also gets one. On
            // a fresh page it replaces the listener that getItem attached.
            f.setPageTotalListener(new TabSyncListener(position));
            return f;
        }

        @Override
        public int getCount() {
            // Must equal the number of tab entries added in setupTabs.
            return 4;
        }
    }

    public class TabSyncListener implements PageCallback {

        /**
         * The tab that this page's count is shown on; the adapter passes in the page position.
         */
        private int tabIndex;

        public TabSyncListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onPageChanged(int pageIndex) {
            try {
                if (pageIndex != 0) {
                    tab_designer_order.showMsg(tabIndex, pageIndex);
                    tab_designer_order.setMsgMargin(tabIndex, -5.0F, 5.0F);
                } else {
                    tab_designer_order.hideMsg(tabIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
