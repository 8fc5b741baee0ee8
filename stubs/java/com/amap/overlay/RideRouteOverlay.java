/*
 * Stand-in for the ride route overlay of AMap's SDK demo code (which goes with the SDK; not
 * served, as the map is native). addToMap() puts the ride path on the map: start and end markers,
 * a marker at each step and the steps' lines; removeFromMap() and zoomToSpan() as in
 * RouteOverlay.
 */
package com.amap.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

public class RideRouteOverlay extends RouteOverlay {
    private final RidePath path;

    public RideRouteOverlay(Context context, AMap map, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
        this.path = path;
    }

    public void addToMap() {
        if (path == null) {
            return;
        }
        for (RideStep step : path.getSteps()) {
            if (!step.getPolyline().isEmpty()) {
                addNode(step.getPolyline().get(0), "骑行", step.getInstruction());
            }
            addLine(step.getPolyline(), ROUTE_COLOR);
        }
        addStartAndEnd();
    }
}
