/*
 * Stand-in for AMap's SDK (com.amap.api.navi), which is not served: its navigation is native and
 * server-backed. Here a route is computed from its points (great-circle distance through any way
 * points times 1.3; time at walk 1.2, ride 4 or drive 10 m/s; a missing start is the simulated
 * location, see AMap.setSimulatedLocation), and startNavi runs a short simulated trip: start,
 * spoken text, then every second a location and a progress update further along the route,
 * and after five seconds arrival. Every report reaches the listeners on the main looper.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static final int TYPE_DRIVE = 0;
    private static final int TYPE_WALK = 1;
    private static final int TYPE_RIDE = 2;
    private static final double[] SPEEDS = {10.0, 1.2, 4.0};
    /** Error code reported when a calculation has no end point. */
    public static final int ERROR_NO_END_POINT = 6;
    private static final int UPDATES = 5;
    private static final long UPDATE_MS = 1000;

    private static AMapNavi instance;

    /**
     * Ignores the context, which AMap's getInstance uses to set up its navigation engine.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object naviToken = new Object();
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private List<NaviLatLng> route;
    private double routeDistance;
    private double routeSpeed;
    private int nextRouteId = 12;

    private AMapNavi() {
    }

    /**
     * No listener ever hears onInitNaviSuccess here, unlike AMap, which reports it once its engine
     * is ready, so code that waits for it never runs.
     */
    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean calculateWalkRoute(NaviLatLng to) {
        return calculate(TYPE_WALK, null, to, null);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(TYPE_WALK, from, to, null);
    }

    public boolean calculateRideRoute(NaviLatLng to) {
        return calculate(TYPE_RIDE, null, to, null);
    }

    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(TYPE_RIDE, from, to, null);
    }

    /** Folds the preferences into a strategy code; the stand-in's route does not depend on it. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /** Uses the first start and the last end given; an empty start list means the current location. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        NaviLatLng start = from == null || from.isEmpty() ? null : from.get(0);
        NaviLatLng end = to == null || to.isEmpty() ? null : to.get(to.size() - 1);
        return calculate(TYPE_DRIVE, start, end, wayPoints);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculateDriveRoute(null, to, wayPoints, strategy);
    }

    private boolean calculate(final int type, NaviLatLng from, NaviLatLng to, List<NaviLatLng> wayPoints) {
        if (to == null) {
            final AMapCalcRouteResult failure = new AMapCalcRouteResult();
            handler.post(() -> {
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteFailure(ERROR_NO_END_POINT);
                    l.onCalculateRouteFailure(failure);
                }
            });
            return false;
        }
        if (from == null) {
            LatLng here = AMap.getSimulatedLocation();
            from = new NaviLatLng(here.latitude, here.longitude);
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from);
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to);
        route = points;
        routeDistance = length(points, points.size() - 1) * 1.3;
        routeSpeed = SPEEDS[type];
        final int[] ids = {nextRouteId++};
        final AMapCalcRouteResult success = new AMapCalcRouteResult();
        handler.post(() -> {
            for (AMapNaviListener l : listeners) {
                l.onCalculateRouteSuccess(ids);
                l.onCalculateRouteSuccess(success);
            }
        });
        return true;
    }

    /** Runs the simulated trip over the last calculated route; false when there is none. */
    public boolean startNavi(final int naviType) {
        if (route == null) {
            return false;
        }
        stopNavi();
        final List<NaviLatLng> points = route;
        final double distance = routeDistance;
        final double seconds = distance / routeSpeed;
        final float kmh = (float) (routeSpeed * 3.6);
        at(0, () -> {
            for (AMapNaviListener l : listeners) {
                l.onStartNavi(naviType);
                l.onGetNavigationText(naviType, "开始导航，全程" + metres(distance) + "，大约需要" + minutes(seconds));
            }
        });
        for (int k = 0; k < UPDATES; k++) {
            final double done = (double) k / UPDATES;
            at(k * UPDATE_MS, () -> {
                NaviLatLng here = along(points, done);
                AMapNaviLocation location = new AMapNaviLocation(here, kmh);
                NaviInfo info = new NaviInfo(here);
                for (AMapNaviListener l : listeners) {
                    l.onLocationChange(location);
                    l.onNaviInfoUpdate(info);
                }
            });
        }
        at(UPDATES * UPDATE_MS, () -> {
            for (AMapNaviListener l : listeners) {
                l.onGetNavigationText(naviType, "到达目的地附近，本次导航结束");
                l.onArriveDestination();
                if (naviType == NaviType.EMULATOR) {
                    l.onEndEmulatorNavi();
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacksAndMessages(naviToken);
    }

    /** Stops, forgets the listeners and the route; getInstance then makes a new instance. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        route = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void at(long delayMs, Runnable r) {
        handler.postAtTime(r, naviToken, SystemClock.uptimeMillis() + delayMs);
    }

    private static double leg(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /** Straight-line length of the first n legs. */
    private static double length(List<NaviLatLng> points, int n) {
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += leg(points.get(i), points.get(i + 1));
        }
        return sum;
    }

    /** The point the given fraction of the way along the chain of points. */
    private static NaviLatLng along(List<NaviLatLng> points, double fraction) {
        double target = length(points, points.size() - 1) * fraction;
        for (int i = 0; i + 1 < points.size(); i++) {
            NaviLatLng a = points.get(i);
            NaviLatLng b = points.get(i + 1);
            double l = leg(a, b);
            if (target <= l || i + 2 == points.size()) {
                double f = l == 0 ? 0 : Math.min(1, target / l);
                return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
            }
            target -= l;
        }
        return points.get(0);
    }

    private static String metres(double m) {
        return m < 1000 ? Math.round(m) + "米" : String.format(Locale.US, "%.1f公里", m / 1000);
    }

    private static String minutes(double s) {
        long min = Math.max(1, Math.round(s / 60));
        return min < 60 ? min + "分钟" : (min / 60) + "小时" + (min % 60) + "分钟";
    }
}
