/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map needs native
 * libraries and its location AMap's servers. Here an AMap keeps in memory what is put on it
 * (markers, polylines, the camera position; read them with getMarkers(), getPolylines() and
 * getCameraPosition()) and reports a location a run sets with setSimulatedLocation, by default a
 * fixed point in Shanghai. Fixes, loaded and camera-finished callbacks arrive later on the main
 * looper, as a real SDK's would. Camera changes take effect at once.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static double simLat = 31.2304;
    private static double simLng = 121.4737;
    private static String simCityCode = "021";
    private static final Set<AMap> LIVE = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<AMap, Boolean>()));

    /**
     * Sets where every map (and AMapNavi) finds the device; maps with the location layer on in a
     * following style hear the new fix. cityCode goes into the fix's extras under "CityCode".
     */
    public static void setSimulatedLocation(double latitude, double longitude, String cityCode) {
        synchronized (AMap.class) {
            simLat = latitude;
            simLng = longitude;
            simCityCode = cityCode;
        }
        List<AMap> maps;
        synchronized (LIVE) {
            maps = new ArrayList<>(LIVE);
        }
        for (AMap map : maps) {
            if (map.myLocationEnabled && !isOneShot(map.style.getMyLocationType())) {
                map.requestFix();
            }
        }
    }

    /** As above, keeping the city code (Shanghai's "021" unless set). */
    public static void setSimulatedLocation(double latitude, double longitude) {
        setSimulatedLocation(latitude, longitude, simCityCode);
    }

    public static synchronized LatLng getSimulatedLocation() {
        return new LatLng(simLat, simLng);
    }

    private static boolean isOneShot(int type) {
        return type == MyLocationStyle.LOCATION_TYPE_SHOW || type == MyLocationStyle.LOCATION_TYPE_LOCATE;
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = Collections.synchronizedList(new ArrayList<Marker>());
    private final List<Polyline> polylines = Collections.synchronizedList(new ArrayList<Polyline>());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private MyLocationStyle style = new MyLocationStyle();
    private boolean myLocationEnabled;
    private Location myLocation;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean destroyed;
    private OnMyLocationChangeListener myLocationListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private AMapGestureListener gestureListener;

    AMap(View view) {
        this.view = view;
        LIVE.add(this);
    }

    private void post(Runnable r) {
        handler.postAtTime(r, this, SystemClock.uptimeMillis());
    }

    void destroy() {
        destroyed = true;
        myLocationEnabled = false;
        handler.removeCallbacksAndMessages(this);
        LIVE.remove(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    // ---- location layer ----

    public void setMyLocationStyle(MyLocationStyle style) {
        this.style = style == null ? new MyLocationStyle() : style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return style;
    }

    /** Turning it on asks for a fix, which arrives on the main looper. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            requestFix();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The last fix delivered, or null before the first one. */
    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    private void requestFix() {
        post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || !myLocationEnabled) {
                    return;
                }
                Location fix = buildFix();
                myLocation = fix;
                int type = style.getMyLocationType();
                if (type >= MyLocationStyle.LOCATION_TYPE_LOCATE && type <= MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
                    moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
                }
                if (myLocationListener != null) {
                    myLocationListener.onMyLocationChange(fix);
                }
            }
        });
    }

    private static synchronized Location buildFix() {
        Location fix = new Location("lbs");
        fix.setLatitude(simLat);
        fix.setLongitude(simLng);
        fix.setAccuracy(30f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("errorCode", 0);
        extras.putString("errorInfo", "success");
        extras.putString("CityCode", simCityCode);
        fix.setExtras(extras);
        return fix;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : screenWidth();
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : screenHeight();
        camera = update.apply(camera, w, h);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    /** The camera is changed at once; callback hears onFinish later on the main looper. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    private int screenWidth() {
        return view != null ? view.getResources().getDisplayMetrics().widthPixels : 1080;
    }

    private int screenHeight() {
        return view != null ? view.getResources().getDisplayMetrics().heightPixels : 1920;
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, polylines);
        polylines.add(line);
        return line;
    }

    /** Markers on the map now, in the order they were added. */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /** Polylines on the map now, in the order they were added. */
    public List<Polyline> getPolylines() {
        synchronized (polylines) {
            return new ArrayList<>(polylines);
        }
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    // ---- listeners ----

    /** The plain surface is ready at once; the listener hears onMapLoaded on the main looper. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onMapLoaded();
                }
            }
        });
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    /** Touches on the map view reach the gesture listener as down and up. */
    void onTouch(MotionEvent event) {
        if (gestureListener == null) {
            return;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureListener.onDown(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            gestureListener.onUp(event.getX(), event.getY());
        }
    }
}
