/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its route search needs
 * AMap's servers. This package-private helper computes the answers instead: a path from the
 * query's start to its end whose distance is the great-circle distance times 1.3, whose duration
 * is that distance over the mode's speed (walk 1.2, ride 4, drive 10, bus 6 m/s plus 5 minutes).
 * Walk, ride and drive paths have three steps covering 30%, 50% and 20% of it, each with five
 * points interpolated between the ends; a bus path is described at bus().
 */
package com.amap.api.services.route;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

final class RoutePlanner {
    static final double DETOUR = 1.3;
    static final double WALK_SPEED = 1.2;
    static final double RIDE_SPEED = 4.0;
    static final double DRIVE_SPEED = 10.0;
    static final double BUS_SPEED = 6.0;
    static final long BUS_WAIT_S = 300;
    private static final String[] ROADS = {"人民路", "中山路", "解放路", "建设路", "文化路", "长江路"};
    private static final String[] DIRS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private static final double[] CUTS = {0, 0.3, 0.8, 1.0};

    private RoutePlanner() {
    }

    static WalkRouteResult walk(LatLonPoint a, LatLonPoint b) {
        WalkPath path = new WalkPath();
        double d = fill(path, a, b, WALK_SPEED);
        path.setSteps(steps(a, b, d, WALK_SPEED, "步行", WalkStep::new));
        WalkRouteResult r = new WalkRouteResult();
        ends(r, a, b);
        r.setPaths(new ArrayList<>(Collections.singletonList(path)));
        return r;
    }

    static RideRouteResult ride(LatLonPoint a, LatLonPoint b) {
        RidePath path = new RidePath();
        double d = fill(path, a, b, RIDE_SPEED);
        path.setSteps(steps(a, b, d, RIDE_SPEED, "骑行", RideStep::new));
        RideRouteResult r = new RideRouteResult();
        ends(r, a, b);
        r.setPaths(new ArrayList<>(Collections.singletonList(path)));
        return r;
    }

    static DriveRouteResult drive(LatLonPoint a, LatLonPoint b) {
        DrivePath path = new DrivePath();
        double d = fill(path, a, b, DRIVE_SPEED);
        path.setSteps(steps(a, b, d, DRIVE_SPEED, "行驶", DriveStep::new));
        // Unlike AMap's search, which reports the lights on the route it finds, this stub counts
        // no lights on any road and sets one per full 800 m of path, so a 4,000 m drive reports 5
        // lights.
        path.setTotalTrafficlights((int) (d / 800));
        DriveRouteResult r = new DriveRouteResult();
        ends(r, a, b);
        r.setPaths(new ArrayList<>(Collections.singletonList(path)));
        return r;
    }

    /**
     * One path: walk to a stop (10% of the way, at most 600 m), ride the bus, walk the same
     * distance from the last stop to the end. Step times share the path's moving time by
     * distance; the 5-minute wait goes to the bus ride.
     */
    static BusRouteResult bus(LatLonPoint a, LatLonPoint b) {
        double d = roadDistance(a, b);
        double moving = d / BUS_SPEED;
        int h = seed(a, b);
        double edge = d > 6000 ? 600 / d : 0.1;
        LatLonPoint on = at(a, b, edge);
        LatLonPoint off = at(a, b, 1 - edge);
        BusStationItem departure = station(ROADS[h % ROADS.length] + "站", on);
        BusStationItem arrival = station(ROADS[(h + 3) % ROADS.length] + "站", off);

        RouteBusLineItem line = new RouteBusLineItem();
        line.setBusLineName((h % 200 + 1) + "路(" + departure.getBusStationName() + "--" + arrival.getBusStationName() + ")");
        line.setDepartureBusStation(departure);
        line.setArrivalBusStation(arrival);
        double share = 1 - 2 * edge;
        // Unlike AMap's search, which lists a real line's stops, this stub gives the bus leg about
        // one stop per kilometre, less one, kept between 0 and 30. For example, a 10,000 m path
        // gives edge 0.06 and share 0.88, so the leg is 8,800 m and gets 7 stops.
        int passed = Math.min(30, Math.max(0, (int) (d * share / 1000) - 1));
        List<BusStationItem> stops = new ArrayList<>();
        for (int i = 0; i < passed; i++) {
            stops.add(station(ROADS[(h + i + 1) % ROADS.length] + "站", at(a, b, edge + share * (i + 1) / (passed + 1))));
        }
        line.setPassStations(stops);
        line.setPolyline(line(a, b, edge, 1 - edge));
        line.setDistance((float) (d * share));
        line.setDuration((float) (moving * share + BUS_WAIT_S));

        BusStep first = new BusStep();
        first.setWalk(busWalk(a, b, 0, edge, d, moving, "步行" + metres(d * edge) + "到" + departure.getBusStationName()));
        BusStep ride = new BusStep();
        ride.setBusLine(line);
        BusStep last = new BusStep();
        last.setWalk(busWalk(a, b, 1 - edge, 1.0, d, moving, "步行" + metres(d * edge) + "到达终点"));

        BusPath path = new BusPath();
        path.setDistance((float) d);
        path.setDuration(Math.round(moving) + BUS_WAIT_S);
        path.setSteps(new ArrayList<>(Arrays.asList(first, ride, last)));
        path.setWalkDistance((float) (d * 2 * edge));

        BusRouteResult r = new BusRouteResult();
        ends(r, a, b);
        r.setPaths(new ArrayList<>(Collections.singletonList(path)));
        return r;
    }

