/*
 * Stand-in for the bus route overlay of AMap's SDK demo code (which goes with the SDK; not
 * served, as the map is native). addToMap() puts the bus path on the map: start and end markers,
 * the walking lines, the bus lines with markers at the stops where one boards and alights;
 * removeFromMap() and zoomToSpan() as in RouteOverlay.
 */
package com.amap.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

public class BusRouteOverlay extends RouteOverlay {
    private final BusPath path;

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, map, start, end);
        this.path = path;
    }

    public void addToMap() {
        if (path == null) {
            return;
        }
        for (BusStep step : path.getSteps()) {
            if (step.getWalk() != null) {
                for (WalkStep walk : step.getWalk().getSteps()) {
                    addLine(walk.getPolyline(), WALK_COLOR);
                }
            }
            RouteBusLineItem line = step.getBusLine();
            if (line != null) {
                if (line.getDepartureBusStation() != null) {
                    addNode(line.getDepartureBusStation().getLatLonPoint(),
                            line.getDepartureBusStation().getBusStationName() + "上车", line.getBusLineName());
                }
                addLine(line.getPolyline(), ROUTE_COLOR);
                if (line.getArrivalBusStation() != null) {
                    addNode(line.getArrivalBusStation().getLatLonPoint(),
                            line.getArrivalBusStation().getBusStationName() + "下车", line.getBusLineName());
                }
            }
        }
        addStartAndEnd();
    }
}
