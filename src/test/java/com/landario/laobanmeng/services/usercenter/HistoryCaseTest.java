/*
 * Drives the designer's history-case screens under Robolectric. openList reaches the list from the
 * user centre and waits for two cases. openCase lays out the RecyclerView and taps the row with
 * the given title. bannerPictures reads the picture list handed to the picture viewer. The delete
 * test removes one of the two cases and checks that the other remains. The upload test first
 * expects a refusal for having no pictures, then adds pictures in two picks, fills type, style,
 * address and area, and checks that the list grows to three and that the new case's detail
 * matches. Both tests keep the list activity under the detail and upload screens, so getDataList
 * reflects their results.
 */
package com.landario.laobanmeng.services.usercenter;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.designer.DesignerMainActivity;
import com.landario.laobanmeng.services.entity.HistoryBasicInfoEntity;
import com.landario.laobanmeng.services.usercenter.history.HistoryCaseActivity;
import com.landario.laobanmeng.services.usercenter.history.HistoryInfoActivity;
import com.landario.laobanmeng.services.usercenter.history.HistoryUploadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** History cases ("历史案例"): the list, a case's detail and delete, and uploading a new case. */
@RunWith(RobolectricTestRunner.class)
public class HistoryCaseTest {
    @Rule public final App app = new App();

    /**
     * Both tests call this first and assume the account starts with exactly two cases, so the
     * later counts (one after delete, three after upload) are relative to that.
     */
    private static HistoryCaseActivity openList() {
        HistoryCaseActivity list = fromMe(DESIGNER, DesignerMainActivity.class, R.id.ll_user_center_history, HistoryCaseActivity.class);
        waitUntil(() -> list.getDataList().size() == 2);
        return list;
    }

    private static HistoryInfoActivity openCase(HistoryCaseActivity list, String title) {
        // A RecyclerView has no children until it is measured and laid out; the tall 480x4000 box
        // lets the rows be bound so the loop below can read their names.
        RecyclerView rv = list.getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        // Every row whose name matches is clicked, not only the first; next then takes the single
        // detail screen the test expects.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_item_name);
            if (name != null && name.getText().toString().equals(title)) rv.getChildAt(i).performClick();
        }
        HistoryInfoActivity info = next(HistoryInfoActivity.class);
        // Waiting for the title also confirms that the detail has loaded for the row that was
        // tapped.
        waitUntil(() -> text(info, R.id.tv_history_info_title).equals(title));
        return info;
    }

    /** Taps the banner's picture: the viewer opens with all of the case's pictures. */
    private static ArrayList<String> bannerPictures(HistoryInfoActivity info) {
        // The banner's first child is cast to ViewPager, so this fails if the banner's layout puts
        // anything else first.
        ViewPager banner = (ViewPager) ((ViewGroup) info.findViewById(R.id.cb_history_info)).getChildAt(0);
        banner.getChildAt(0).performClick();
        // The pictures travel as the "list" string-array extra of the started intent, so its size
        // is the number of pictures in the case.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringArrayListExtra("list");
    }

    /** Finds the text among a dialog's views and taps it. */
    private static void tapText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches without regard to case and on contained text; the first hit
        // is tapped, and get(0) throws if nothing shows the text.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The short idle lets the tap take effect before the caller reads the latest dialog.
        idleFor(100);
    }

    @Test
    public void detailShowsTheCaseAndDeleteDropsIt() {
        HistoryCaseActivity list = openList();
        HistoryInfoActivity info = openCase(list, "北欧风两居改造");
        assertEquals(string(R.string.history_info_area_format, "90"), text(info, R.id.tv_history_info_area));
        assertEquals(string(R.string.history_info_style_format, "北欧"), text(info, R.id.tv_history_info_style));
        assertEquals(2, bannerPictures(info).size());
        // On the detail screen the header's right button asks to delete through a dialog that is
        // confirmed with tv_ok.
        click(info, R.id.fl_head_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Finishing the detail is not enough: the list must also have reloaded down to one case,
        // and the remaining case is checked next.
        waitUntil(() -> info.isFinishing() && list.getDataList().size() == 1);
        assertEquals("现代简约三居室", list.getDataList().get(0).getTitle());
    }

    /** The gallery hands back picture files; picked again, known ones are not added twice. */
    private static void pickPictures(HistoryUploadActivity up, File... files) {
        GridView grid = up.findViewById(R.id.gv_history_upload);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // The cover of the last grid cell is tapped to start a pick, which pickLocal then answers
        // with the given files.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_item_cover).performClick();
        pickLocal(up, files);
    }

    @Test
    public void uploadACaseWithPictures() throws Exception {
        HistoryCaseActivity list = openList();
        HistoryUploadActivity up = open(list, R.id.fl_head_right, HistoryUploadActivity.class);
        // Submitting before any picture is chosen must be refused first.
        click(up, R.id.tv_history_upload);
        waitToast(string(R.string.history_upload_need_pic));

        // Storage permission is granted before the picks below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File[] pics = {picture(0), picture(1), picture(2)};
        GridView grid = up.findViewById(R.id.gv_history_upload);
        // Picking files 0 and 1, then 0, 1 and 2, must give three pictures, not five, because the
        // second pick adds only the file not yet in the grid.
        pickPictures(up, pics[0], pics[1]);
        waitUntil(() -> uploaded(grid, 2));
        pickPictures(up, pics[0], pics[1], pics[2]);
        waitUntil(() -> uploaded(grid, 3));

        type(up, R.id.et_history_upload_desc, "滨江大平层");
        // Type and style follow the same steps: open the row's dialog, tap the option text, then
        // tap the confirm text.
        int[] rows = {R.id.rl_history_upload_type, R.id.rl_history_upload_style};
        String[] picks = {"别墅设计", "欧式"};
        for (int i = 0; i < 2; i++) {
            openDialog(up, rows[i]);
            tapText(ShadowDialog.getLatestDialog(), picks[i]);
            tapText(ShadowDialog.getLatestDialog(), "确定");
        }
        // The address picker is confirmed with its preset choice; only the detail text is typed.
        openDialog(up, R.id.ll_history_upload_address).findViewById(R.id.tv_picker_ok).performClick();
        type(up, R.id.et_history_upload_address, "江滨路1号");
        type(up, R.id.et_history_upload_area, "120");
        click(up, R.id.tv_history_upload);
        // Success means the upload screen finishes and the list reloads to three cases.
        waitUntil(() -> up.isFinishing() && list.getDataList().size() == 3);

        HistoryBasicInfoEntity added = null;
        // The loop keeps the last case with that title, and assertNotNull fails if the upload
        // never reached the list.
        for (HistoryBasicInfoEntity e : list.getDataList()) if ("滨江大平层".equals(e.getTitle())) added = e;
        assertNotNull(added);
        HistoryInfoActivity info = openCase(list, "滨江大平层");
        assertEquals(string(R.string.history_info_area_format, "120"), text(info, R.id.tv_history_info_area));
        assertEquals(string(R.string.history_info_cate_format, "别墅设计"), text(info, R.id.tv_history_info_cate));
        // Three pictures, matching the three distinct files that were picked.
        assertEquals(3, bannerPictures(info).size());
    }
}
