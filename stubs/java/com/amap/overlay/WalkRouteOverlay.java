/*
 * Stand-in for the walk route overlay of AMap's SDK demo code (which goes with the SDK; not
 * served, as the map is native). addToMap() puts the walk path on the map: start and end markers,
 * a marker at each step and the steps' lines; removeFromMap() and zoomToSpan() as in
 * RouteOverlay.
 */
package com.amap.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

public class WalkRouteOverlay extends RouteOverlay {
    private final WalkPath path;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
        this.path = path;
    }

    public void addToMap() {
        if (path == null) {
            return;
        }
        for (WalkStep step : path.getSteps()) {
            if (!step.getPolyline().isEmpty()) {
                addNode(step.getPolyline().get(0), "步行", step.getInstruction());
            }
            addLine(step.getPolyline(), WALK_COLOR);
        }
        addStartAndEnd();
    }
}
