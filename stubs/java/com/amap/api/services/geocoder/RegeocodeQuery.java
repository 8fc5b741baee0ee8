/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its geocoding needs
 * AMap's servers. Here the query holds the point to name; the radius and the coordinate type
 * (GeocodeSearch.AMAP) change nothing.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
