/*
 * Tests InfoListCache. Lists are fetched by numeric type, and each answer is posted on the default
 * EventBus as an InfoListEvent, which onList collects. The answer is also written to the Paper
 * book under a key for its type. setUp registers the test before any fetch, so no event is missed.
 */
package com.landario.laobanmeng.services.bus;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;

import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.event.InfoListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class InfoListCacheTest {
    /**
     * Events received by onList, in arrival order.
     */
    private final List<InfoListEvent> events = new ArrayList<>();

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onList(InfoListEvent event) {
        events.add(event);
    }

    private static List<String> names(InfoListResEntity list) {
        List<String> names = new ArrayList<>();
        for (InfoListResEntity.Item item : list.getRows()) {
            names.add(item.getItem_name());
        }
        return names;
    }

    /** One request per type in flight; each answer is told and cached under its type's key. */
    @Test
    public void eachListIsFetchedOnceAtATimeAndCachedUnderItsKey() {
        InfoListCache cache = InfoListCache.getInstance();
        cache.fetchList(2);
        // A duplicate request for type 2 while the first is still pending must not produce a
        // second event.
        cache.fetchList(2);
        cache.fetchList(3);
        waitUntil(() -> events.size() >= 2);
        // After the first two events, the test waits another 300 ms so that a late event from the
        // duplicate request would show up in the size check.
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(2, events.size());
        for (InfoListEvent event : events) {
            // Type 2 is stored under the design style key, and the only other type fetched here,
            // 3, is stored under the work type key.
            String key = event.getType() == 2 ? "paper_key_design_style_list" : "paper_key_work_type_list";
            assertEquals(names(event.getInfoListResEntity()), names(Paper.book().<InfoListResEntity>read(key)));
        }
        // 2 + 3 = 5 proves there was one event for each type, not two for the same type.
        assertEquals(5, events.get(0).getType() + events.get(1).getType());

        // Once the earlier type-2 request has answered, a new fetch for type 2 goes through and
        // adds a third event.
        cache.fetchList(2);
        waitUntil(() -> events.size() == 3);
    }
}
