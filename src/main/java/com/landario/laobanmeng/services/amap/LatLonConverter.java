/*
 * Converts a point from the search service into a map LatLng that has the same latitude and
 * longitude.
 */
package com.landario.laobanmeng.services.amap;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标转换
 */

public class LatLonConverter {

    public static LatLng toLatLng(LatLonPoint pt){
        return new LatLng(pt.getLatitude(), pt.getLongitude());
    }
}
