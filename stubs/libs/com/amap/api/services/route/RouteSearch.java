/*
 * Stand-in for the AMap search SDK (com.amap.api:search; route planning is AMap's server, which
 * can't be had here): plans a plain driving route, one straight leg from the start through each
 * passed-by point to the end, and answers it on the main looper with code 1000. Only the members
 * called.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    private static final int CODE_OK = 1000;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /**
         * The mode, the areas and the road to avoid have no meaning for a straight route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        if (query.passedByPoints != null) {
            points.addAll(query.passedByPoints);
        }
        points.add(query.fromAndTo.to);
        List<DriveStep> steps = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            steps.add(new DriveStep(Arrays.asList(points.get(i - 1), points.get(i))));
        }
        final DriveRouteResult result = new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                Collections.singletonList(new DrivePath(steps)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, CODE_OK);
                }
            }
        });
    }
}
