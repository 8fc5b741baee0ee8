/*
 * Shows a route on a map from the device's live position to a destination given in the fragment
 * arguments, by walking, riding or driving, and hands the chosen path to a navigation screen.
 * initListeners reads the destination and travel type, then initMap styles the map, installs a
 * location listener and creates the RouteSearch whose results come back to the on…RouteSearched
 * callbacks. The first location fix, and any later fix more than 5 m from the previous one, calls
 * searchRoute; each successful callback clears the map, draws the path, fills the summary texts
 * and the step list, and stores the path that the navigation button later sends. Failures share
 * the routePending and retryAllowed flags, which give one automatic retry and a renewed search
 * when the fragment becomes visible again. The location button and map gestures move a three-state
 * camera mode whose compass step uses the heading from the orientation sensor.
 */
package com.calratro.iot.producter.ui.comm.map.amp.fragment;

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
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.overlay.DrivingRouteOverlay;
import com.amap.overlay.RideRouteOverlay;
import com.amap.overlay.WalkRouteOverlay;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.calratro.iot.util.DensityUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.ui.comm.map.amp.NavigationByAmapActivity;
import com.calratro.iot.producter.ui.comm.map.amp.adapter.TitleAdapter;
import com.calratro.iot.producter.ui.comm.map.amp.vo.TypeNavigation;
import com.calratro.iot.producter.util.event.KeyValue;
import com.calratro.iot.widget.ColorDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 高德地图路径规划.<br/>
 */

