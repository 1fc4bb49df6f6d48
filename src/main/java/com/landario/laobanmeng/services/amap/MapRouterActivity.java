/*
 * Shows a driving route from the device's current location to an address passed in the launching
 * extras. Two lookups start together: locating the device gives the start point, and geocoding the
 * destination city and address gives the end point. Each callback stores its point and clears its
 * pending flag. planRouteIfReady starts a drive search only when neither lookup is pending and
 * both points exist; otherwise it switches to the failure state. The first returned path is drawn
 * between start and end markers, and every lifecycle event is forwarded to the MapView.
 */
package com.landario.laobanmeng.services.amap;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.MapLocationEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

public class MapRouterActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, MapHelper
        .GeocodeCallback, MapHelper.LocationCallback {


    /**
     * The header is built in code in initData; it is not bound from the layout.
     */
    private HeaderView headerView;
    @BindView(R.id.map_router_content)
    MapView mapRouterContent;
    /**
     * This and destCity are read from the extras keys param_dest_address and param_dest_city. Both
     * stay null when there are no extras, and are passed to the geocoder as they are.
     */
    private String destAddress;
    private String destCity;
    private RouteSearch routeSearch;
    AMap map;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    /**
     * Each flag is set when its lookup starts and cleared by its callback, success or failure.
     * planRouteIfReady waits for both flags to clear. Location callbacks that arrive while no
     * location is pending are ignored, so the route is planned once per lookup.
     */
    private boolean startPending;
    private boolean endPending;
    private boolean routeSearching;
    /**
     * Only the most recently added marker is kept, so the end marker replaces the start marker's
     * reference.
     */
    private Marker marker;

    /**
     * Centres the camera on the point at zoom 18 with no tilt or bearing, then adds a marker using
     * a bitmap decoded from the given resource.
     */
    private void addPointMarker(LatLonPoint point, int icon) {
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        CameraPosition position = new CameraPosition(latLng, 18, 0, 0);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), icon)));
        marker = map.addMarker(options);
    }

    @Override
    public void onContentViewReady() {
        initViews();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reruns both lookups. Points already resolved are kept and are not requested again;
        // when both are kept, the route is searched again.
        initViews();
        // This call covers the case where both points were already resolved. No lookup is started
        // then, so no callback would arrive to trigger planning.
        planRouteIfReady();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        setContentView(R.layout.act_map_router);
        // The MapView has to be given the saved state when it is created, just as it receives each
        // later lifecycle callback below.
        mapRouterContent.onCreate(savedInstanceState);
    }

    private void initIntent() {
        // extras belongs to the base activity. When it is null, both destination fields stay null.
        if (extras != null) {
            destAddress = extras.getString("param_dest_address");
            destCity = extras.getString("param_dest_city");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapRouterContent.onDestroy();
        routeSearch = null;
        map = null;
    }

    private void initViews() {
        switchState(true, false, false);
        requestCurrentLocation();
        requestDestLocation();

    }

    private void requestCurrentLocation() {
        // A location is requested only while no start point is held, so a retry reuses a point
        // that was already resolved. The flag is set before the call so that onLocated does not
        // discard a result that arrives at once.
        if (startPoint == null) {
            startPending = true;
            MapHelper.getInstance().startLocating(2000, this);
        }
    }

    private void requestDestLocation() {
        if (endPoint == null) {
            // The flag is set before the geocode starts, because planRouteIfReady checks it when
            // the callback runs.
            endPending = true;
            MapLocationEntity entity = new MapLocationEntity();
            entity.setCity(destCity);
            entity.setAddStr(destAddress);

            MapHelper.getInstance().geocodeAddress(entity, this);

        }
    }

    private void planRouteIfReady() {
        // For example, say the location arrives first: startPending clears but endPending is still
        // set, so nothing happens. If the geocode then fails, endPending clears while endPoint is
        // still null, so the failure state is shown and no search runs.
        if (!startPending && !endPending) {
            if (startPoint != null && endPoint != null) {
                searchDriveRoute();
            } else {
                switchState(false, false, true);
            }

        }
    }

    private void searchDriveRoute() {
        // A new RouteSearch is made for each search, and this activity receives its result.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery mQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        try {
            routeSearch.calculateDriveRouteAsyn(mQuery);
        } catch (Exception e) {
            e.printStackTrace();
            switchState(false, false, true);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        routeSearching = false;
        // The view state changes before the result is checked, so an empty result still leaves
        // this state in place, with only a toast.
        switchState(false, true, false);
        if (driveRouteResult == null || driveRouteResult.getPaths() == null || driveRouteResult.getPaths().isEmpty())
        {
            MainApp.getInstance().showToast(R.string.map_no_result);
            return;
        }
        // Only the first returned path is drawn.
        DrivePath path = driveRouteResult.getPaths().get(0);
        setupMap();
        // The overlay is built from the start and target positions in the result, while the
        // markers use the activity's own resolved points.
        DriveRouteOverlay overlay = new DriveRouteOverlay(this, map, path, driveRouteResult.getStartPos(),
                driveRouteResult.getTargetPos(), null);
        overlay.setNodeIconVisible(false);
        overlay.setColorfulLine(true);
        overlay.removeFromMap();
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    private void setupMap() {
        // The map is fetched here, once a route has arrived. addPointMarker relies on map being
        // set first.
        map = mapRouterContent.getMap();
        addPointMarker(startPoint, R.mipmap.icon_map_start);
        addPointMarker(endPoint, R.mipmap.icon_map_end);

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapRouterContent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapRouterContent.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapRouterContent.onSaveInstanceState(outState);
    }

    @Override
    public void onGeocoded(MapLocationEntity result) {
        endPoint = new LatLonPoint(result.getLatitude(), result.getLongitude());
        endPending = false;
        planRouteIfReady();
    }

    @Override
    public void onLocated(MapLocationEntity result) {
        if (!startPending) {
            return;
        }
        startPoint = new LatLonPoint(result.getLatitude(), result.getLongitude());
        startPending = false;
        planRouteIfReady();
    }

    @Override
    public void onLocating() {

    }

    @Override
    public void onGeocodeFailed() {
        // A failed geocode leaves endPoint unchanged, which is null on the first attempt, so
        // planning shows the failure state once the location lookup has also settled.
        endPending = false;
        planRouteIfReady();
    }

    @Override
    public void onLocationFailed() {
        if (!startPending) {
            return;
        }
        // If the helper holds a temporary location, it becomes the start point. Without one,
        // startPoint stays null and planning shows the failure state.
        MapLocationEntity tmp = MapHelper.getInstance().getTempLocation();
        if (tmp != null) {
            startPoint = new LatLonPoint(tmp.getLatitude(), tmp.getLongitude());
        }
        startPending = false;
        planRouteIfReady();
    }

    @Override
    public void initData() {
        super.initData();
        headerView = new HeaderView(this);
        headerView.setTitleText(R.string.map_router_title);
        headerView.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(headerView);
    }
}
