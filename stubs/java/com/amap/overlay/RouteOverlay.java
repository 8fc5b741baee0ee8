/*
 * Stand-in for the route overlays of AMap's SDK demo code (which go with the SDK; not served, as
 * the map is native). This package-private base keeps what an overlay put on its AMap: start and
 * end markers, a marker at each step (a node) and the step lines: setNodeIconVisibility(boolean)
 * shows or hides the nodes, removeFromMap() takes everything off the map, zoomToSpan() moves the
 * camera so the whole route fits.
 */
package com.amap.overlay;

import static com.amap.util.AMapUtil.convertToLatLng;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay {
    static final int WALK_COLOR = 0xFF6DB74D;
    static final int ROUTE_COLOR = 0xFF537EDC;
    static final float LINE_WIDTH = 18f;

    protected final Context context;
    protected final AMap map;
    protected final LatLonPoint start;
    protected final LatLonPoint end;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Marker> nodes = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private boolean nodesVisible = true;

    RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.map = map;
        this.start = start;
        this.end = end;
    }

    /** Shows or hides the step markers, now and for those added later. */
    public void setNodeIconVisibility(boolean visible) {
        nodesVisible = visible;
        for (Marker node : nodes) {
            node.setVisible(visible);
        }
    }

    /** Takes every marker and line this overlay added off the map. */
    public void removeFromMap() {
        for (Marker m : markers) {
            m.remove();
        }
        for (Polyline l : lines) {
            l.remove();
        }
        markers.clear();
        nodes.clear();
        lines.clear();
    }

    /** Moves the camera so the start, the end and every line point fit, with 50 px padding. */
    public void zoomToSpan() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(convertToLatLng(start)).include(convertToLatLng(end));
        for (Polyline l : lines) {
            for (LatLng p : l.getPoints()) {
                b.include(p);
            }
        }
        if (start != null || end != null || !lines.isEmpty()) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
        }
    }

    void addStartAndEnd() {
        if (start != null) {
            markers.add(map.addMarker(new MarkerOptions().position(convertToLatLng(start)).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker())));
        }
        if (end != null) {
            markers.add(map.addMarker(new MarkerOptions().position(convertToLatLng(end)).title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker())));
        }
    }

    void addNode(LatLonPoint at, String title, String snippet) {
        if (at == null) {
            return;
        }
        Marker node = map.addMarker(new MarkerOptions().position(convertToLatLng(at)).title(title).snippet(snippet)
                .visible(nodesVisible).icon(BitmapDescriptorFactory.defaultMarker()));
        markers.add(node);
        nodes.add(node);
    }

    void addLine(List<LatLonPoint> points, int color) {
        if (points == null || points.isEmpty()) {
            return;
        }
        List<LatLng> path = new ArrayList<>();
        for (LatLonPoint p : points) {
            path.add(convertToLatLng(p));
        }
        lines.add(map.addPolyline(new PolylineOptions().addAll(path).color(color).width(LINE_WIDTH)));
    }
}
