/*
 * Hosts the shop's three main pages in a ViewPager driven by a tab bar. onCreate only inflates the
 * layout, and onContentViewReady builds the tabs, creates the order, product-manager and user
 * fragments, and attaches the pager adapter, which serves those fragments by position. Tab
 * selection and page swipes each update the other side, so the two stay in step.
 */
package com.landario.laobanmeng.services.shop;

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
import com.landario.laobanmeng.services.shop.manager.MerchantProductFrag;
import com.landario.laobanmeng.services.shop.order.ShopOrderFrag;
import com.landario.laobanmeng.services.shop.user.ShopUserFrag;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.EventBusActivity;

import java.util.ArrayList;

public class ShopMainActivity extends EventBusActivity {
    @BindView(R.id.vp_main)
    ViewPager vp_main;
    @BindView(R.id.tab_main_vp)
    CommonTabLayout tab_main_vp;

    /**
     * Three entries in page order; tab indices match the adapter positions 0 to 2.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private ShopOrderFrag orderFrag;
    private MerchantProductFrag managerFrag;
    private ShopUserFrag userFrag;

    private MainPagerAdapter pagerAdapter;

    private void initIntent() {

    }

    /**
     * The fragments must be assigned before the adapter is attached, since getItem returns these
     * fields and would hand back null otherwise.
     */
    private void initViews() {
        initTabs();

        orderFrag = new ShopOrderFrag();
        userFrag = new ShopUserFrag();
        managerFrag = new MerchantProductFrag();

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        vp_main.setAdapter(pagerAdapter);
    }

    private void initTabs() {
        tabEntities.add(new TabEntity(this, R.string.main_tab_order, R.mipmap.main_tab_order_selected, R.mipmap.main_tab_order_unselected));
        tabEntities.add(new TabEntity(this, R.string.merchant_main_tab_2, R.mipmap.merchant_main_tab_manager_seleccted, R.mipmap.merchant_main_tab_manager_unselected));
        tabEntities.add(new TabEntity(this, R.string.main_tab_user, R.mipmap.main_tab_user_selected, R.mipmap.main_tab_user_unselected));

        tab_main_vp.setTabData(tabEntities);
        // Starts on the order tab, matching the pager's initial item 0.
        tab_main_vp.setCurrentTab(0);

        tab_main_vp.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // false jumps straight to the page without a scroll animation.
                vp_main.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes back to the tab bar; a pager change made from a tab also lands
                // here and just reselects that tab.
                tab_main_vp.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * Initialisation runs here rather than in onCreate, which only sets the content view.
     */
    @Override
    public void onContentViewReady() {
        initIntent();
        initViews();
    }

    /**
     * Returns the activity's pre-built fragment instances, so each position always maps to the
     * same object.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = orderFrag;
                    break;
                case 1:
                    fragment = managerFrag;
                    break;
                default:
                    fragment = userFrag;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal the number of tab entries so every tab has a page.
            return 3;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_designer_main);
    }
}
