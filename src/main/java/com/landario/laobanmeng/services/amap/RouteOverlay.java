/*
 * Draws a route on an AMap 2D map as a base class. Subclasses set aMap, startPoint and endPoint,
 * then add start and end markers, extra markers and polylines through the helpers, which record
 * what they add. zoomToSpan fits the camera to the two end points, and setNodeIconVisible toggles
 * the recorded markers. removeFromMap removes the start and end markers and everything recorded,
 * then recycles any icon bitmaps held. aMap must be set before any add method is called, because
 * each one dereferences it.
 */
package com.landario.laobanmeng.services.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.landario.laobanmeng.services.R;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    protected Marker startMarker;
    protected Marker endMarker;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected AMap aMap;
    private Bitmap startIcon;
    private Bitmap endIcon;
    private Bitmap carIcon;
    private Bitmap spareIcon;
    private Bitmap extraIcon;
    /**
     * Holds only markers added through addMarker; the start and end markers live in their own
     * fields, so setNodeIconVisible leaves them alone.
     */
    protected List<Marker> markers = new ArrayList<>();
    protected List<Polyline> polylines = new ArrayList<>();
    /**
     * Holds the last value passed to setNodeIconVisible; starts as true.
     */
    protected boolean visible = true;
    private Context context;

    public RouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * Each bitmap is nulled after recycling, so a second removeFromMap() does not recycle it again.
     */
    private void recycleBitmaps(){
        if (startIcon != null) {
            startIcon.recycle();
            startIcon = null;
        }
        if (endIcon != null) {
            endIcon.recycle();
            endIcon = null;
        }
        if (carIcon != null) {
            carIcon.recycle();
            carIcon = null;
        }
        if (spareIcon != null) {
            spareIcon.recycle();
            spareIcon = null;
        }
        if (extraIcon != null) {
            extraIcon.recycle();
            extraIcon = null;
        }
    }

    protected float getZoomLevel() {
        // Fixed at 18 here; protected so that subclasses can supply their own level.
        return 18;
    }

    /**
     * Null options are ignored. Only markers the map actually returned are tracked for
     * removeFromMap() and setNodeIconVisible.
     */
    protected void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }

    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        // A null return from the map is skipped, so removeFromMap never calls remove on null.
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    public void setNodeIconVisible(boolean visible) {
        try {
            // The flag is stored before the empty check, so it is kept even when no markers exist
            // yet. An exception from any marker is printed, and the rest of the loop is skipped.
            this.visible = visible;
            if(markers == null || markers.size() == 0){
                return;
            }
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                marker.setVisible(visible);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Needs both points set. The bounds cover only start and end, so route points lying
        // outside them are not included.
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        builder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return builder.build();
    }

    public void removeFromMap() {
        // Removed separately because they are not in the markers list; the null checks cover
        // overlays whose start and end markers were never added.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : polylines) {
            line.remove();
        }
        recycleBitmaps();
    }

    protected BitmapDescriptor getStartIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_start);
    }

    protected BitmapDescriptor getEndIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_end);
    }

    protected BitmapDescriptor getCarIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.amap_car);
    }

    protected void addStartEndMarkers() {
        startMarker = aMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(getStartIcon())
                .title("起点"));
        endMarker = aMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(getEndIcon())
                .title("终点"));
    }

    public void zoomToSpan() {
        // endPoint is not checked here: if it is null, buildBounds throws, the catch below prints
        // the error, and the camera stays where it was.
        if(startPoint == null || aMap == null){
            return;
        }
        try{
            LatLngBounds bounds = buildBounds();
            // 50 is the padding argument of newLatLngBounds, which keeps both end points in from
            // the map edges.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    protected int getRouteColor() {
        // Parsed from the hex string on every call; subclasses may override this for another line
        // color.
        return Color.parseColor("#537edc");
    }
}
