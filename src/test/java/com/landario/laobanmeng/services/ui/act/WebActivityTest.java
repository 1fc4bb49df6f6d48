/*
 * Checks that the bill and work-table links on a finished order's detail open WebActivity under
 * their titles. It also checks that each opens a test-server page that mentions that order's
 * number.
 */
package com.landario.laobanmeng.services.ui.act;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.supervisor.order.SupervisorOrderInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Rule public final App app = new App();

    @Test
    public void billAndWorkTableLinksOpenTheirPagesUnderTheirTitles() throws Exception {
        SupervisorOrderInfoActivity info = Steps.order(login(SUPERVISOR, SupervisorMainActivity.class), 3, 0);
        // Waits for the work-table link, the second of the two links, to show before clicking
        // either.
        waitUntil(() -> info.findViewById(R.id.tv_design_order_finish_work_table).isShown());
        int[] links = {R.id.tv_design_order_finish_bill, R.id.tv_design_order_finish_work_table};
        int[] titles = {R.string.design_order_bill_title, R.string.design_order_work_table_title};
        String[] pages = {"offer_133.html", "work_133.html"};
        for (int i = 0; i < 2; i++) {
            click(info, links[i]);
            WebActivity web = next(WebActivity.class);
            assertEquals(string(titles[i]), text(web, R.id.tv_head_title));
            String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            // Each page is loaded from the test server's doc/ path: offer_133.html for the bill
            // and work_133.html for the work table.
            assertEquals(server().baseUrl() + "doc/" + pages[i], url);
            // Fetches the loaded page over the network and reads it as UTF-8; it must contain
            // ZX20240133.
            try (InputStream page = new URL(url).openStream()) {
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("ZX20240133"));
            }
        }
    }
}
