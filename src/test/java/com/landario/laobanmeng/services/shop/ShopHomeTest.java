/*
 * Robolectric test that logs in as the merchant and checks that ShopMainActivity's three bottom
 * tabs and its ViewPager stay in step. Clicking a tab must move the pager, and the adapter and
 * fragment manager must show that page's fragment. Moving the pager in turn must select the
 * matching tab.
 */
package com.landario.laobanmeng.services.shop;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.shop.manager.MerchantProductFrag;
import com.landario.laobanmeng.services.shop.order.ShopOrderFrag;
import com.landario.laobanmeng.services.shop.user.ShopUserFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {
    @Rule public final App app = new App();

    @Test
    public void tabsAndPagerSwitchTheShopFragments() {
        ShopMainActivity main = login(MERCHANT, ShopMainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_main);
        Class<?>[] pages = {ShopOrderFrag.class, MerchantProductFrag.class, ShopUserFrag.class};
        // Goes from the last tab down, so every click asks the pager for a page other than the one
        // it just showed.
        for (int i = 2; i >= 0; i--) {
            // A final copy of i is needed because the lambda below cannot capture the changing
            // loop variable.
            final int page = i;
            main.tab_main_vp.getChildAt(i).performClick();
            idleFor(100);
            assertEquals(i, pager.getCurrentItem());
            // The adapter's page order must match the tab order, so the item at index i is the
            // fragment class expected for tab i.
            assertTrue(pages[i].isInstance(((ShopMainActivity.MainPagerAdapter) pager.getAdapter()).getItem(i)));
            assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> pages[page].isInstance(f) && f.isVisible()));
        }
        // Checks the reverse direction without animation: moving the pager to page 1 must mark tab
        // 1 as selected.
        pager.setCurrentItem(1, false);
        idleFor(100);
        assertTrue(main.tab_main_vp.getChildAt(1).isSelected());
    }
}
