/*
 * Stand-in for the map util of AMap's SDK demo code (which goes with the SDK; not served, as the
 * SDK is native and server-backed): whether location services are on, LatLonPoint to LatLng,
 * and the texts for distances ("350米", "1.2公里"), times ("45秒", "25分钟", "1小时5分钟") and a
 * bus path's title ("12路 > 35路") and description.
 */
package com.amap.util;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;

import java.util.Locale;

public final class AMapUtil {
    private AMapUtil() {
    }

    /** True when the GPS or the network location provider is on. */
    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** Metres as "350米" below a kilometre, else kilometres with one decimal ("1.2公里", "3公里"). */
    public static String getFriendlyLength(int metres) {
        if (metres < 1000) {
            return Math.max(0, metres) + "米";
        }
        String km = String.format(Locale.US, "%.1f", metres / 1000.0);
        if (km.endsWith(".0")) {
            km = km.substring(0, km.length() - 2);
        }
        return km + "公里";
    }

    /** Seconds as "45秒" below a minute, else "25分钟" or "1小时5分钟" (whole minutes, rounded down). */
    public static String getFriendlyTime(int seconds) {
        if (seconds < 60) {
            return Math.max(0, seconds) + "秒";
        }
        int minutes = seconds / 60;
        int hours = minutes / 60;
        minutes %= 60;
        if (hours == 0) {
            return minutes + "分钟";
        }
        return hours + "小时" + (minutes > 0 ? minutes + "分钟" : "");
    }

    /** The bus lines of the path, without their "(from--to)" part, joined by " > "; "步行" if none. */
    public static String getBusPathTitle(BusPath path) {
        StringBuilder sb = new StringBuilder();
        if (path != null && path.getSteps() != null) {
            for (BusStep step : path.getSteps()) {
                if (step.getBusLine() == null || step.getBusLine().getBusLineName() == null) {
                    continue;
                }
                String name = step.getBusLine().getBusLineName();
                int cut = name.indexOf('(');
                if (sb.length() > 0) {
                    sb.append(" > ");
                }
                sb.append(cut > 0 ? name.substring(0, cut) : name);
            }
        }
        return sb.length() == 0 ? "步行" : sb.toString();
    }

    /** "time | distance | 步行 walking distance", e.g. "35分钟 | 12.3公里 | 步行800米". */
    public static String getBusPathDes(BusPath path) {
        if (path == null) {
            return "";
        }
        return getFriendlyTime((int) path.getDuration()) + " | " + getFriendlyLength((int) path.getDistance())
                + " | 步行" + getFriendlyLength((int) path.getWalkDistance());
    }
}
