/*
 * Displays one bus route, handed in through the launching intent, on an AMap map, with a
 * scrollable list of its steps inside a bottom sheet. initView wires the controls, then obtains
 * and configures the map before passing the saved state to the map view, then reads the route and
 * starts the orientation sensor. The route overlay is built right away but drawn only once the map
 * reports it has loaded. The location button cycles three camera modes that share locationMode.
 * The latest compass heading, kept in bearing, is applied only when the closest-zoom mode's
 * animation completes.
 */
package com.calratro.iot.producter.ui.comm.map.amp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.overlay.BusRouteOverlay;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.comm.map.amp.adapter.BusSegmentAdapter;

public class GDBusRouteResultActivity extends BaseActivity implements SensorEventListener,
        View.OnClickListener, AMap.OnMapLoadedListener {

    /**
     * Alpha 180 of 255 is about 71 percent opaque, so the accuracy-circle border stays visible
     * without hiding the map beneath it.
     */
    private static final int ROUTE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Alpha 10 of 255 is under 4 percent opaque, so the accuracy area is tinted only faintly.
     */
    private static final int AREA_FILL_COLOR = Color.argb(10, 0, 0, 180);

    private BusPath busPath;
    private BusRouteResult busRouteResult;
    private BusRouteOverlay routeOverlay;
    private BusSegmentAdapter segmentAdapter;
    private ListView segmentList;
    private FrameLayout layNavigation;

    private Button zoomInButton;
    private Button zoomOutButton;
    private FloatingActionButton locationFab;

    private BottomSheetBehavior bottomSheet;
    private CardView zoomCard;

    private TextView infoText;
    private TextView durationText;
    private SensorManager sensorManager;
    private TextureMapView mapView;
    private AMap aMap;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private Location lastLocation;

    private RouteSearch routeSearch;
    /**
     * Set when the location button is tapped before any fix exists; the next location callback
     * then performs the deferred mode switch and clears it.
     */
    private boolean pendingCenter;

    private BusRouteResult pendingRouteResult;

    private BusRouteOverlay pendingOverlay;

    /**
     * Latest azimuth in degrees from the orientation sensor; it is read only when a closest-zoom
     * camera animation finishes.
     */
    private float bearing = 0;

    final private int MODE_NORTH_UP = 100;
    final private int MODE_FOLLOW = 101;
    final private int MODE_COMPASS = 102;
    /**
     * Each button tap moves it from NORTH_UP to FOLLOW to COMPASS and back, and any gesture on the
     * map forces it back to NORTH_UP.
     */
    private int locationMode = MODE_NORTH_UP;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gaodemap_route;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null fields are skipped, so the matching key is absent from the bundle and restore
        // leaves that field untouched.
        if (busPath != null) {
            outState.putParcelable("BusPath", busPath);
        }
        if (busRouteResult != null) {
            outState.putParcelable("BusRouteResult", busRouteResult);
        }
        // The map view keeps its own state, such as the camera position, in the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only keys that are actually present are read back, which matches the null checks made
        // when saving.
        if (savedInstanceState.containsKey("BusPath")) {
            busPath = savedInstanceState.getParcelable("BusPath");
        }
        if (savedInstanceState.containsKey("BusRouteResult")) {
            busRouteResult = savedInstanceState.getParcelable("BusRouteResult");
        }
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void initView() {
        super.initView();
        zoomInButton = (Button) findViewById(R.id.btnZoomIn);
        zoomInButton.setOnClickListener(this);

        zoomOutButton = (Button) findViewById(R.id.btnZoomOut);
        zoomOutButton.setOnClickListener(this);

        locationFab = (FloatingActionButton) findViewById(R.id.fabLocation);
        locationFab.setOnClickListener(this);

        findViewById(R.id.fabNavigation).setOnClickListener(this);
        findViewById(R.id.fabNavigation).setVisibility(View.GONE);

        zoomCard = (CardView) findViewById(R.id.cardZoom);

        segmentList = (ListView) findViewById(R.id.bus_segment_list);
        infoText = (TextView) findViewById(R.id.tvInfo);
        durationText = (TextView) findViewById(R.id.tvDuration);
        mapView = (TextureMapView) findViewById(R.id.route_map);

        layNavigation = (FrameLayout) findViewById(R.id.layNavigation);

        bottomSheet = BottomSheetBehavior.from(layNavigation);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Collapsed shows the floating controls, while dragging, settling and expanded
                // hide them so they do not sit over the sheet. Any other state, such as hidden,
                // leaves their visibility as it was.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    locationFab.setVisibility(View.VISIBLE);
                    zoomCard.setVisibility(View.VISIBLE);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING ||
                        newState == BottomSheetBehavior.STATE_SETTLING ||
                        newState == BottomSheetBehavior.STATE_EXPANDED) {
                    locationFab.setVisibility(View.GONE);
                    zoomCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Order matters here. initMap needs the map view found above, and the map view gets
        // onCreate before anything is drawn. initData calls startRoute, which relies on aMap
        // already being set.
        initMap();
        mapView.onCreate(savedState);
        initData();
        registerSensor();
    }

    @Override
    protected void initData() {
        setToolbarTitle("位置");

        Intent intent = getIntent();
        // startRoute and getSteps dereference both extracted values, so the launching intent must
        // carry both extras.
        if (intent != null) {
            busPath = intent.getParcelableExtra("bus_path");
            busRouteResult = intent.getParcelableExtra("bus_result");
            // The field is assigned first because startRoute reads the target position from
            // this.busRouteResult rather than from its parameter.
            startRoute(busRouteResult, busPath);

            infoText.setText(com.amap.util.AMapUtil.getBusPathTitle(busPath));
            durationText.setText(com.amap.util.AMapUtil.getBusPathDes(busPath));

            segmentAdapter = new BusSegmentAdapter(getApplicationContext(), busPath.getSteps());
            segmentList.setAdapter(segmentAdapter);
        }
    }

    private void startRoute(BusRouteResult busRouteResult, BusPath busPath) {

        aMap.clear();// 清理地图上的所有覆盖物
        routeOverlay = new BusRouteOverlay(this, aMap, busPath,
                busRouteResult.getStartPos(), this.busRouteResult.getTargetPos());
        // Leaves the new overlay detached so nothing is drawn before the map has loaded;
        // onMapLoaded then adds it and fits the camera to it.
        routeOverlay.removeFromMap();
    }

    private void registerSensor() {
        // Registers for orientation updates at UI rate to keep bearing current.
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // The listener stays registered until onDestroy, so bearing keeps updating while the
        // screen is paused.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    private void initMap() {
        // The null check means configureMapUi runs once per map instance, while the loaded
        // listener below is set on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            configureMapUi();
        }
        setMapLoadedListener();
    }

    private void configureMapUi() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        setupLocation();
    }

    private void setupLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // Fixes arrive every 2000 ms, and each one refreshes startPoint and lastLocation in the
        // listener below.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        myLocationStyle.strokeColor(ROUTE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(AREA_FILL_COLOR);// 设置圆形的填充颜色

        myLocationStyle.showMyLocation(true);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Starts at zoom 15, one level wider than the zoom of 16 used by the FOLLOW and NORTH_UP
        // camera moves.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // 定位回调监听
                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    Log.d("location", "" + latitude + "," + longitude);
                    LatLng nowLatLng = new LatLng(latitude, longitude);

                    // Overwritten on every fix, so it holds the current position rather than the
                    // route's start.
                    startPoint = new LatLonPoint(latitude, longitude);

                    // Replays, once, a location-button tap that was made before the first fix.
                    if (pendingCenter) {
                        switchLocationMode();
                        pendingCenter = false;
                    }

                    if (lastLocation != null) {
                        float distance = AMapUtils.calculateLineDistance(nowLatLng,
                                new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                    }

                    lastLocation = location;
                }
            }
        });

        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDown(float v, float v1) {

            }

            @Override
            public void onUp(float v, float v1) {
                // Any touch released on the map drops back to NORTH_UP and resets the button icon,
                // but leaves the camera where the gesture put it. The next tap then goes to
                // FOLLOW.
                locationMode = MODE_NORTH_UP;
                updateLocationIcon();
            }

            @Override
            public void onSingleTap(float v, float v1) {

            }

            @Override
            public void onDoubleTap(float v, float v1) {

            }

            @Override
            public void onLongPress(float v, float v1) {

            }

            @Override
            public void onFling(float v, float v1) {

            }

            @Override
            public void onScroll(float v, float v1) {

            }

            @Override
            public void onMapStable() {

            }
        });
    }

    private void setMapLoadedListener() {
        aMap.setOnMapLoadedListener(this);
    }

    private void addStartEndMarkers() {
        if (startPoint == null) return;
        if (endPoint == null) return;

        // 添加起终点图标
        aMap.addMarker(new MarkerOptions()
                .position(com.amap.util.AMapUtil.convertToLatLng(startPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions()
                .position(com.amap.util.AMapUtil.convertToLatLng(endPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    @Override
    public void onClick(View v) {
        // Both zoom buttons animate one level over 1000 ms with no completion callback.
        switch (v.getId()) {
            case R.id.btnZoomIn:
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
                break;
            case R.id.btnZoomOut:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
                break;
            case R.id.fabLocation:
                switchLocationMode();
                break;
            default:
        }
    }

    private void switchLocationMode() {
        // animateToZoomTilt centres on getMyLocation, so without a fix the request is remembered
        // in pendingCenter instead of run now.
        if (aMap.getMyLocation() == null) {
            pendingCenter = true;
            return;
        }
        // Example: from NORTH_UP, a tap centres at zoom 16 with tilt 0 and enters FOLLOW. The next
        // tap goes to zoom 18 with tilt 40 and enters COMPASS, which turns to bearing. The third
        // tap returns to zoom 16, tilt 0, with north up.
        if (locationMode == MODE_NORTH_UP) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            animateToZoomTilt(16, 0);

            locationMode = MODE_FOLLOW;

            // change icon
            updateLocationIcon();
        } else if (locationMode == MODE_FOLLOW) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            animateToZoomTilt(18, 40);

            locationMode = MODE_COMPASS;

            // change icon
            updateLocationIcon();
        } else if (locationMode == MODE_COMPASS) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            animateToZoomTilt(16, 0);

            locationMode = MODE_NORTH_UP;

            // change icon
            updateLocationIcon();
        }
    }

    private void updateLocationIcon() {
        // Each of the three modes has its own icon, and the icon shows the mode the map is in now,
        // not the one a tap leads to.
        if (locationMode == MODE_NORTH_UP) {
            locationFab.setImageResource(R.drawable.ic_my_location_24dp);
        } else if (locationMode == MODE_FOLLOW) {
            locationFab.setImageResource(R.drawable.icon_position_geo);
        } else if (locationMode == MODE_COMPASS) {
            locationFab.setImageResource(R.drawable.ic_my_location_compass_24dp);
        }
    }

    private void animateToZoomTilt(final int zoom, final int tilt) {
        // Three animations run in sequence: centre and zoom, then tilt, then bearing. Each starts
        // in the previous one's onFinish, so a cancelled step skips the rest.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude()), zoom);
        AMap.CancelableCallback callback = new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                aMap.animateCamera(CameraUpdateFactory.changeTilt(tilt), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // only the closest zoom level follows the compass bearing
                        if (zoom > 17) {
                            // At zoom 18 the map turns to the compass heading captured at this
                            // moment; it does not keep rotating as bearing changes later.
                            CameraUpdate cu1 = CameraUpdateFactory.changeBearing(bearing);
                            aMap.animateCamera(cu1);
                        } else {
                            // At zoom 16 the bearing resets to 0, so north is up again after
                            // leaving COMPASS.
                            CameraUpdate cu1 = CameraUpdateFactory.changeBearing(0);
                            aMap.animateCamera(cu1);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }

            @Override
            public void onCancel() {

            }
        };
        aMap.animateCamera(cu, callback);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees, from 0 to 360; it is
        // only stored here.
        bearing = event.values[0];

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onMapLoaded() {
        // routeOverlay is null only if startRoute has not run. Once the map has loaded, the
        // overlay is drawn and the camera is fitted to its whole span.
        if (routeOverlay != null) {
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
        }
    }

    private void collapseBottomSheet() {
        // Only an expanded sheet is collapsed; the state callback in initView then shows the
        // floating controls again.
        if (bottomSheet != null && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

        // Collapsing on pause means the map controls are visible again when the screen returns.
        collapseBottomSheet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Ends the registration made in registerSensor, which otherwise lasts through pause and
        // resume.
        sensorManager.unregisterListener(this);
    }
}
