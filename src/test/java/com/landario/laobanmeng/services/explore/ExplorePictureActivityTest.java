/*
 * Drives ExplorePictureActivity, the full-screen picture pager, from two entry points: a tap on a
 * picture in a supervisor's order detail grid, and a direct intent with type 2 that carries a list
 * of upload entities. Both tests read the picture on screen through shownPath, which finds the
 * visible page fragment and returns its "path" argument. The assertions therefore depend on the
 * page fragments keeping that argument name.
 */
package com.landario.laobanmeng.services.explore;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.ui.act.OrderInfoActivity;
import com.landario.laobanmeng.services.ui.act.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExplorePictureActivityTest {
    @Rule public final App app = new App();

    /** The path the shown page loads. */
    private static String shownPath(ExplorePictureActivity viewer) {
        // Idles first so that a page change requested just before is reflected in the fragment
        // list.
        idleFor(10);
        for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            // The pager keeps off-screen neighbours in the same fragment list, so the user-visible
            // hint is what singles out the current page.
            if (page.getUserVisibleHint()) return page.getArguments().getString("path");
        }
        // Returns null when no page is visible yet, which makes a caller's endsWith throw rather
        // than fail an assertion.
        return null;
    }

    @Test
    public void aDetailGridOpensAtTheTappedPictureAndPages() {
        // Opens the first order (index 0) as the supervisor; its pre grid holds three pictures in
        // the seeded data.
        OrderInfoActivity info = Steps.demand(login(SUPERVISOR, SupervisorMainActivity.class), 0);
        GridView grid = info.findViewById(R.id.gv_order_supervisor_pre);
        waitUntil(() -> grid.getChildCount() == 3);
        // Tapping the middle cell (index 1) must open the viewer at item 1 with all three pictures
        // in the pager, not just the tapped one.
        grid.getChildAt(1).findViewById(R.id.iv_item_pic).performClick();
        ExplorePictureActivity viewer = next(ExplorePictureActivity.class);
        ViewPager pager = viewer.findViewById(R.id.vp_explore_pic);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shownPath(viewer).endsWith("cba68c8.png"));
        // Paging to the last item checks that the path follows the pager rather than staying at
        // the start position.
        pager.setCurrentItem(2);
        assertTrue(shownPath(viewer).endsWith("cffab91.png"));
        click(viewer, R.id.iv_explore_pic_back);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void uploadedPicturesShowTheLocalOriginalWhileItExistsElseTheUploadedCopy() throws Exception {
        // A real temp file stands for an original still on disk; the same path with ".gone"
        // appended names a file that does not exist.
        File kept = File.createTempFile("pic", ".jpg");
        ArrayList<ImageUploadEntity> list = new ArrayList<>();
        for (String origin : new String[]{kept.getPath(), kept.getPath() + ".gone"}) {
            ImageUploadEntity entity = new ImageUploadEntity();
            entity.setOriginPath(origin);
            // Both entities carry the same uploaded URL in message, so only the existence of the
            // origin file decides which source each page shows.
            entity.setMessage(server().baseUrl() + "upload/c90caf9.png");
            list.add(entity);
        }
        Intent intent = new Intent(MainApp.getInstance(), ExplorePictureActivity.class)
                .putExtra("type", 2).putExtra("list", list).putExtra("position", 0);
        ExplorePictureActivity viewer = Robolectric.buildActivity(ExplorePictureActivity.class, intent).setup().get();
        assertEquals(kept.getPath(), shownPath(viewer));
        ((ViewPager) viewer.findViewById(R.id.vp_explore_pic)).setCurrentItem(1);
        // The origin of page 1 is missing, so the viewer falls back to the uploaded URL.
        assertEquals(server().baseUrl() + "upload/c90caf9.png", shownPath(viewer));
    }
}
