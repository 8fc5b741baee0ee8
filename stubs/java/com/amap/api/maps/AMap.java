/*
 * Stand-in for AMap's SDK (com.amap.api.maps), which is not served: its map needs native
 * libraries and its location AMap's servers. Here an AMap keeps in memory what is put on it
 * (markers, polylines, the camera position; read them with getMarkers(), getPolylines() and
 * getCameraPosition()) and reports a location a run sets with setSimulatedLocation, by default a
 * fixed point in Shanghai. Fixes, loaded and camera-finished callbacks arrive later on the main
 * looper, as a real SDK's would: the map loads once, on the main looper after its view is made.
 * With a LocationSource set, turning the location layer on activates the source (at once) and
 * the map's fixes are only those the source hands to its listener; turning it off, changing the
 * source or destroying the map deactivates it.
 * Camera changes take effect at once. One info window is shown at a time, made by the
 * InfoWindowAdapter when shown and kept (getInfoWindowView). Taps are
 * simulated with performMarkerClick, performMapClick and performInfoWindowClick.
 * getMapScreenMarkers takes the visible box around the camera target from the view's size and
 * the Web Mercator ground resolution (156543.03 * cos(lat) / 2^zoom metres per pixel), tilt and
 * bearing left aside; before the view has a size every marker counts as on screen.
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
            if (map.myLocationEnabled && map.locationSource == null && !isOneShot(map.style.getMyLocationType())) {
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

    /** The city code last given to setSimulatedLocation ("021" unless set). */
    public static synchronized String getSimulatedCityCode() {
        return simCityCode;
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
    private boolean destroyed;
    private OnMyLocationChangeListener myLocationListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private AMapGestureListener gestureListener;
    private OnMapLoadedListener mapLoadedListener;
    private boolean loaded;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private LocationSource locationSource;
    /** The listener handed to the active source; null while no source is active. */
    private LocationSource.OnLocationChangedListener sourceListener;
    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void remove(Marker marker) {
            hideInfoWindowOf(marker);
            markers.remove(marker);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            showInfoWindowOf(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            hideInfoWindowOf(marker);
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker != null && marker == infoWindowMarker;
        }
    };

    AMap(View view) {
        this.view = view;
        LIVE.add(this);
        post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    private void post(Runnable r) {
        handler.postAtTime(r, this, SystemClock.uptimeMillis());
    }

    void destroy() {
        deactivateSource();
        destroyed = true;
        myLocationEnabled = false;
        handler.removeCallbacksAndMessages(this);
        LIVE.remove(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Changes nothing: the plain surface has one look. */
    public void setMapType(int type) {
    }

    // ---- location layer ----

    public void setMyLocationStyle(MyLocationStyle style) {
        this.style = style == null ? new MyLocationStyle() : style;
    }

    /**
     * Turning it on asks for a fix, which arrives on the main looper; with a LocationSource set
     * it activates the source instead (at once), and turning it off deactivates it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            deactivateSource();
        } else if (locationSource != null) {
            activateSource();
        } else {
            requestFix();
        }
    }

    /** Sets the type of the current style (see MyLocationStyle's LOCATION_TYPE_ constants). */
    public void setMyLocationType(int type) {
        style.myLocationType(type);
    }

    /**
     * Where the map's fixes come from instead of the simulated location: the source set before
     * deactivates; the new one activates at once when the location layer is on.
     */
    public void setLocationSource(LocationSource source) {
        if (source == locationSource) {
            return;
        }
        deactivateSource();
        locationSource = source;
        if (source != null && myLocationEnabled && !destroyed) {
            activateSource();
        }
    }

    private void activateSource() {
        if (sourceListener != null || destroyed) {
            return;
        }
        final LocationSource source = locationSource;
        sourceListener = new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A listener of an earlier activation, or one heard after the layer was turned
                // off, is ignored.
                if (sourceListener == this && !destroyed && myLocationEnabled && location != null) {
                    deliverFix(location);
                }
            }
        };
        source.activate(sourceListener);
    }

    private void deactivateSource() {
        if (sourceListener == null) {
            return;
        }
        sourceListener = null;
        locationSource.deactivate();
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
                if (destroyed || !myLocationEnabled || locationSource != null) {
                    return;
                }
                deliverFix(buildFix());
            }
        });
    }

    private void deliverFix(Location fix) {
        myLocation = fix;
        int type = style.getMyLocationType();
        if (type >= MyLocationStyle.LOCATION_TYPE_LOCATE && type <= MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
            moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(fix.getLatitude(), fix.getLongitude())));
        }
        if (myLocationListener != null) {
            myLocationListener.onMyLocationChange(fix);
        }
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
        // durationMs is ignored here, unlike AMap's SDK, which animates the camera over that many
        // milliseconds.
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
        Marker marker = new Marker(options, markerHost);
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

    /**
     * The markers whose position is inside the box the camera shows now (whether or not they are
     * visible), in the order they were added; all markers while the view has no size yet.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> all = getMarkers();
        int w = view != null ? view.getWidth() : 0;
        int h = view != null ? view.getHeight() : 0;
        if (w <= 0 || h <= 0) {
            return all;
        }
        LatLng target = camera.target;
        double cosLat = Math.cos(Math.toRadians(target.latitude));
        double metresPerPixel = 156543.03 * cosLat / Math.pow(2, camera.zoom);
        double metresPerDegree = 2 * Math.PI * 6378137.0 / 360.0;
        double halfLat = h / 2.0 * metresPerPixel / metresPerDegree;
        double halfLng = w / 2.0 * metresPerPixel / (metresPerDegree * Math.max(1e-12, cosLat));
        List<Marker> onScreen = new ArrayList<>();
        for (Marker m : all) {
            LatLng p = m.getPosition();
            if (p == null) {
                continue;
            }
            double dLng = ((p.longitude - target.longitude) % 360 + 540) % 360 - 180;
            if (Math.abs(p.latitude - target.latitude) <= halfLat && (halfLng >= 180 || Math.abs(dLng) <= halfLng)) {
                onScreen.add(m);
            }
        }
        return onScreen;
    }

    /** Takes every marker and line off the map, and shuts the info window. */
    public void clear() {
        infoWindowMarker = null;
        infoWindowView = null;
        markers.clear();
        polylines.clear();
    }

    // ---- listeners ----

    /**
     * The map loads once, on the main looper after its view is made, and the listener set then
     * hears onMapLoaded; a listener set after the load hears it later on the main looper.
     */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (listener == null || !loaded) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && mapLoadedListener == listener) {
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

    // ---- info windows and taps ----

    private void showInfoWindowOf(Marker marker) {
        if (marker == null || !markers.contains(marker) || !marker.getOptions().isInfoWindowEnable()) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = marker;
        infoWindowView = window;
    }

    private void hideInfoWindowOf(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
    }

    /**
     * The view the InfoWindowAdapter made (getInfoWindow, else getInfoContents) when this
     * marker's info window was last shown; null when its window is not shown or the adapter made
     * none (the default window of title and snippet).
     */
    public View getInfoWindowView(Marker marker) {
        return marker != null && marker == infoWindowMarker ? infoWindowView : null;
    }

    /**
     * Simulates a tap on the marker. A marker that is on the map, visible and clickable hears
     * it: the OnMarkerClickListener is called and, unless it returns true, the marker's info
     * window is shown. Returns whether the tap reached the marker.
     */
    public boolean performMarkerClick(Marker marker) {
        if (destroyed || marker == null || !markers.contains(marker) || !marker.isVisible() || !marker.isClickable()) {
            return false;
        }
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed) {
            marker.showInfoWindow();
        }
        return true;
    }

    /** Simulates a tap on the map away from markers: the info window shuts, the listener hears it. */
    public void performMapClick(LatLng latLng) {
        if (destroyed) {
            return;
        }
        if (infoWindowMarker != null) {
            hideInfoWindowOf(infoWindowMarker);
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** Simulates a tap on the shown info window; false when the marker's window is not shown. */
    public boolean performInfoWindowClick(Marker marker) {
        if (destroyed || marker == null || marker != infoWindowMarker) {
            return false;
        }
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
        return true;
    }

    // ---- custom style (changes nothing; the plain surface has one look) ----

    public void setCustomMapStylePath(String path) {
    }

    public void setMapCustomEnable(boolean enable) {
    }

    /**
     * Passing false hides no labels here, unlike AMap's SDK, which takes the map's text off the
     * map.
     */
    public void showMapText(boolean show) {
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
