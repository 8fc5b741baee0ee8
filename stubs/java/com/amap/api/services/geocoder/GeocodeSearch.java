/*
 * Stand-in for AMap's SDK (com.amap.api.services), which is not served: its geocoding needs
 * AMap's servers. Here reverse geocoding composes the address of the query's point (see
 * RegeocodeAddress) when asked, and the listener hears it later on the main looper with code
 * 1000; a query without a point, or with one off the globe, gets a null result and code 1901.
 * Forward geocoding is not offered (the app asks for none).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
    /** AMap's own (GCJ-02) coordinates, the only type the stand-in is asked for. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint p = query == null ? null : query.getPoint();
        boolean valid = p != null && Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180;
        final RegeocodeResult result = valid
                ? new RegeocodeResult(query, new RegeocodeAddress(Gazetteer.addressOf(p.getLatitude(), p.getLongitude())))
                : null;
        final int code = valid ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }
}