    private static RouteBusWalkItem busWalk(LatLonPoint a, LatLonPoint b, double f0, double f1,
                                            double d, double moving, String text) {
        WalkStep step = new WalkStep();
        step.setInstruction(text);
        step.setDistance((float) (d * (f1 - f0)));
        step.setDuration((float) (moving * (f1 - f0)));
        step.setPolyline(line(a, b, f0, f1));
        RouteBusWalkItem walk = new RouteBusWalkItem();
        walk.setDistance(step.getDistance());
        walk.setDuration(Math.round(step.getDuration()));
        walk.setSteps(new ArrayList<>(Collections.singletonList(step)));
        return walk;
    }

    private static BusStationItem station(String name, LatLonPoint p) {
        BusStationItem s = new BusStationItem();
        s.setBusStationName(name);
        s.setLatLonPoint(p);
        return s;
    }

    private static void ends(RouteResult r, LatLonPoint a, LatLonPoint b) {
        r.setStartPos(a.copy());
        r.setTargetPos(b.copy());
    }

    private static double fill(Path path, LatLonPoint a, LatLonPoint b, double speed) {
        double d = roadDistance(a, b);
        path.setDistance((float) d);
        path.setDuration(Math.round(d / speed));
        return d;
    }

    private static <S extends RouteStep> List<S> steps(LatLonPoint a, LatLonPoint b, double d,
                                                       double speed, String verb, Supplier<S> make) {
        int h = seed(a, b);
        String road1 = ROADS[h % ROADS.length];
        String road2 = ROADS[(h + 2) % ROADS.length];
        String turn = h % 2 == 0 ? "左转" : "右转";
        List<S> steps = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            double part = d * (CUTS[i + 1] - CUTS[i]);
            S s = make.get();
            if (i == 0) {
                s.setInstruction("沿" + road1 + "向" + direction(a, b) + verb + metres(part));
            } else if (i == 1) {
                s.setInstruction(turn + "进入" + road2 + "，" + verb + metres(part));
            } else {
                s.setInstruction(verb + metres(part) + "到达终点");
            }
            s.setDistance((float) part);
            s.setDuration((float) (part / speed));
            s.setPolyline(line(a, b, CUTS[i], CUTS[i + 1]));
            steps.add(s);
        }
        return steps;
    }

    static double roadDistance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude())) * DETOUR;
    }

    private static LatLonPoint at(LatLonPoint a, LatLonPoint b, double f) {
        return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
    }

    /** Five points evenly spaced from fraction f0 to f1 of the way from a to b. */
    private static List<LatLonPoint> line(LatLonPoint a, LatLonPoint b, double f0, double f1) {
        List<LatLonPoint> points = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            points.add(at(a, b, f0 + (f1 - f0) * i / 4));
        }
        return points;
    }

    private static String direction(LatLonPoint a, LatLonPoint b) {
        double dy = b.getLatitude() - a.getLatitude();
        double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double deg = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        return DIRS[(int) Math.round(deg / 45) % 8];
    }

    static String metres(double m) {
        return m < 1000 ? Math.round(m) + "米" : String.format(Locale.US, "%.1f公里", m / 1000);
    }

    private static int seed(LatLonPoint a, LatLonPoint b) {
        // Unlike AMap's search, which takes road, stop and line names from map data, this stub
        // picks them by this hash of the two points. The mask clears the sign bit so the modulo
        // indexes into ROADS never go negative.
        return (a.hashCode() * 31 + b.hashCode()) & 0x7fffffff;
    }
}
