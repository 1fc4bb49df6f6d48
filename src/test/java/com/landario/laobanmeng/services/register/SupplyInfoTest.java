/*
 * Exercises SupplyInfoActivity, the form a logged-in user without supplier info is sent to, with
 * identity fields, a city picker and photo slots. fillForm logs in, fills the fields and the first
 * n photo slots in PHOTOS order, each through pickPhoto. Merchant and worker finish after the
 * identity page. Designer and supervisor go on through software, category and style chip pages and
 * a case page, and the test then reads back the stored id|name lists. Storage write permission is
 * granted before each test for the photo picking.
 */
package com.landario.laobanmeng.services.register;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.shop.ShopMainActivity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.worker.WorkerMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SupplyInfoTest {
    /**
     * Photo slots in the order fillForm fills them: front, back and held ID, then the two
     * certification photos.
     */
    private static final int[] PHOTOS = {R.id.iv_supply_info_face_id, R.id.iv_supply_info_back_id, R.id.iv_supply_info_hold_id,
            R.id.iv_supply_info_face_certification, R.id.iv_supply_info_back_certification};

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The photo dialog's "local" choice; the gallery hands back a picture file, which the app uploads. */
    private static void pickPhoto(Activity host) throws Exception {
        // settle lets the upload that the pick starts finish before the next slot is tapped.
        pickLocal(host, picture(3));
        settle();
    }

    /** Logs in as a user without supplier info and fills the identity form with the given number of photos. */
    private static SupplyInfoActivity fillForm(String phone, int photos) throws Exception {
        SupplyInfoActivity supply = login(phone, SupplyInfoActivity.class);
        type(supply, R.id.et_supply_info_name, "王五");
        type(supply, R.id.et_supply_info_id, "440106199001010011");
        type(supply, R.id.et_supply_info_contact, "13700000041");
        type(supply, R.id.et_supply_info_door, "中山路1号");
        // Confirms the picker's default choice, after which the city label must be non-empty.
        openDialog(supply, R.id.ll_supply_info_city).findViewById(R.id.tv_picker_ok).performClick();
        assertFalse(text(supply, R.id.tv_supply_info_city).isEmpty());
        for (int i = 0; i < photos; i++) {
            click(supply, PHOTOS[i]);
            pickPhoto(supply);
        }
        return supply;
    }

    /** Merchant and worker: the form goes to the stand-in and the role's main screen opens, then also at a later start. */
    @Test
    public void merchantAndWorkerComplete() throws Exception {
        // Each case lists the phone, the number of photos and the main activity; the merchant
        // fills all five slots, the new worker three.
        Object[][] cases = {{"13800000012", 5, ShopMainActivity.class}, {NEW_WORKER, 3, WorkerMainActivity.class}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> main = (Class<? extends Activity>) c[2];
            SupplyInfoActivity supply = fillForm((String) c[0], (int) c[1]);
            // Workers also need a worker type from a picker and a headcount.
            if (main == WorkerMainActivity.class) {
                openDialog(supply, R.id.ll_supply_info_worker_type).findViewById(R.id.tv_picker_ok).performClick();
                type(supply, R.id.et_supply_info_wroker_num, "4");
            }
            click(supply, R.id.tv_supply_info_next);
            next(main);
            // restart and startApp relaunch the app, and the same main screen must open again,
            // which shows the completed info was stored.
            restart();
            startApp();
            next(main);
            UserManager.getInstance().clearUser();
            reset();
        }
    }

    /** A missing field (here: no photos) keeps the form open with the app's message. */
    @Test
    public void missingFieldIsRefused() throws Exception {
        // Zero photos with every text field and the city filled still triggers the all-fields
        // message.
        SupplyInfoActivity supply = fillForm(NEW_WORKER, 0);
        click(supply, R.id.tv_supply_info_next);
        waitToast(string(R.string.supply_info_all_need));
        assertFalse(supply.isFinishing());
    }

    /** Turning the device on the form keeps that one form shown. */
    @Test
    public void theFormSurvivesRecreation() {
        signIn(openLogin(), NEW_WORKER, PASSWORD);
        SupplyInfoActivity supply = Robolectric.buildActivity(SupplyInfoActivity.class, started(SupplyInfoActivity.class)).setup().recreate().get();
        // A back stack count of 1 shows the form fragment was not added again when the activity
        // was recreated.
        assertEquals(1, supply.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(supply.findViewById(R.id.et_supply_info_name).isShown());
    }

    /** Taps the chips with these names, then the step's "next". */
    private static void choose(Activity a, String... names) {
        // findViewsWithText on a TextView is a case-insensitive contains test, so a name that is
        // part of another chip's label taps both. All matches go into one list before any chip is
        // clicked.
        ArrayList<View> found = new ArrayList<>();
        for (String name : names) {
            a.findViewById(R.id.ll_supply_info_item).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        }
        for (View chip : found) {
            chip.performClick();
        }
        click(a, R.id.tv_supply_info_next);
    }

    /**
     * Designer and supervisor: the form, then software, type and style chips and a case (two pictures added, the
     * last one replaced); only the chosen ids are stored.
     */
    @Test
    public void designerAndSupervisorComplete() throws Exception {
        Object[][] cases = {{"13800000014", DesignerMainActivity.class}, {"13800000015", SupervisorMainActivity.class}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> main = (Class<? extends Activity>) c[1];
            SupplyInfoActivity supply = fillForm((String) c[0], 3);
            // The first next leaves the identity page; the second, with no chip selected, is
            // refused with the need-one message.
            click(supply, R.id.tv_supply_info_next);
            settle();
            click(supply, R.id.tv_supply_info_next);
            waitToast(string(R.string.supply_info_item_need_one));
            // The software page, then the category page with two chips, then the style page.
            choose(supply, "3ds Max");
            settle();
            choose(supply, "软装设计", "别墅设计");
            settle();
            choose(supply, "北欧");
            type(supply, R.id.et_supply_info_casename, "江景三居");
            GridView grid = supply.findViewById(R.id.gv_supply_info_case);
            // Cells 0, 1, 1: the first tap fills cell 0 and the second fills cell 1. The third
            // taps cell 1 again and replaces that picture, so the adapter count stays at 3, one
            // more than the two pictures.
            for (int cell : new int[]{0, 1, 1}) {
                // getView is called on the adapter with no convertView, which builds a fresh cell,
                // so the tap works without the grid having laid out its children.
                grid.getAdapter().getView(cell, null, grid).findViewById(R.id.iv_item_pic).performClick();
                pickPhoto(supply);
            }
            assertEquals(3, grid.getAdapter().getCount());
            click(supply, R.id.tv_supply_info_next);
            next(main);
            // refreshUserInfo reloads the user, so the assertions check what was saved rather than
            // local form state.
            UserManager.getInstance().refreshUserInfo();
            settle();
            UserEntity user = UserManager.getInstance().getCurrentUser();
            // Each list holds "id|name," per chosen item with a trailing comma; for example, the
            // two categories give "3|软装设计,4|别墅设计,".
            assertEquals("2|3ds Max,", user.getSofts());
            assertEquals("3|软装设计,4|别墅设计,", user.getCates());
            assertEquals("2|北欧,", user.getStyles());
            UserManager.getInstance().clearUser();
            reset();
        }
    }
}
