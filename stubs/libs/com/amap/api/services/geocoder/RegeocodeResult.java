/*
 * Stand-in for the AMap search SDK (com.amap.api:search): the reverse-geocoding result type, named
 * only in a listener the app leaves empty.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
