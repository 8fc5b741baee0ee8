/*
 * Stand-in for AMap's SDK (com.amap.api.location), which is not served: its location needs
 * native libraries and AMap's servers. Here the client reports the simulated location (as set by
 * AMap.setSimulatedLocation, read when each fix is made) to its listener on the main looper:
 * startLocation posts the first fix at once, and unless the option says once, another follows
 * every interval until stopLocation or onDestroy. A client without an option reports every
 * 2000 ms. Fixes carry error code 0 and the city the point lies in (see AMapLocation).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Gazetteer;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private boolean destroyed;

    /**
     * The context is ignored in this stub, unlike AMap's client, which uses it.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    /** Posts the first fix at once; a client already started starts over. */
    public void startLocation() {
        if (destroyed) {
            return;
        }
        handler.removeCallbacksAndMessages(this);
        started = true;
        schedule(0);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(this);
    }

    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listener = null;
    }

    private void schedule(long delayMs) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (!started || destroyed) {
                    return;
                }
                boolean once = option.isOnceLocation();
                if (once) {
                    started = false;
                } else {
                    schedule(option.getInterval());
                }
                if (listener != null) {
                    listener.onLocationChanged(buildFix());
                }
            }
        }, this, SystemClock.uptimeMillis() + delayMs);
    }

    private static AMapLocation buildFix() {
        LatLng here = AMap.getSimulatedLocation();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(here.latitude);
        fix.setLongitude(here.longitude);
        // Fixed at 30 m here, where AMap reports each fix's estimated accuracy.
        fix.setAccuracy(30f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setCity(Gazetteer.placeOf(here.latitude, here.longitude).city);
        fix.setCityCode(AMap.getSimulatedCityCode());
        return fix;
    }
}