public class FragmentGDMapRoute extends BaseFragment implements
        SensorEventListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener, AMap.OnMarkerClickListener,RouteSearch.OnRouteSearchListener {
    private Context context;
    /**
     * Cached map instance; initMap compares it with mapView.getMap() so the UI settings and
     * location style are applied only when the map object changes.
     */
    private AMap aMap;

    /**
     * The map view's lifecycle is forwarded by hand from onCreateView, onResume, onPause,
     * onSaveInstanceState and onDestroyView.
     */
    @BindView(R.id.route_map)
    TextureMapView mapView;

    /**
     * Lists the instruction text of every step of the path currently shown, filled by each route
     * callback and by a drive-path button click.
     */
    @BindView(R.id.rvDetails)
    RecyclerView recyclerDetails;
    /**
     * Holds the friendly duration of the shown path, or an empty string after a failed search.
     */
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    /**
     * Holds the distance (plus the traffic-light count for driving) or the "route not found" text
     * after a second failure.
     */
    @BindView(R.id.tvInfo)
    TextView tvInfo;

    /**
     * Container driven by the BottomSheetBehavior; its state decides whether the location button
     * and zoom card are visible.
     */
    @BindView(R.id.layNavigation)
    FrameLayout mLayNavigation;

    /**
     * Row of drive-path buttons, rebuilt on every result with two or more paths; mLayPlan0 is the
     * alternative panel shown when there is one path or none.
     */
    @BindView(R.id.layPlanAll)
    LinearLayout mLayPlanAll;
    @BindView(R.id.layPlan0)
    LinearLayout mLayPlan0;
    @BindView(R.id.fabLocation)
    FloatingActionButton fabLocation;
    @BindView(R.id.cardZoom)
    CardView cardZoom;

    /**
     * Decides which query searchRoute sends and which stored path the navigation button forwards.
     */
    private TypeNavigation navType;
    /**
     * True until the first non-null location fix, which triggers the initial camera mode change
     * and the first search.
     */
    boolean firstLocationPending = true;
    /**
     * Latest azimuth from the orientation sensor in degrees; read only when a compass-mode camera
     * animation finishes.
     */
    private float bearing = 0;
    /**
     * Set when a search returns no usable path; setUserVisibleHint(true) then searches again if a
     * current point exists.
     */
    private boolean routePending = false;
    /**
     * Allows one automatic retry: a failure while true re-searches and sets it false, a second
     * failure shows the message, and any success sets it back to true.
     */
    private boolean retryAllowed = true;
    /**
     * Index of the highlighted drive path, kept across re-searches so a chosen alternative stays
     * selected when the position updates.
     */
    private int selectedPathIndex = 0;

    /**
     * Accuracy circle border with alpha 180 of 255; the fill below has alpha 10, so it is nearly
     * transparent.
     */
    private static final int strokeColor = Color.argb(180, 3, 145, 255);
    private static final int radiusFillColor = Color.argb(10, 0, 0, 180);

    /**
     * Origin of every search, replaced on each location change.
     */
    private LatLonPoint currentPoint;
    /**
     * Set from the arguments before initMap, so the no-location branch of setupLocationStyle can
     * already center on it.
     */
    private LatLonPoint destinationPoint;
    private RouteSearch routeSearch;
    /**
     * Stored drive result whose start and target positions drawDrivePath reads; the ride and walk
     * results are kept likewise.
     */
    private RideRouteResult rideRouteResult;
    private WalkRouteResult walkRouteResult;
    private DriveRouteResult driveRouteResult;
    /**
     * Paths sent as the extra "extra_data" to the navigation screen; null means no route, and the
     * navigation button then only shows a toast.
     */
    private WalkPath walkPath;
    private RidePath ridePath;
    private DrivePath drivePath;
    /**
     * Previous fix, used for the 5 m movement test and as the navigation start point.
     */
    private Location lastLocation;

    private SensorManager sensorManager;
    private BottomSheetBehavior bottomSheet;
    private TitleAdapter detailsAdapter;

    /**
     * Camera modes cycled by the location button: default, then tilted, then compass, then default
     * again; lifting a finger off the map returns to default.
     */
    private final int modeDefault = 100;
    private final int modeTilt = 101;
    private final int modeCompass = 102;
    private int locationMode = modeDefault;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map view must get onCreate with the saved state before initMap calls getMap; the
        // call is skipped when no view was bound.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(mapView != null){
            mapView.onCreate(savedInstanceState);
        }
        return view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置为竖向排布
        recyclerDetails.setLayoutManager(linearLayoutManager);
        // Divider thickness is 0.7 dp converted to pixels for the current screen density.
        recyclerDetails.addItemDecoration(new ColorDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(getActivity(),0.7f)));
        detailsAdapter = new TitleAdapter(getActivity());
        recyclerDetails.setAdapter(detailsAdapter);

        // 底部控制窗口
        bottomSheet = BottomSheetBehavior.from(mLayNavigation);
        // 设置BottomSheetBehavior 回调
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onStateChanged(@NonNull View bottomSheet, @BottomSheetBehavior.State int newState) {
                // 状态改变时调用
                if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                    fabLocation.setVisibility(View.VISIBLE);
                    cardZoom.setVisibility(View.VISIBLE);
                } else if(newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING){
                    fabLocation.setVisibility(View.GONE);
                    cardZoom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 拖动的过程中回调
            }
        });

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // "extra_datas" is split on commas as "longitude,latitude": for "116.4,39.9" arr[1] gives
        // latitude 39.9 and arr[0] longitude 116.4, the order LatLonPoint expects. Missing
        // arguments, a missing key or a non-numeric part throw here.
        Bundle extras = getArguments();
        String datas = extras.getString("extra_datas");
        String[] arr = datas.split(",");
        navType = TypeNavigation.getType(extras.getInt("extra_navtype"));
        destinationPoint = new LatLonPoint(Double.parseDouble(arr[1]), Double.parseDouble(arr[0]));
        // The destination must be parsed before this call because setupLocationStyle may move the
        // camera to it.
        initMap();
        registerSensor();
    }

    public void initMap()
    {
        // Each map is fetched and styled only once. Listeners and a new RouteSearch are set on
        // every call.
        if(aMap != mapView.getMap())
        {
            aMap = mapView.getMap();
            configureMapUi();
        }
        bindMapListeners();
        // searchRoute uses this instance, so it has to exist before the first location fix reaches
        // the listener.
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 注册传感器监听
     */
    private void registerSensor(){
        // The orientation sensor's values[0] is the azimuth that onSensorChanged stores; the
        // listener is removed again in onDestroyView.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
    }
    
    private void configureMapUi() {
        UiSettings uiSettings = aMap.getUiSettings();
        // The built-in zoom and my-location buttons are turned off because the layout supplies its
        // own zoom card and location button.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        setupLocationStyle();
    }

    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        // Requests a location update every 5000 ms; each one reaches the
        // OnMyLocationChangeListener set below.
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(strokeColor);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(radiusFillColor);// 设置圆形的填充颜色
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        // With location services off, the blue dot is disabled and the camera jumps to the
        // destination at zoom 12, tilt 30 and bearing 30 (the CameraPosition argument order).
        if(com.amap.util.AMapUtil.isLocationEnabled(getContext())) {
            aMap.setMyLocationEnabled(true);
        }else {
            aMap.setMyLocationEnabled(false);
            if(destinationPoint!=null) {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(destinationPoint.getLatitude(), destinationPoint.getLongitude()), 12, 30, 30)));
            }
        }
        // Runs in both branches, so the zoom ends at 13 even after the jump to zoom 12 above.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(13));
        // 设置定位监听
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if(location!=null) {
                    double bias = location.getLatitude();
                    double bias2 = location.getLongitude();
                    Log.d("location", bias + "," + bias2);
                    LatLng latlng = new LatLng(bias, bias2);
                    currentPoint = new LatLonPoint(bias, bias2);
                    // On the first fix the mode goes from default to tilted (zoom 16, tilt 0) and
                    // the first search starts; lastLocation is still null, so the distance check
                    // below cannot add a second search.
                    if(firstLocationPending) {
                        cycleLocationMode();
                        searchRoute();
                        firstLocationPending = false;
                    }
                    if (lastLocation != null) {
                        LatLng lastPoint = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        // Straight-line distance in metres between this fix and the previous one.
                        float d = AMapUtils.calculateLineDistance(latlng, lastPoint);
                        // Small drift does not re-plan: a 3 m move is ignored, while an 8 m move
                        // starts a new search.
                        if (d > 5) {
                            searchRoute();
                        }
                    }
                    // Updated after the comparison so the next fix is measured against this one.
                    lastLocation = location;
                }
            }
        });
        aMap.setAMapGestureListener(new AMapGestureListener(){

            @Override
            public void onDown(float v, float v1) {

            }

            @Override
            public void onUp(float v, float v1) {
                // 当用户手动滑动地图后
                locationMode = modeDefault;
                updateLocationIcon();
            }

            @Override
            public void onSingleTap(float v, float v1) {

            }

            @Override
            public void onDoubleTap(float v, float v1) {

            }

            @Override
            public void onScroll(float v, float v1) {

            }

            @Override
            public void onLongPress(float v, float v1) {

            }

            @Override
            public void onFling(float v, float v1) {

            }

            @Override
            public void onMapStable() {

            }
        });
    }
    
    private void bindMapListeners() {
        aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
        aMap.setOnMarkerClickListener(this);// 对amap添加单击Marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 对amap添加单击InfoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 给marker设置自定义样式
    }
    
    /**
     * Adds start and end markers; skipped unless both the current point and the destination are
     * known.
     */
    private void addRouteMarkers() {
        if(currentPoint == null)
        {
            return;
        }
        if(destinationPoint == null)
        {
            return;
        }
        MarkerOptions startMarkerOptions = new MarkerOptions()
                .position(com.amap.util.AMapUtil.convertToLatLng(currentPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
        aMap.addMarker(startMarkerOptions);
        MarkerOptions endMarkerOptions = new MarkerOptions()
                .position(com.amap.util.AMapUtil.convertToLatLng(destinationPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end));
        aMap.addMarker(endMarkerOptions);
    }
    
    /**
     * 开始搜索从当前位置到终点的路径规划方案
     */
    public void searchRoute() {
        Log.d("qidian",currentPoint.getLatitude()+","+currentPoint.getLongitude());
        // A fix at exactly latitude 0 and longitude 0 is treated as no position and starts no
        // search.
        if(currentPoint!=null && currentPoint.getLatitude()==0 && currentPoint.getLongitude()==0){
            return;
        }
        addRouteMarkers();
        // One query is sent for the travel type; its result comes back asynchronously to the
        // matching on…RouteSearched method, and any other type sends none.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(currentPoint, destinationPoint);
        if (navType == TypeNavigation.BIKE) {
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, RouteSearch.RIDING_DEFAULT);
            routeSearch.calculateRideRouteAsyn(query);
        } else if (navType == TypeNavigation.WALK) {
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WALK_DEFAULT);
            routeSearch.calculateWalkRouteAsyn(query);
        } else if(navType==TypeNavigation.DRIVE){
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);
        }
    }

    @OnClick({R.id.btnZoomIn,R.id.btnZoomOut,R.id.fabNavigation,R.id.fabLocation})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.fabLocation:
                cycleLocationMode();
                break;
            case R.id.fabNavigation:
                try {
                    // Re-reads the arguments and forwards the raw "longitude,latitude" string as
                    // "end"; "start" is added only when a fix has been received.
                    Bundle extras = getArguments();
                    String end = extras.getString("extra_datas");// 终点
                    TypeNavigation navType = TypeNavigation.getType(extras.getInt("extra_navtype"));
                    Intent intent = new Intent(getActivity(), NavigationByAmapActivity.class);
                    intent.putExtra("end", end);
                    if(lastLocation!=null) {
                        intent.putExtra("start", new NaviLatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                    }
                    intent.putExtra("extra_navtype", navType.getTypeInt());
                    // Each travel type forwards its own stored path; if that path is null, or the
                    // type is none of the three, only the toast is shown and nothing starts.
                    if (navType == TypeNavigation.WALK) {
                        if(walkPath!=null) {
                            intent.putExtra("extra_data", walkPath);
                        }else {
                            showToast("未找到路线");
                            return;
                        }
                    } else if (navType == TypeNavigation.BIKE) {
                        if (ridePath != null) {
                            intent.putExtra("extra_data", ridePath);
                        } else {
                            showToast("未找到路线");
                            return;
                        }
                    } else if(navType== TypeNavigation.DRIVE){
                        if(drivePath!=null) {
                            intent.putExtra("extra_data", drivePath);
                        } else {
                            showToast("未找到路线");
                            return;
                        }
                    } else {
                        showToast("未找到路线");
                        return;
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("路程太长，建议采用其他出行方式！");
                }
                break;
            case R.id.btnZoomIn:
                // Zooms one level in or out, animated over 1000 ms with no callback.
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
                break;
            case R.id.btnZoomOut:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
                break;
        }
    }

    /**
     * 定位模式切换
     */
    private void cycleLocationMode() {
        // 默认状态-> 倾斜视图 -> 导航视图(带图标) -> 回到默认状态、视图(2D、无倾斜角)
        if (locationMode == modeDefault) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 默认视图
            // The mode and icon advance even when animateZoomTilt returns early for lack of a
            // location, so the camera may not match the icon.
            animateZoomTilt(16, 0); // 缩放：16、倾斜：0
            locationMode = modeTilt;
            updateLocationIcon();
        } else if (locationMode == modeTilt) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 默认视图
            // Zoom 18 is above the threshold of 17 in animateZoomTilt, so this step also turns the
            // map to the sensor bearing.
            animateZoomTilt(18, 40); // 缩放：18、倾斜：40
            locationMode = modeCompass;
            updateLocationIcon();
        } else if (locationMode == modeCompass) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 默认视图
            animateZoomTilt(16, 0); // 缩放：16、倾斜：0
            locationMode = modeDefault;
            updateLocationIcon();
        }
    }

    /**
     * 更新 FAB Icon
     */
    private void updateLocationIcon() {
        // Gives each mode its own icon on the location button.
        if (locationMode == modeDefault) {
            fabLocation.setImageResource(R.drawable.ic_my_location_24dp);
        } else if (locationMode == modeTilt) {
            fabLocation.setImageResource(R.drawable.icon_position_geo);
        } else if (locationMode == modeCompass) {
            fabLocation.setImageResource(R.drawable.ic_my_location_compass_24dp);
        }
    }

    /**
     * 倾斜视角
     *
     * @param zoom 缩放级别
     * @param tilt 倾斜角度
     */
    private void animateZoomTilt(final int zoom, final int tilt) {
        // Nothing happens until aMap.getMyLocation() returns a location. The zoom, then the tilt,
        // then the bearing run in sequence, each started from the previous animation's onFinish.
        Location myLocation = aMap.getMyLocation();
        if (myLocation == null) {
            return;
        }
        CameraUpdate zoomUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), zoom);
        aMap.animateCamera(zoomUpdate, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                aMap.animateCamera(CameraUpdateFactory.changeTilt(tilt), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // Example: compass mode uses zoom 18, so the camera turns to the bearing
                        // value read at the moment the tilt ends; zoom 16 turns the map back to
                        // north-up (0). The bearing is applied once, not followed continuously.
                        if (zoom > 17) {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.changeBearing(bearing);
                            aMap.animateCamera(cameraUpdate);
                        } else {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.changeBearing(0);
                            aMap.animateCamera(cameraUpdate);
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
        });
    }

    // 驾车
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // A search result can arrive after the fragment has been detached, when the views and
        // activity are no longer usable.
        if(!isAdded())
            return;
        // No usable route: the summary, step list, stored path and overlays are cleared and the
        // single-path panel shown before the retry rule is applied.
        if (result == null || errorCode != AMapException.CODE_AMAP_SUCCESS || result.getPaths() == null || result.getPaths().isEmpty()) {
            tvDuration.setText("");
            detailsAdapter.clearAll();
            drivePath = null;
            aMap.clear();
            mLayPlanAll.setVisibility(View.GONE);
            mLayPlan0.setVisibility(View.VISIBLE);
            routePending = true;
            // Example: the first failure re-searches and sets the flag false; if that search fails
            // too, the message is shown; a success in between sets the flag back to true.
            if(retryAllowed) {
                searchRoute();
                retryAllowed = false;
            }else{
                showToast("未找到路线");
                tvInfo.setText("未找到路线");
            }
            return;
        }
        retryAllowed = true;
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    aMap.clear();// 清理地图上的所有覆盖物
                    List<DrivePath> paths = result.getPaths();
                    // With one path, no choice row is built and the path is drawn and described
                    // directly.
                    if (paths.size() == 1) {
                        selectedPathIndex = 0;
                        mLayPlanAll.setVisibility(View.GONE);
                        mLayPlan0.setVisibility(View.VISIBLE);
                        drivePath = driveRouteResult.getPaths().get(0);
                        drawDrivePath(drivePath);
                        ArrayList<String> list = new ArrayList<>();
                        List<DriveStep> steps = drivePath.getSteps();
                        for (int i = 0; i < steps.size(); i++) {
                            list.add(steps.get(i).getInstruction());
                        }
                        detailsAdapter.setData(list);
                        // The values are cast to int, truncating any fraction before they are
                        // formatted by the AMapUtil helpers.
                        int dis = (int) drivePath.getDistance();
                        int lights = (int) drivePath.getTotalTrafficlights();
                        int dur = (int) drivePath.getDuration();

                        // Example: 0 lights gives "没有红绿灯", 3 lights gives "3个红绿灯"; tvInfo then
                        // reads "<distance> - <lights text>".
                        String label1 = lights==0?"没有":(lights + "个");
                        StringBuffer sb = new StringBuffer();
                        sb.append("红绿灯");
                        String label2 =label1+sb.toString();
                        String des = com.amap.util.AMapUtil.getFriendlyLength(dis);
                        tvInfo.setText(des+" - "+label2);

                        String des1 =  com.amap.util.AMapUtil.getFriendlyTime(dur);
                        tvDuration.setText(des1);
                    } else {
                        mLayPlanAll.setVisibility(View.VISIBLE);
                        mLayPlan0.setVisibility(View.GONE);
                        mLayPlanAll.removeAllViews();
                        // Shows at most three alternatives. The stored selection is clamped to
                        // what is shown: if index 2 was chosen and only two paths return, index 1
                        // is selected.
                        int n = paths.size();
                        if(n>3)
                        {
                            n = 3;
                        }
                        if(selectedPathIndex>=n)
                        {
                            selectedPathIndex = n-1;
                        }
                        for (int i = 0; i < n; i++) {
                            DrivePath path = driveRouteResult.getPaths().get(i);
                            int dis = (int) path.getDistance();
                            int lights = (int) path.getTotalTrafficlights();
                            int dur = (int) path.getDuration();
                            String des = com.amap.util.AMapUtil.getFriendlyLength(dis);
                            StringBuffer sb = new StringBuffer();
                            sb.append(des).append("\n");// 距离
                            if(lights==0) {
                                sb.append("没有");// 红绿灯
                            }else{
                                sb.append(lights + "个");// 红绿灯
                            }
                            sb.append("红绿灯\n");
                            sb.append(com.amap.util.AMapUtil.getFriendlyTime(dur));// 耗时
                            Button btn = new Button(getActivity());
                            btn.setText(sb.toString());
                            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP ,12);
                            btn.setGravity(Gravity.CENTER);
                            btn.setLineSpacing(0f,1.2f);

                            // Each button keeps its own path and index so a click can redraw that
                            // path without searching again.
                            btn.setOnClickListener(new DrivePathClickListener(path,i));

                            // Only the selected button's path is drawn and listed; the other
                            // buttons just get the normal style.
                            if(i==selectedPathIndex) {
                                btn.setBackgroundResource(R.color.map_colorPressed);
                                btn.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultSkinColor));
                                drawDrivePath(path);
                                this.drivePath = path;
                                ArrayList<String> list = new ArrayList<>();
                                List<DriveStep> steps = this.drivePath.getSteps();
                                for(int j=0;j<steps.size();j++) {
                                    list.add(steps.get(j).getInstruction());
                                }
                                detailsAdapter.setData(list);
                            }else{
                                btn.setTextColor(Color.parseColor("#ff333333"));
                                btn.setBackgroundResource(R.drawable.bg_btn_poi_selector);
                            }

                            // Width 0, height MATCH_PARENT (-1) and weight 1 make all buttons
                            // share the row width equally.
                            LinearLayout.LayoutParams rowPara = new LinearLayout.LayoutParams(
                                    0,  -1, 1.0f);
                            mLayPlanAll.addView(btn, rowPara);

                            // Dividers go only between buttons; three paths give five children:
                            // button, divider, button, divider, button.
                            if(i<n-1) {
                                View view = new View(getActivity());
                                view.setBackgroundResource(R.color.list_divider);
                                LinearLayout.LayoutParams rowPara1 = new LinearLayout.LayoutParams(
                                        DensityUtils.dp2px(getActivity(),0.4f), -1);
                                mLayPlanAll.addView(view, rowPara1);
                            }
                        }
                    }
                } else if (result != null && result.getPaths() == null) {
                    showToast("未找到路线");
                    tvInfo.setText("未找到路线");
                }

            } else {
                showToast("未找到路线");
                tvInfo.setText("未找到路线");
            }
        } else {
            showToast(String.valueOf(errorCode));
        }
    }

    private void drawDrivePath(DrivePath path)
    {
        // Reads the start and target positions from driveRouteResult, so that field must already
        // hold the result this path belongs to; callers clear the map first.
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this.context, this.aMap, path, driveRouteResult.getStartPos(),
                driveRouteResult.getTargetPos(), null);
        drivingRouteOverlay.setColorfulLine(false);
        drivingRouteOverlay.setNodeIconVisibility(true);
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.addToMap();
        // Moves the camera so the whole path fits on screen.
        drivingRouteOverlay.zoomToSpan();
    }

    /**
     * Click handler for one drive-path button; it redraws the map, refills the step list and
     * restyles the row.
     */
    class DrivePathClickListener implements View.OnClickListener{
        private DrivePath path;
        private int index;
        public DrivePathClickListener(DrivePath path,int index)
        {
            super();
            this.path = path;
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            // Stored so the next re-search after a location change keeps this alternative
            // highlighted.
            selectedPathIndex = index;
            drivePath = path;
            aMap.clear();// 清理地图上的所有覆盖物
            drawDrivePath(path);
            ArrayList<String> list = new ArrayList<>();
            List<DriveStep> steps = drivePath.getSteps();
            for(int j=0;j<steps.size();j++) {
                list.add(steps.get(j).getInstruction());
            }
            detailsAdapter.setData(list);
            for(int j=0;j<mLayPlanAll.getChildCount();j++)
            {
                View childView = mLayPlanAll.getChildAt(j);
                // Divider views are skipped; only buttons are restyled, with the clicked one
                // compared by identity to v.
                if(childView instanceof Button) {
                    Button button = (Button) childView;
                    if(childView==v) {
                        button.setBackgroundResource(R.color.map_colorPressed);
                        button.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultSkinColor));
                    }else{
                        button.setBackgroundResource(R.drawable.bg_btn_poi_selector);
                        button.setTextColor(Color.parseColor("#ff333333"));
                    }
                }
            }
        }
    }

    // 步行
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if(!isAdded())
            return;
        // Same failure handling as driving: clear the summary and stored path, mark the search
        // pending and retry once.
        if (result == null || errorCode != AMapException.CODE_AMAP_SUCCESS || result.getPaths() == null || result.getPaths().isEmpty()) {
            tvDuration.setText("");
            detailsAdapter.clearAll();
            walkPath = null;
            routePending = true;
            if(retryAllowed) {
                searchRoute();
                retryAllowed = false;
            }else{
                showToast("未找到路线");
                tvInfo.setText("未找到路线");
            }
            return;
        }
        retryAllowed = true;
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkRouteResult = result;
                    // Only the first walking path is drawn, described and kept for navigation.
                    walkPath = walkRouteResult.getPaths().get(0);
                    if(walkPath == null)
                        return;
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(getActivity(), aMap, walkPath, walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    // Fits the camera to the walking path, as for the other travel types.
                    walkRouteOverlay.zoomToSpan();

                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    String des = com.amap.util.AMapUtil.getFriendlyLength(dis);
                    tvInfo.setText(des);
                    tvDuration.setText(com.amap.util.AMapUtil.getFriendlyTime(dur));
                    ArrayList<String> list = new ArrayList<>();
                    List<WalkStep> steps = walkPath.getSteps();
                    for(int i=0;i<steps.size();i++) {
                        list.add(steps.get(i).getInstruction());
                    }
                    detailsAdapter.setData(list);
                } else if (result != null && result.getPaths() == null) {
                    showToast("未找到路线");
                    tvInfo.setText("未找到路线");
                }

            } else {
                showToast("未找到路线");
                tvInfo.setText("未找到路线");
            }
        } else {
            showToast(String.valueOf(errorCode));
        }
    }

    // 骑行
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        if(!isAdded())
            return;
        // Same failure handling as driving, including clearing the map overlays before the retry.
        if (result == null || errorCode != AMapException.CODE_AMAP_SUCCESS || result.getPaths() == null || result.getPaths().isEmpty()) {
            tvDuration.setText("");
            detailsAdapter.clearAll();
            ridePath = null;
            routePending = true;
            aMap.clear();// 清理地图上的所有覆盖物
            if(retryAllowed) {
                searchRoute();
                retryAllowed = false;
            }else{
                showToast("未找到路线");
                tvInfo.setText("未找到路线");
            }
            return;
        }
        retryAllowed = true;
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                tvDuration.setText("");
                if (result.getPaths().size() > 0) {
                    rideRouteResult = result;
                    aMap.clear();// 清理地图上的所有覆盖物
                    // Only the first riding path is drawn, described and kept for navigation.
                    ridePath = rideRouteResult.getPaths().get(0);
                    if(ridePath == null)
                        return;
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(getActivity(), aMap, ridePath, rideRouteResult.getStartPos(),
                            rideRouteResult.getTargetPos());
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();
                    int dis = (int) ridePath.getDistance();
                    int dur = (int) ridePath.getDuration();

                    String des = com.amap.util.AMapUtil.getFriendlyLength(dis);
                    tvInfo.setText(des);
                    String des1 =  com.amap.util.AMapUtil.getFriendlyTime(dur);
                    tvDuration.setText(des1);

                    ArrayList<String> list = new ArrayList<>();
                    List<RideStep> steps = ridePath.getSteps();
                    for(int i=0;i<steps.size();i++) {
                        list.add(steps.get(i).getInstruction());
                    }
                    detailsAdapter.setData(list);
                } else if (result != null && result.getPaths() == null) {
                    showToast("未找到路线");
                    tvInfo.setText("未找到路线");
                }

            } else {
                showToast("未找到路线");
                tvInfo.setText("未找到路线");
            }
        } else {
            showToast(String.valueOf(errorCode));
        }
    }

    /**
     * Fragment 显示、隐藏回调
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding collapses the sheet and the map; becoming visible again re-runs a search that
        // last failed, once a current point exists.
        if(!isVisibleToUser){
            collapseBottomSheet();
            if(mapView != null){
                mapView.setVisibility(View.INVISIBLE);
            }
        }else{
            if(mapView != null){
                mapView.setVisibility(View.VISIBLE);
            }
            if(routePending && currentPoint != null)
                searchRoute();
        }
    }

    /**
     * Collapses only a fully expanded sheet; a sheet that is dragging or settling is left alone.
     */
    private void collapseBottomSheet(){
        // 如果BottomSheet处于展开状态，则收起
        if (bottomSheet != null && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for KeyValue events handled by onLocationEvent; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mapView != null) {
            mapView.onResume();
        }
        // Turns the location layer back on when location services were enabled while the fragment
        // was in the background.
        if (com.amap.util.AMapUtil.isLocationEnabled(getContext()) && aMap != null && !aMap.isMyLocationEnabled()) {
            aMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mapView != null)
            mapView.onPause();
        // Collapses an expanded sheet whenever the fragment pauses.
        collapseBottomSheet();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mapView!=null)
            mapView.onDestroy();
        // Stops the orientation updates that feed the bearing field.
        if(sensorManager!=null)
            sensorManager.unregisterListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor values[0] is the azimuth in degrees; it is only stored here
        // and read when a compass animation finishes.
        bearing = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * 自定义infowinfow窗口
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    protected int getLayoutId(){
        // Layout inflated for this fragment; it must contain every view id bound or handled by the
        // annotations above.
        return R.layout.fragment_gdmap_route;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * 监听点击获取任意坐标回调
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * 监听点击获取Marker坐标回调
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the event unconsumed, so the map applies its default marker click
        // behaviour.
        return false;
    }

    // 公交
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    /**
     * Runs on the main thread; because the subscription is sticky, an event posted before
     * registration is still delivered. On "event_location" it enables the location layer if
     * location services are now on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onLocationEvent(KeyValue event){
        if("event_location".equals(event.key)){
            if(com.amap.util.AMapUtil.isLocationEnabled(getContext())) {
                aMap.setMyLocationEnabled(true);
            }
        }
    }
}
