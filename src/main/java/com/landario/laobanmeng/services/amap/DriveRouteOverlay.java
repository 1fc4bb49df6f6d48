package com.landario.laobanmeng.services.amap;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

/**
 * 驾车路线图层: the start and end markers, a line along each step of the path, and a car marker at
 * the start of each step, which setNodeIconVisible shows or hides.
 */
public class DriveRouteOverlay extends RouteOverlay {

    private static final float ROUTE_WIDTH = 12f;

    private final DrivePath drivePath;

    /**
     * The through points are already part of the path's steps.
     */
    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                             List<LatLonPoint> throughPoints) {
        super(context);
        this.aMap = aMap;
        this.drivePath = path;
        this.startPoint = LatLonConverter.toLatLng(start);
        this.endPoint = LatLonConverter.toLatLng(end);
    }

    /**
     * The steps carry no traffic state to colour by, so the line keeps the route colour either way.
     */
    public void setColorfulLine(boolean colorfulLine) {
    }

    public void addToMap() {
        addStartEndMarkers();
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) {
                continue;
            }
            addMarker(new MarkerOptions()
                    .position(LatLonConverter.toLatLng(points.get(0)))
                    .icon(getCarIcon())
                    .visible(visible));
            PolylineOptions line = new PolylineOptions().color(getRouteColor()).width(ROUTE_WIDTH);
            for (LatLonPoint point : points) {
                line.add(LatLonConverter.toLatLng(point));
            }
            addPolyline(line);
        }
    }
}
