/*
 * Stand-in for the AMap search SDK (com.amap.api:search): a route result type named only in a
 * listener method the app leaves empty.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
