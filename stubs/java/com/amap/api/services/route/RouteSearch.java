/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its route search needs
 * AMap's servers. Here the queries are answered by RoutePlanner (a computed path from the query's
 * start to its end), and the listener hears the result later on the main looper with code 1000;
 * a query missing its start or end gets a null result and code 1901.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

public class RouteSearch {
    public static final int WALK_DEFAULT = 0;
    public static final int RIDING_DEFAULT = 0;
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    public static final int BUS_DEFAULT = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }

        boolean complete() {
            return from != null && to != null;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    /** The mode, points to pass, areas and the road to avoid do not change the computed path. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    /** The mode, city and night flag do not change the computed path. */
    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Plans the route when the query has both ends, and tells the listener later on the main looper. */
    private <R> void answer(FromAndTo ft, BiFunction<LatLonPoint, LatLonPoint, R> plan,
                            BiConsumer<R, Integer> reply) {
        final boolean complete = ft != null && ft.complete();
        final int code = complete ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        // Unlike AMap's search, which runs off the caller's thread, this stub plans the path at
        // once on the caller's thread. Only the listener call waits for the main looper.
        final R result = complete ? plan.apply(ft.getFrom(), ft.getTo()) : null;
        handler.post(() -> {
            if (listener != null) {
                reply.accept(result, code);
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        answer(query.getFromAndTo(), RoutePlanner::walk, (result, code) -> listener.onWalkRouteSearched(result, code));
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        answer(query.getFromAndTo(), RoutePlanner::ride, (result, code) -> listener.onRideRouteSearched(result, code));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        answer(query.getFromAndTo(), RoutePlanner::drive, (result, code) -> listener.onDriveRouteSearched(result, code));
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        answer(query.getFromAndTo(), RoutePlanner::bus, (result, code) -> listener.onBusRouteSearched(result, code));
    }
}
