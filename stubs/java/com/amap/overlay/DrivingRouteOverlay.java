/*
 * Stand-in for the driving route overlay of AMap's SDK demo code (which goes with the SDK; not
 * served, as the map is native). addToMap() puts the drive path on the map: start and end
 * markers, a marker at each step and at each point passed, and the steps' lines;
 * setColorfulLine(boolean), the traffic-coloured-line switch, changes nothing, as the stand-in
 * has no traffic data; setNodeIconVisibility(boolean), removeFromMap() and zoomToSpan() as in
 * RouteOverlay.
 */
package com.amap.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

public class DrivingRouteOverlay extends RouteOverlay {
    private final DrivePath path;
    private final List<LatLonPoint> throughPoints;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        super(context, map, start, end);
        this.path = path;
        this.throughPoints = throughPoints;
    }

    public void setColorfulLine(boolean colorful) {
    }

    public void addToMap() {
        if (path == null) {
            return;
        }
        for (DriveStep step : path.getSteps()) {
            if (!step.getPolyline().isEmpty()) {
                addNode(step.getPolyline().get(0), "驾车", step.getInstruction());
            }
            addLine(step.getPolyline(), ROUTE_COLOR);
        }
        if (throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                addNode(p, "途经点", null);
            }
        }
        addStartAndEnd();
    }
}
