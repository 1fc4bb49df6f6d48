/*
 * Robolectric tests for the merchant's product management: the product grid, the product detail
 * screen with its popup menu, deleting, and editing name and price from either the grid or the
 * detail. setUp logs in and switches to the second tab. It then takes MerchantProductFrag from the
 * fragment manager and waits for its 4 products. The helpers open a cell, a detail screen or a
 * popup action on top of that. Grid positions follow the newest-first order noted on cell, so
 * position 1 is product 303.
 */
package com.landario.laobanmeng.services.shop;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ProductEntity;
import com.landario.laobanmeng.services.explore.ExplorePictureActivity;
import com.landario.laobanmeng.services.shop.manager.EditProductActivity;
import com.landario.laobanmeng.services.shop.manager.MerchantProductFrag;
import com.landario.laobanmeng.services.shop.manager.ProductInfoActivity;
import com.landario.laobanmeng.services.utils.CurrencyUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopProductTest {
    /**
     * Product grid fragment found in setUp. The tests read its data list and its rows.
     */
    private MerchantProductFrag grid;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        ShopMainActivity main = login(MERCHANT, ShopMainActivity.class);
        main.tab_main_vp.getChildAt(1).performClick();
        // Scans the activity's fragments and keeps the last MerchantProductFrag found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MerchantProductFrag) {
                grid = (MerchantProductFrag) f;
            }
        }
        // All 4 products must be loaded before any test reads cells.
        waitUntil(() -> grid.getDataList().size() == 4);
        // Idle time after loading, before the cells' views are read.
        idleFor(1000);
    }

    /** A product's cell (newest first: 304, 303, 302, 301). */
    private View cell(int position) {
        return row(grid.getRecyclerView(), position);
    }

    private ProductInfoActivity detail(int position) {
        // Clicking a cell's content area opens that product's detail.
        cell(position).findViewById(R.id.rl_item_content).performClick();
        ProductInfoActivity detail = next(ProductInfoActivity.class);
        // A filled-in spec label marks the detail's data as loaded.
        waitUntil(() -> !text(detail, R.id.tv_product_info_spec).isEmpty());
        return detail;
    }

    /** Taps the detail's menu and one of its popup's actions. */
    private static void popup(ProductInfoActivity detail, int action) {
        click(detail, R.id.iv_product_info_right);
        // The menu opens a PopupWindow. Robolectric's shadow application returns the latest one,
        // and the action is clicked inside its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
        idleFor(100);
    }

    @Test
    public void gridShowsProductsWithPricesAndRefreshesAfterADelete() {
        for (int i = 0; i < 4; i++) {
            ProductEntity product = grid.getDataList().get(i);
            View cell = cell(i);
            assertEquals(product.getName(), text(cell, R.id.tv_item_desc));
            // Each cell shows the sale price and the original price of the product's first spec,
            // both formatted by CurrencyUtil.
            assertEquals(CurrencyUtil.formatCurrency(product.getSpecs().get(0).getSale_price()), text(cell, R.id.tv_item_price_off));
            assertEquals(CurrencyUtil.formatCurrency(product.getSpecs().get(0).getOrigin_price()), text(cell, R.id.tv_item_price_old));
        }
        // Position 1 is product 303, the one the delete removes.
        ProductInfoActivity detail = detail(1);
        popup(detail, R.id.tv_item_del);
        // Confirms the delete in the dialog. The detail then finishes and the grid reloads with 3
        // products, none of them 303.
        dialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(detail::isFinishing);
        waitUntil(() -> grid.getDataList().size() == 3);
        assertTrue(grid.getDataList().stream().noneMatch(p -> p.getId() == 303));
    }

    @Test
    public void detailShowsBannerPricesSpecsAndShopAndOpensPicturesAndEdit() {
        // Position 3 is the oldest product, 301, whose fixture values are checked below.
        ProductInfoActivity detail = detail(3);
        assertEquals("实木复合地板", text(detail, R.id.tv_product_info_name));
        assertEquals("橡木色、胡桃色", text(detail, R.id.tv_product_info_spec));
        // Prices are compared through CurrencyUtil, so the test does not fix the currency format
        // itself.
        assertEquals(CurrencyUtil.formatCurrency("198.00"), text(detail, R.id.tv_product_info_price_now));
        assertEquals(CurrencyUtil.formatCurrency("268.00"), text(detail, R.id.tv_product_info_price_old));
        assertEquals("美家建材旗舰店", text(detail, R.id.tv_product_info_shop_name));
        assertTrue(text(detail, R.id.tv_product_info_shop_address).contains("天河路100号"));

        // The banner's first child holds its pages. Clicking the first page opens the picture
        // viewer with a list of the product's 3 images.
        ViewGroup pages = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.cb_product_info_cover)).getChildAt(0);
        pages.getChildAt(0).performClick();
        ExplorePictureActivity pictures = next(ExplorePictureActivity.class);
        assertEquals(3, pictures.getIntent().getStringArrayListExtra("list").size());

        // The popup's edit action opens the editor with the same product name.
        popup(detail, R.id.tv_item_edit);
        EditProductActivity edit = next(EditProductActivity.class);
        assertEquals("实木复合地板", text(edit, R.id.tv_edit_product_name));
    }

    /** Edits the name and price in place and saves. */
    private static void editAndSave(EditProductActivity edit, String name, String price) {
        // Tapping the name row must reveal the inline editor before any text is typed into it.
        click(edit, R.id.ll_edit_product_name);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.et_edit_product_name).getVisibility());
        type(edit, R.id.et_edit_product_name, name);
        // Each field is confirmed on its own; the header's save button comes last.
        click(edit, R.id.tv_edit_product_name_confirm);
        click(edit, R.id.ll_edit_product_price);
        type(edit, R.id.et_edit_product_price, price);
        click(edit, R.id.tv_edit_product_price_confirm);
        click(edit, R.id.fl_head_right);
        waitUntil(edit::isFinishing);
        // The save toast is read only after the editor has finished.
        assertEquals("商品已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editFromTheGridAndFromTheDetailIsSavedAndShown() {
        // The grid cell's edit icon opens the editor for the newest product, at position 0.
        cell(0).findViewById(R.id.iv_item_edit).performClick();
        EditProductActivity edit = next(EditProductActivity.class);
        // The editor must have loaded the product's name before it is changed.
        waitUntil(() -> !text(edit, R.id.tv_edit_product_name).isEmpty());
        editAndSave(edit, "防滑瓷砖", "88.00");
        // Once the grid reloads, position 0 shows the new name and the formatted new price.
        waitUntil(() -> "防滑瓷砖".equals(grid.getDataList().get(0).getName()));
        assertEquals(CurrencyUtil.formatCurrency("88.00"), text(cell(0), R.id.tv_item_price_off));

        // Editing from the detail refreshes the detail in place, so it must stay open and show the
        // new values.
        ProductInfoActivity detail = detail(2);
        popup(detail, R.id.tv_item_edit);
        editAndSave(next(EditProductActivity.class), "新款地板", "120.00");
        waitUntil(() -> "新款地板".equals(text(detail, R.id.tv_product_info_name)));
        assertEquals(CurrencyUtil.formatCurrency("120.00"), text(detail, R.id.tv_product_info_price_now));
        assertTrue(!detail.isFinishing());
    }
}
