/*
 * Drives the supervisor's work on running orders from the third status tab under Robolectric. One
 * test enters the final fee with each worker's share and uploaded bills, and submits it for
 * acceptance. The other test walks the construction schedule. The helpers pickPictures, point and
 * shown lay out list rows and feed pictures so the tests can tap views deep in a list. A picture
 * grid only counts as done once uploaded reports both files.
 */
package com.landario.laobanmeng.services.supervisor;

import static com.landario.laobanmeng.services.Harness.*;
import static com.landario.laobanmeng.services.supervisor.Sv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.supervisor.order.SupervisorConfirmOrderActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorEditActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderFragment;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SupervisorWorkTest {
    /**
     * Status tabs loaded by setUp, holding 3, 9, 3 and 3 orders.
     */
    private SupervisorOrderFragment[] tabs;

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        tabs = openOrders(login(SUPERVISOR, SupervisorMainActivity.class), 3, 9, 3, 3);
    }

    /** Taps the grid's add tile, picks "local" and lets the gallery hand back picture files. */
    private static void pickPictures(Activity host, GridView grid, int count) throws Exception {
        // Grants the storage write permission before the picker opens, so choosing local files
        // runs in the test app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListAdapter tiles = grid.getAdapter();
        // The add tile is the grid adapter's last entry, so its view is built at getCount() - 1
        // and its cover image clicked.
        tiles.getView(tiles.getCount() - 1, null, grid).findViewById(R.id.iv_item_cover).performClick();
        File[] files = new File[count];
        // Builds one test picture per index, 0 to count - 1, and hands them all to pickLocal as
        // the gallery's result.
        for (int i = 0; i < count; i++) files[i] = picture(i);
        pickLocal(host, files);
    }

    @Test
    public void finalFeeWithEachWorkersShareAndUploadedBills() throws Exception {
        // Opens ZX20240128 from the work tab (index 2), waiting for its edit button as the sign
        // the detail has loaded.
        SupervisorOrderInfoActivity info = openOrder(tabs[2], "ZX20240128", R.id.tv_design_order_work_edit);
        click(info, R.id.tv_order_info_supervisor_confirm_finish);
        SupervisorConfirmOrderActivity confirm = next(SupervisorConfirmOrderActivity.class);
        ListView fees = confirm.findViewById(R.id.lv_supervisor_order_work);
        // The fee list has one row per worker, two here, with 周工 on row 1.
        assertEquals(2, fees.getAdapter().getCount());
        assertEquals("周工", text(fees.getAdapter().getView(1, null, fees), R.id.tv_item_name));
        // The total is 30000 and only the first worker gets 12000; the second worker's share is
        // left empty, so confirming must give the empty-input toast.
        type(confirm, R.id.et_supervisor_all, "30000");
        ((EditText) fees.getAdapter().getView(0, null, fees).findViewById(R.id.et_item_input)).setText("12000");
        click(confirm, R.id.tv_confirm);
        waitToast(string(R.string.common_input_empty));

        ((EditText) fees.getAdapter().getView(1, null, fees).findViewById(R.id.et_item_input)).setText("8000");
        GridView bills = confirm.findViewById(R.id.gv_supervisor_pic);
        // The bills are then attached as two pictures, and confirming waits until both report
        // uploaded.
        pickPictures(confirm, bills, 2);
        waitUntil(() -> uploaded(bills, 2));
        click(confirm, R.id.tv_confirm);
        waitUntil(confirm::isFinishing);
        waitToast("已提交验收申请");
    }

    /** Whether the list shows (it hides while reloading) and this row's view is shown. */
    private static boolean shown(RecyclerView rv, int index, int id) {
        return rv.isShown() && point(rv, index).findViewById(id).isShown();
    }

    /** The schedule point row at this index (-1 is the list's header, 6 its footer), with every row laid out. */
    private static View point(RecyclerView rv, int index) {
        // A fixed 480-pixel width and a 20000-pixel exact height, then a layout, leave room for
        // every row, so findViewHolderForAdapterPosition finds a holder at any position. The index
        // + 1 offset skips the header at adapter position 0: index -1 is the header, 0 to 5 are
        // the points at positions 1 to 6, and 6 is position 7, the footer.
        int tall = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), tall);
        rv.layout(0, 0, 480, 20000);
        return rv.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void scheduleShowsThePlanAndPointsAreStartedPicturedAndFinished() throws Exception {
        click(openOrder(tabs[2], "ZX20240129", R.id.tv_design_order_work_edit), R.id.tv_design_order_work_edit);
        SupervisorEditActivity edit = next(SupervisorEditActivity.class);
        RecyclerView rv = edit.findViewById(R.id.rv_supervisor_edit);
        // 8 items: the header, six schedule points and the footer.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 8);
        // The footer's payment list holds 4 rows, with 首期款 on row 1; the header lists 5 people.
        ListView pays = point(rv, 6).findViewById(R.id.lv_supervisor_edit_pay);
        assertEquals(4, pays.getAdapter().getCount());
        assertEquals("首期款", text(pays.getAdapter().getView(1, null, pays), R.id.tv_item_tab_1));
        ListView people = point(rv, -1).findViewById(R.id.lv_supervisor_user);
        assertEquals(5, people.getAdapter().getCount());

        // For points 0 and 1 in turn: only the current point offers a start, starting it swaps in
        // the finish button, two pictures are uploaded, and finishing it moves the start button to
        // the next point.
        for (int p = 0; p < 2; p++) {
            View row = point(rv, p);
            assertTrue(row.findViewById(R.id.tv_item_time_real_start_confirm).isShown());
            assertFalse(point(rv, p + 1).findViewById(R.id.tv_item_time_real_start_confirm).isShown());
            point(rv, p).findViewById(R.id.tv_item_time_real_start_confirm).performClick();
            // Copied into a variable that is never reassigned, so the lambdas below can capture
            // it.
            int at = p;
            waitUntil(() -> shown(rv, at, R.id.tv_item_time_real_end_confirm));
            GridView grid = point(rv, p).findViewById(R.id.gv_item_pic);
            assertFalse(point(rv, p).findViewById(R.id.tv_item_time_real_start_confirm).isShown());
            pickPictures(edit, grid, 2);
            // Checking rv.isShown first waits out the reload that hides the list, so the grid is
            // read from a list that is laid out again.
            waitUntil(() -> rv.isShown() && uploaded((GridView) point(rv, at).findViewById(R.id.gv_item_pic), 2));
            point(rv, p).findViewById(R.id.tv_item_time_real_end_confirm).performClick();
            waitUntil(() -> shown(rv, at + 1, R.id.tv_item_time_real_start_confirm));
            // A finished point keeps both of its pictures.
            assertEquals(2, ((GridView) point(rv, p).findViewById(R.id.gv_item_pic)).getAdapter().getCount());
        }
    }
}
