/*
 * Runs turn-by-turn navigation with the AMap navigation SDK for walking, riding or driving toward
 * a destination passed in the launching intent. initView reads the mode, the destination, an
 * optional start point and, for driving, a DrivePath. It then registers this activity and the TTS
 * controller as navigation listeners and binds the navigation view. Each onResume and each
 * onInitNaviSuccess calls calculateRoute; a successful calculation starts GPS navigation and a
 * failed one closes the screen. Camera callbacks store a speed limit that onLocationChange appends
 * to the live speed label, and onDestroy tears down the view, the navigator and the TTS
 * controller.
 */
package com.calratro.iot.producter.ui.comm.map.amp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.comm.map.amp.util.TTSController;
import com.calratro.iot.producter.ui.comm.map.amp.vo.TypeNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 高德地图导航页面
 */
public class NavigationByAmapActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

    private final static String TAG = "NavigationByAmap";

    /**
     * Travel mode; initView falls back to DRIVE when the intent gives no type or
     * TypeNavigation.getType returns null, and the mode selects which route call and speed label
     * are used.
     */
    private TypeNavigation navigationType;
    /**
     * Destination as a "longitude,latitude" string; calculateRoute splits it on the comma and
     * needs at least two numeric parts, e.g. "116.39,39.90" gives latitude 39.90 and longitude
     * 116.39.
     */
    private String destination;
    /**
     * Optional start point; when it is null, each route call uses the overload without a start.
     */
    private NaviLatLng startPoint;
    /**
     * Planned driving path from the caller, read only in DRIVE mode, from which calculateRoute
     * samples way points.
     */
    private DrivePath drivePath;
    /**
     * Way points sampled from drivePath; stays null until a non-empty drivePath is sampled, and is
     * passed to calculateDriveRoute as it stands.
     */
    private List<NaviLatLng> wayPoints;

    protected AMapNaviView naviView;
    protected AMapNavi naviInstance;
    private TextView speedTextView;
    /* 限速 */
    private int cameraSpeedLimit = -1;

    protected TTSController ttsController;

    /**
     * Reused single-element lists for the list-based start and end arguments of
     * calculateDriveRoute.
     */
    private final List<NaviLatLng> startPoints = new ArrayList<>();
    private final List<NaviLatLng> endPoints = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navigation_by_amap;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * Saves only non-null, non-blank values, under the keys that onRestoreInstanceState reads
     * back; the destination goes under "extra_datas", not the "end" key that initView reads from
     * the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if(navigationType != null) {
            bundle.putInt("extra_navtype", navigationType.getTypeInt());
        }
        if(StringUtils.isNotBlank(destination)) {
            bundle.putString("extra_datas", destination);
        }
        if(startPoint != null) {
            bundle.putParcelable("start",startPoint);
        }
        if(drivePath != null) {
            bundle.putParcelable("extra_data", drivePath);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Each value is restored only when its key exists, so fields skipped at save time keep
        // their current values.
        if(bundle.containsKey("extra_navtype")) {
            int typeInt = bundle.getInt("extra_navtype");
            navigationType = TypeNavigation.getType(typeInt);
        }
        if (bundle.containsKey("extra_datas")) {
            destination = bundle.getString("extra_datas");
        }
        if (bundle.containsKey("start")) {
            startPoint = bundle.getParcelable("start");
        }
        if (bundle.containsKey("extra_data")) {
            drivePath = bundle.getParcelable("extra_data");
        }
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView registers ttsController as a navigation listener, so it must already be set
        // when initView runs.
        ttsController = TTSController.getInstance(getApplicationContext());
        ttsController.init();
    }

    @Override
    protected void initView() {
        super.initView();
        final Intent intent = getIntent();
        // Without a launching intent there is nothing to navigate to, so the activity closes.
        if (intent == null) {
            finish();
            return;
        }
        if(intent.hasExtra("extra_navtype")) {
            int typeInt = intent.getIntExtra("extra_navtype", 0);
            navigationType = TypeNavigation.getType(typeInt);
        }
        if(navigationType == null) {
            navigationType = TypeNavigation.DRIVE;
        }
        if (intent.hasExtra("end")) {
            destination = intent.getStringExtra("end");
        }
        if (intent.hasExtra("start")) {
            startPoint = intent.getParcelableExtra("start");
        }
        // A DrivePath is read only in DRIVE mode; WALK and BIKE never use one.
        if (intent.hasExtra("extra_data") && TypeNavigation.DRIVE == navigationType) {
            drivePath = intent.getParcelableExtra("extra_data");
        }

        speedTextView = findViewById(R.id.tvSpeed);

        // The instance from AMapNavi.getInstance sends its events to both this activity and the
        // TTS controller; onDestroy stops and destroys it.
        naviInstance = AMapNavi.getInstance(getApplicationContext());
        naviInstance.addAMapNaviListener(this);
        naviInstance.addAMapNaviListener(ttsController);
        naviView = findViewById(R.id.naviAmap);
        naviView.setAMapNaviViewListener(this);
        // The navigation view needs its lifecycle forwarded, so this onCreate is matched by the
        // onResume, onPause and onDestroy calls below.
        naviView.onCreate(savedState);
    }

    @Override
    protected void initData() {
        // The GPS check only prompts and does not block; the speed label still starts at 0 km/h
        // for the current mode.
        checkGps();
        if(navigationType == TypeNavigation.WALK) {
            speedTextView.setText("步行 0 km/h");
        } else if(navigationType == TypeNavigation.BIKE) {
            speedTextView.setText("骑行 0 km/h");
        } else if(navigationType == TypeNavigation.DRIVE) {
            speedTextView.setText("驾驶 0 km/h");
        }
    }

    /**
     * 判断GPS是否开启，若没有开启，引导用户开启
     */
    private void checkGps() {
        final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        // Only the positive button opens the system location settings; any exception from starting
        // that screen is printed and ignored.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        String msg = "导航必须开启GPS开关，是否要打开？";
        ViewUtil.showAlertWithCancel(this, listener, msg);
    }

    /**
     * Builds the end point from destination and requests a route for the current mode, choosing
     * the overload with or without startPoint; results arrive in onCalculateRouteSuccess or
     * onCalculateRouteFailure.
     */
    private void calculateRoute() {
        String[] ds = destination.split(",");
        NaviLatLng endPoint = new NaviLatLng(Double.parseDouble(ds[1]), Double.parseDouble(ds[0]));
        if(navigationType == TypeNavigation.WALK) {
            if(startPoint != null) {
                naviInstance.calculateWalkRoute(startPoint, endPoint);
            } else {
                naviInstance.calculateWalkRoute(endPoint);
            }
        } else if(navigationType == TypeNavigation.BIKE) {
            if(startPoint != null) {
                naviInstance.calculateRideRoute(startPoint, endPoint);
            } else {
                naviInstance.calculateRideRoute(endPoint);
            }
        } else if(navigationType == TypeNavigation.DRIVE) {
            // Stays 0 if strategyConvert throws, so the drive calculation still runs with strategy
            // 0.
            int strategy = 0;
            try {
                // 再次强调，最后一个参数为true时代表多路径，否则代表单路径
                strategy = naviInstance.strategyConvert(true, false, false,
                        false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(drivePath != null && drivePath.getSteps() != null && drivePath.getSteps().size() > 0) {
                // 设置途径点
                wayPoints = new ArrayList<>();
                final List<DriveStep> steps = drivePath.getSteps();
                for(int i = 0; i < steps.size(); i ++) {
                    // Keeps interior steps whose index is a multiple of a third of the step count;
                    // e.g. 10 steps give a stride of 3, so steps 3 and 6 are kept and 9 is skipped
                    // as the last step. With fewer than three steps every index is first or last,
                    // so the modulo never runs with a zero stride.
                    if(i == 0 || i == (steps.size() - 1) || i%(steps.size()/3) != 0) {
                        continue;
                    }
                    final List<LatLonPoint> polyline = steps.get(i).getPolyline();
                    if(polyline == null || polyline.size() <= 0) {
                        continue;
                    }
                    // The last point of the step's polyline becomes the way point.
                    final LatLonPoint llp = polyline.get(polyline.size()-1);
                    final LatLng latLng = new LatLng(llp.getLatitude(), llp.getLongitude());
                    wayPoints.add(new NaviLatLng(latLng.latitude, latLng.longitude));
                }
            }
            // startPoints and endPoints are fields and are cleared here before each call.
            startPoints.clear();
            endPoints.clear();
            // With a start point the call receives both lists; without one only the end list is
            // passed.
            if(startPoint != null) {
                startPoints.add(startPoint);
                endPoints.add(endPoint);
                naviInstance.calculateDriveRoute(startPoints, endPoints, wayPoints, strategy);
            } else {
                endPoints.add(endPoint);
                naviInstance.calculateDriveRoute(endPoints, wayPoints, strategy);
            }
        }
    }

    /**
     * Builds fresh view options on each call: yaw recalculation for every mode, plus traffic-jam
     * recalculation and traffic updates for DRIVE only.
     */
    private void updateNaviViewOptions() {
        if (naviView == null) {
            return;
        }
        final AMapNaviViewOptions options = new AMapNaviViewOptions();
        // 偏航后重新计算路线
        options.setReCalculateRouteForYaw(true);
        if (TypeNavigation.DRIVE == navigationType) {
            // 拥堵时重新计算路线
            options.setReCalculateRouteForTrafficJam(true);
            // 开启交通信息更新
            options.setTrafficInfoUpdateEnabled(true);
        }
        naviView.setViewOptions(options);
    }

    /**
     * Recalculates the route on every resume from the current mode, start and destination, so each
     * return to the screen leads to a new startNavi on success.
     */
    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
        updateNaviViewOptions();
        calculateRoute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
        // Speech is stopped on pause so prompts do not continue while the screen is hidden.
        ttsController.stopSpeaking();
    }

    @Override
    protected void onDestroy() {
        // Navigation is stopped before the navigator is destroyed, and the TTS controller set up
        // in beforeSetContentView is destroyed last.
        super.onDestroy();
        naviView.onDestroy();
        // 停止导航服务
        naviInstance.stopNavi();
        // 销毁导航
        naviInstance.destroy();
        ttsController.destroy();
    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation from the view closes the activity.
        finish();
    }

    @Override
    public void onInitNaviFailure() {
        showToast("导航初始化失败");
    }

    @Override
    public void onInitNaviSuccess() {
        // A route is requested once the navigator reports it is ready, in addition to the request
        // made in onResume.
        calculateRoute();
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // Speeds are cast to int and so truncated, e.g. 42.8 shows as 42 km/h; in DRIVE mode the
        // limit is appended only while cameraSpeedLimit is positive.
        if (speedTextView == null) {
            return;
        }
        if(aMapNaviLocation == null) {
            return;
        }
        if(navigationType == TypeNavigation.WALK) {
            speedTextView.setText("步行 " + (int)aMapNaviLocation.getSpeed() + " km/h");
        } else if(navigationType == TypeNavigation.BIKE) {
            speedTextView.setText("骑行 " + (int)aMapNaviLocation.getSpeed() + " km/h");
        } else if(navigationType == TypeNavigation.DRIVE) {
            if(cameraSpeedLimit > 0) {
                speedTextView.setText("驾驶 " + (int)aMapNaviLocation.getSpeed() + " km/h"
                        + "  限速 " + cameraSpeedLimit + " km/h");
            } else {
                speedTextView.setText("驾驶 " + (int)aMapNaviLocation.getSpeed() + " km/h");
            }
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // Shows the failure code and closes the screen, since with no route there is nothing to
        // navigate.
        showToast(String.format(Locale.CHINA, "算路失败（code=%1$d）", i));
        finish();
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Each successful calculation, including those triggered from onResume, starts GPS
        // navigation rather than an emulated run.
        naviInstance.startNavi(NaviType.GPS);
    }

    /**
     * The AMapCalcRouteResult overloads do nothing; this class acts on route results only through
     * the int-based overloads.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        // Takes the speed of the first reported camera; an empty array resets the limit to -1, so
        // onLocationChange drops the limit text.
        if(aMapNaviCameraInfos.length > 0) {
            cameraSpeedLimit = aMapNaviCameraInfos[0].getCameraSpeed();
        } else {
            cameraSpeedLimit = -1;
        }
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    /**
     * This and the following listener callbacks are left empty; this screen only uses the events
     * handled above.
     */
    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    /**
     * Returns false for the navigation view's back button; this class does no back handling of its
     * own.
     */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean isOpen) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    /**
     * The rerouting events for yaw and traffic jams, enabled in updateNaviViewOptions, are left
     * empty here.
     */
    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }
}
