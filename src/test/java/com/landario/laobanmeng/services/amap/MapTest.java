/*
 * Robolectric tests of the supervisor's demand address link. The link opens the route screen,
 * which geocodes the address, marks the destination and the device's start on the map, and stores
 * the fix with its city. A Geocoder shadow answers only from a per-test place list, so an address
 * resolves only after a test has added it. setUp clears that list, grants location permissions and
 * puts the device at a known place. The App rule resets the backend and app state around each
 * test.
 */
package com.landario.laobanmeng.services.amap;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.supervisor.SupervisorMainActivity;
import com.landario.laobanmeng.services.ui.act.OrderInfoActivity;
import com.landario.laobanmeng.services.ui.act.Steps;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.Places.class)
public class MapTest {

    /** The device's geocoder, knowing the places a test names (Robolectric's answers every query alike). */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static because Robolectric creates the shadow instances itself. Tests fill it through
         * place(), and setUp clears it so places never carry over.
         */
        static final List<Address> known = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // Matches by suffix: a query ending in a known address line finds that place. The
            // listener always gets a list, which is empty when nothing matches.
            List<Address> found = new ArrayList<>();
            for (Address a : known) {
                if (name.endsWith(a.getAddressLine(0))) found.add(a);
            }
            listener.onGeocode(found);
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : known) {
                // A place counts as found when its summed latitude and longitude differences are
                // under 0.001 degrees. For example, the fix (23.12, 113.32) finds the place added
                // in setUp.
                if (Math.abs(a.getLatitude() - lat) + Math.abs(a.getLongitude() - lng) < 0.001) found.add(a);
            }
            return found;
        }
    }

    /**
     * Adds a place the shadow can find both by its address line and by its coordinates.
     */
    private static void place(String city, String line, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setLocality(city);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lng);
        Places.known.add(a);
    }

    /** The device's newest location fix. */
    private static void fix(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Stamped with the current time, as a new reading would be.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) MainApp.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Rule public final App app = new App();

    @Before
    public void setUp() throws Exception {
        Places.known.clear();
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The device fix sits exactly on this place, so a reverse lookup of the fix resolves to
        // it.
        place("广州", "天河区花城大道", 23.12, 113.32);
        fix(23.12, 113.32);
    }

    /** Taps the demand's map link; returns the route screen. */
    private static MapRouterActivity route(OrderInfoActivity info) {
        TextView address = info.findViewById(R.id.tv_item_address);
        // The address text turns Spanned once its map link is attached, so the tap waits for that.
        waitUntil(() -> address.getText() instanceof Spanned);
        return Robolectric.buildActivity(MapRouterActivity.class, navigate(address)).setup().get();
    }

    private static boolean marks(MapRouterActivity router, double lat, double lng) {
        // A screen that never set up its map has no markers, so this returns false rather than
        // failing.
        for (Marker marker : router.map == null ? new ArrayList<Marker>() : router.map.getMapScreenMarkers()) {
            LatLng at = marker.getPosition();
            if (Math.abs(at.latitude - lat) + Math.abs(at.longitude - lng) < 1e-6) return true;
        }
        return false;
    }

    /** Whether the user, zooming the route out, sees a marker here (the map's own zoom animation doesn't run here). */
    private static boolean zoomOutMarks(MapRouterActivity router, double lat, double lng) {
        // moveCamera applies zoom 8 at once, so a marker outside the first view can come onto the
        // screen for marks to find.
        router.map.moveCamera(CameraUpdateFactory.zoomTo(8));
        return marks(router, lat, lng);
    }

    /** Jobs 4 and 5: each route starts where the device is; its fix is stored with its city, the first city stays current. */
    @Test
    public void addressLinksDrawTheRouteFromTheDevicesFixWhichIsStoredWithItsCity() {
        // Both demand addresses and the second run's device spot are made known places so that
        // each lookup succeeds.
        place("深圳", "南山区南海大道1号4号", 22.52, 113.93);
        place("广州", "海珠区滨江东路88号3座", 23.11, 113.30);
        place("深圳", "南山区科技园", 22.54, 113.95);
        SupervisorMainActivity main = login(SUPERVISOR, SupervisorMainActivity.class);
        // Run 0 goes from the setUp fix to demand 0's address, and run 1 from the second spot to
        // demand 1's address. cities holds the id each stored fix should carry.
        double[][] ends = {{22.52, 113.93}, {23.11, 113.30}};
        double[][] here = {{23.12, 113.32}, {22.54, 113.95}};
        String[] cities = {"233", "234"};
        for (int at = 0; at < 2; at++) {
            // The fix is set before the tap, so the route starts from it.
            fix(here[at][0], here[at][1]);
            MapRouterActivity router = route(Steps.demand(main, at));
            assertEquals(string(R.string.map_router_title), text(router, R.id.tv_head_title));
            double[] end = ends[at];
            waitUntil(() -> marks(router, end[0], end[1]));
            assertTrue(zoomOutMarks(router, here[at][0], here[at][1]));
            String city = cities[at];
            // The stored location may get its city after the markers appear, so the test waits for
            // the expected id.
            waitUntil(() -> MapHelper.getInstance().getTempLocation().getInnerLocation() != null
                    && city.equals(MapHelper.getInstance().getTempLocation().getInnerLocation().getId()));
            assertEquals(here[at][0], MapHelper.getInstance().getTempLocation().getLatitude(), 1e-9);
            // The current city keeps the first run's id even after the second fix lands in another
            // city.
            assertEquals("233", MapHelper.getInstance().getCurrentCity().getId());
            router.finish();
        }
    }

    @Test
    public void anUnknownAddressShowsTheErrorViewWhoseRetryRunsAgain() {
        // Demand 0's address is not a known place yet, so geocoding finds nothing, the error view
        // shows and no map is created.
        MapRouterActivity router = route(Steps.demand(login(SUPERVISOR, SupervisorMainActivity.class), 0));
        waitUntil(() -> router.findViewById(R.id.fl_base_error).isShown());
        assertTrue(router.map == null);

        // The address becomes known only now, so finding the marker proves that retry geocodes
        // again.
        place("深圳", "南山区南海大道1号4号", 22.52, 113.93);
        click(router, R.id.tv_error_retry);
        waitUntil(() -> marks(router, 22.52, 113.93));
        // The start marker is the fix from setUp.
        assertTrue(zoomOutMarks(router, 23.12, 113.32));
    }
}
