/*
 * Lets the user pick a place on an AMap map and hands it back to the calling screen as a result. A
 * selection can come from three paths: tapping the map runs reverse geocoding and drops one
 * marker, typing shows input tips and picking one runs a POI search drawn on the map, and tapping
 * any marker copies its position and snippet. The map's LocationSource calls activate, which
 * starts a single high-accuracy fix; that fix recentres the camera and sets cityName, which then
 * scopes later tip and POI queries. On confirm the address and a "longitude,latitude" string go
 * back as extras. onResume asks for runtime permissions through reflection until the user refuses
 * once.
 */
package com.calratro.iot.producter.ui.comm;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.comm.overlay.PoiOverlay;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：地图位置选择页
 */
public class SelectMapAreaActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, AMapLocationListener,
        AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMarkerClickListener, LocationSource,
        GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {
    /**
     * Fetched once in initView, and every map listener is registered on it in setUpMap, so it must
     * be non-null before any map callback can run.
     */
    private AMap aMap;
    private AutoCompleteTextView keyWordInput;
    private FloatingActionButton locationFab;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Set together with selectedAddress, but only by onMarkerClick and onRegeocodeSearched; btnOk
     * refuses to finish unless both are present.
     */
    private LatLng selectedPosition;
    private String selectedAddress;
    /**
     * Handed in by the map through activate and cleared in deactivate; onLocationChanged drops
     * fixes while it is null.
     */
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private LatLonPoint locationPoint;//当前经纬度
    private Marker selectedMarker;
    private GeocodeSearch geocodeSearch;
    /**
     * The keyword shown in the progress dialog, set only by searchPoi; the local of the same name
     * in onTextChanged shadows it, so typing alone does not change it.
     */
    private String searchText = "";
    private ProgressDialog progressDialog2 = null;
    /**
     * Reset to 0 for every new search, and pages count from 0.
     */
    private int pageNum = 0;
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果
    /**
     * The most recent query; onPoiSearched compares each response's query with it so that a reply
     * to an older search is ignored.
     */
    private PoiSearch.Query poiQuery;// Poi查询条件类
    /**
     * Empty until the first successful fix, then passed as the city to every InputtipsQuery and
     * PoiSearch.Query.
     */
    private String cityName = "";//城市名

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slect_map_area;
    }

    /**
     * 设置相关事件监听器
     */
    @Override
    protected void initView() {
        super.initView();
        confirmButton = findViewById(R.id.btnOk);
        confirmButton.setOnClickListener(this);
        locationFab = findViewById(R.id.fabLocation);
        locationFab.setOnClickListener(this);
        keyWordInput = findViewById(R.id.keyWord);
        keyWordInput.addTextChangedListener(this);
        keyWordInput.setOnItemClickListener(this);
        // The guard keeps the map from being fetched and configured a second time if initView runs
        // again.
        if (aMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            aMap = mapFragment.getMap();
            setUpMap();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * 初始化地图设置与监听
     */
    private void setUpMap() {
        // Created here because onMapClick uses it, so setUpMap must run before the first map tap.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);

        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        // Registering this activity as LocationSource makes the map call activate and deactivate;
        // together with setMyLocationEnabled(true) below, this is what starts the location client.
        aMap.setLocationSource(this);
        aMap.setOnMapClickListener(this);

        // The built-in button is off; the fabLocation button does the same job through
        // moveToMyLocation.
        uiSettings.setMyLocationButtonEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Refresh interval for the blue dot, in milliseconds.
        myLocationStyle.interval(2000);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationType(4);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Blank or whitespace-only text sends no request, so clearing the field leaves the
        // previous suggestion list in the adapter.
        String searchText = charSequence.toString().trim();
        if (!StringUtils.isBlank(searchText)) {
            // A new async request is built on each change; every response arrives in
            // onGetInputtips and replaces the adapter with its own list. setText calls in
            // onMarkerClick and onRegeocodeSearched also land here and trigger a request.
            InputtipsQuery inputQuery = new InputtipsQuery(searchText, cityName);
            Inputtips inputTips = new Inputtips(getActivityContext(), inputQuery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabLocation:
                // Zoom 16 and tilt 0; nothing happens if there has been no fix yet.
                moveToMyLocation(16, 0);
                break;
            case R.id.btnOk:
                // Picking a suggestion alone does not pass this check; the user must still tap a
                // POI marker or the map so that both fields get set.
                if (StringUtils.isBlank(selectedAddress) || selectedPosition == null) {
                    showToast("请选择地点");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("extra_data", selectedAddress);
                // Longitude comes first, then latitude, each with at most six decimals and no
                // trailing zeros; for example 113.26441234 and 23.1291 give "113.264412,23.1291".
                data.putExtra("extra_position", new DecimalFormat("##.######").format(selectedPosition.longitude) + "," + new DecimalFormat("##.######").format(selectedPosition.latitude));
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * 高德地图移动到我的位置
     */
    private void moveToMyLocation(int targetZoom, final int targetTilt) {
        // Null until the map has a fix, in which case the button does nothing.
        Location myLocation = aMap.getMyLocation();
        if (myLocation == null) {
            return;
        }
        // Three animations run in a chain: move and zoom, then tilt when that finishes, then
        // bearing back to 0. A cancelled step ends the chain, because each onCancel is empty.
        CameraUpdate targetCameraUpdate = CameraUpdateFactory
                .newLatLngZoom(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), targetZoom);
        aMap.animateCamera(targetCameraUpdate, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                aMap.animateCamera(CameraUpdateFactory.changeTilt(targetTilt), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (targetZoom > 17) {
                            CameraUpdate bearingCU = CameraUpdateFactory.changeBearing(0.0f);
                            aMap.animateCamera(bearingCU);
                        } else {
                            CameraUpdate bearingCU = CameraUpdateFactory.changeBearing(0.0f);
                            aMap.animateCamera(bearingCU);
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

    /**
     * 监听
     *
     * @param amapLocation 我的位置改变回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate, or null fixes, are dropped.
        if (locationChangedListener == null || amapLocation == null) {
            return;
        }
        // Error code 0 is treated as success; any other code is only logged.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            // Forwarding the fix to the map is what moves the blue dot.
            locationChangedListener.onLocationChanged(amapLocation);
            LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            locationPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            // Recentres at zoom 16; because the client is set to a single fix, this normally
            // happens once per activation.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            // From here on, tips and POI searches are limited to the located city.
            cityName = amapLocation.getCity();
        } else {
            String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
        }
    }

    /**
     * 激活定位
     *
     * @param onLocationChangedListener 定位回调监听器
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        // The client is built only when none exists; deactivate nulls it, so the next activate
        // builds a fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为单次、高精度定位模式
            locationOption.setOnceLocation(true);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (null != locationClient) {
            locationClient.stopLocation();
            // Releases the client after stopping it; nulling the field below keeps onDestroy from
            // releasing it a second time.
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // Inflates a complete custom window, which is why getInfoContents returns null; markers
        // from onRegeocodeSearched carry the address as both title and snippet.
        View view = getLayoutInflater().inflate(R.layout.poikeywordsearch_uri, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(marker.getTitle());
        TextView snippet = view.findViewById(R.id.snippet);
        snippet.setText(marker.getSnippet());
        ImageButton button = view.findViewById(R.id.start_amap_app);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The info window opens only for markers with a non-blank snippet, but the selection is
        // updated either way; a blank snippet then fails the btnOk check.
        if (StringUtils.isNotBlank(marker.getSnippet())) {
            marker.showInfoWindow();
        }
        selectedPosition = marker.getPosition();
        selectedAddress = marker.getSnippet();
        keyWordInput.setText(selectedAddress);
        // Returning true consumes the tap, so the map's default marker handling does not run.
        return true;
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Each tip becomes "name(district)", or just "name" when the district is blank; for
        // example name "A" and district "B" give "A(B)". searchPoi later strips that suffix.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            List<String> listString = new ArrayList<String>();
            for (int i = 0; i < tipList.size(); i++) {
                StringBuilder sb = new StringBuilder();
                sb.append(tipList.get(i).getName());
                if (StringUtils.isNotBlank(tipList.get(i).getDistrict())) {
                    sb.append("(");
                    sb.append(tipList.get(i).getDistrict());
                    sb.append(")");
                }
                listString.add(sb.toString());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.route_inputs, listString);
            keyWordInput.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // On failure, only the raw result code is shown.
            showToast("" + rCode);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The chosen item is the display string built in onGetInputtips and may still carry its
        // "(district)" suffix.
        String newText = (String) adapterView.getAdapter().getItem(position);
        resetSoftInput(keyWordInput);
        if (StringUtils.isNotBlank(newText)) {
            searchPoi(newText);
        }
    }

    /**
     * 搜索POI
     *
     * @param keyword 关键字
     */
    protected void searchPoi(String keyword) {
        // Cuts at the first "(", so "A(B)" searches for "A"; a name that itself contains "(" is
        // cut there as well.
        if (keyword.contains("(")) {
            keyword = keyword.substring(0, keyword.indexOf('('));
        }
        searchText = keyword;
        showProgressDialog();// 显示进度框
        pageNum = 0;
        // The search is limited to these POI categories and to cityName, with up to 50 items on
        // the first page.
        poiQuery = new PoiSearch.Query(keyword, "餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|风景名胜|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|地名地址信息", cityName);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        poiQuery.setPageSize(50);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(pageNum);// 设置查第一页
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Dismissed before the result code is checked, so the dialog closes whatever the outcome.
        dismissProgressDialog();// 隐藏对话框
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Replies whose query differs from the latest poiQuery are dropped with no
                // message.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 搜索建议城市

                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing removes the earlier reverse-geocode marker and any previous POI
                        // markers, but selectedPosition and selectedAddress keep their old values
                        // until another marker or the map is tapped.
                        aMap.clear();
                        // The markers drawn here are selected through onMarkerClick, which takes
                        // the position and snippet from the tapped marker.
                        PoiOverlay agreementDialog = new PoiOverlay(aMap, poiItems);
                        agreementDialog.removeFromMap();
                        agreementDialog.addToMap();
                        agreementDialog.zoomToSpan();
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        showToast(R.string.no_result);
                    } else {
                        showToast(R.string.no_result);
                    }
                }
            } else {
                showToast(R.string.no_result);
            }
        } else {
            showToast("" + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Builds one line per suggested city with its name, city code and adcode, then shows them all
     * in one toast.
     */
    private void showSuggestedCities(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode() + "城市编码:" + cities.get(i).getAdCode() + "\n";
        }
        showToast(infomation);
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // The dialog is created once and reused; the message is rebuilt on each call so that it
        // shows the current searchText.
        if (progressDialog2 == null) {
            progressDialog2 = new ProgressDialog(this);
        }
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog2.setIndeterminate(false);
        // Not cancelable, so the dialog stays up until onPoiSearched dismisses it.
        progressDialog2.setCancelable(false);
        progressDialog2.setMessage("正在搜索:\n" + searchText);
        progressDialog2.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dismissProgressDialog() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client unless deactivate already released and nulled it.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // permissionCheckEnabled turns false after a refusal in onRequestPermissionsResult, so
            // later resumes of this instance stop asking and the denial dialog does not show
            // again.
            if (Build.VERSION.SDK_INT >= 23 && permissionCheckEnabled) {
                // 申请权限
                requestPermissionsIfNeeded(this.permissions);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要进行检测的权限数组
     */
    protected String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's own
     * request.
     */
    private final static int PERMISSION_REQUEST_CODE = 0;
    private boolean permissionCheckEnabled = true;

    @TargetApi(23)
    private void requestPermissionsIfNeeded(String... permissions) {
        List<String> deniedPermissions;
        try {
            // Below API 23, or when the app targets an older SDK, permissions are granted at
            // install time and there is nothing to ask for.
            if (Build.VERSION.SDK_INT < 23 || getApplicationInfo().targetSdkVersion < 23) {
                // 如果是android 6.0以下，或者targetSdkVersion < 23时，不需要处理android6.0的权限检测机制
                return;
            }
            // Null means findUngrantedPermissions threw; both null and an empty list mean nothing
            // is requested.
            deniedPermissions = findUngrantedPermissions(permissions);
            if (deniedPermissions == null || deniedPermissions.size() <= 0) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            // requestPermissions is looked up by reflection, and any failure is swallowed
            // silently; the answer comes back in onRequestPermissionsResult with
            // PERMISSION_REQUEST_CODE.
            String[] array = deniedPermissions.toArray(new String[deniedPermissions.size()]);
            // 反射如下方法：
            // requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), PERMISSION_REQUEST_CODE);
            getClass().getMethod("requestPermissions", String[].class, int.class).invoke(this, array, PERMISSION_REQUEST_CODE);
        } catch (Throwable e) {
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    @TargetApi(23)
    private List<String> findUngrantedPermissions(String[] permissiones) {
        try {
            List<String> deniedPermissions = new ArrayList<String>();
            if (Build.VERSION.SDK_INT < 23 || getApplicationInfo().targetSdkVersion < 23) {
                return deniedPermissions;
            }
            for (String permission : permissiones) {
                // A permission is listed when it is not granted, or when the system reports that a
                // rationale should be shown.
                if (getPermissionStatus(permission) != PackageManager.PERMISSION_GRANTED || shouldShowPermissionRationale(permission)) {
                    deniedPermissions.add(permission);
                }
            }
            return deniedPermissions;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only when the loop above throws.
        return null;
    }

    /**
     * 获取权限的授权状态
     */
    private int getPermissionStatus(String permission) {
        try {
            // 反射如下方法：
            // return checkSelfPermission(permission);
            Method method = getClass().getMethod("checkSelfPermission", String.class);
            return (Integer) method.invoke(this, permission);
        } catch (Throwable e) {
        }
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * 判断是否需要提示用户权限说明
     */
    private boolean shouldShowPermissionRationale(String permission) {
        try {
            // 反射如下方法：
            // shouldShowRequestPermissionRationale(permission)
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
            return (Boolean) method.invoke(this, permission);
        } catch (Throwable e) {
        }
        // Any reflection failure is read as "no rationale needed".
        return false;
    }

    /**
     * 检测是否说有的权限都已经授权
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        try {
            // An empty array counts as fully granted, so no denial dialog appears when the request
            // returns no results.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 系统请求权限回调
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                return;
            }
            // Results for any other request code are ignored.
            if (requestCode == PERMISSION_REQUEST_CODE) {
                if (!allPermissionsGranted(grantResults)) {
                    showPermissionDeniedDialog();
                    // Set after the dialog is shown, so the next onResume does not request the
                    // permissions again.
                    permissionCheckEnabled = false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示用户相关权限被禁止的对话框
     */
    private void showPermissionDeniedDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("当前应用缺少必要权限。\\n\\n请点击\\\"设置\\\"-\\\"权限\\\"-打开所需权限");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Cancelling closes the picker without returning a result.
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        openAppSettings();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // Not cancelable, so the user has to choose Settings or cancel.
            builder.setCancelable(false);
            builder.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动系统进入到应用详情，让用户设置权限
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            String packageName = getPackageName();
            // The "package:" URI opens this app's own details page, where permissions can be
            // changed.
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置软键盘状态
     */
    private void resetSoftInput(View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard shown, then hides it using the input's window token, so it ends up
        // closed once a suggestion is picked.
        inputMethodManager.showSoftInput(editText,
                InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 地图点击事件
     */
    @Override
    public void onMapClick(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // 100 is the search radius around the tapped point, and coordinates are in AMap's system.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);
        // Runs asynchronously; the answer arrives in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // If any part of the result is missing, or the code is not success, the tap is ignored
        // silently and the previous selection stays.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
            selectedAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            // setText also fires onTextChanged and so requests input tips for the address.
            keyWordInput.setText(selectedAddress);
            // The position is the tapped point taken from the query, not a location looked up for
            // the address.
            selectedPosition = com.amap.util.AMapUtil.convertToLatLng(regeocodeResult.getRegeocodeQuery().getPoint());
            // Clearing first leaves exactly one selection marker and removes any POI overlay.
            aMap.clear();
            selectedMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).
                    icon(BitmapDescriptorFactory.defaultMarker(0)).
                    position(com.amap.util.AMapUtil.convertToLatLng(regeocodeResult.getRegeocodeQuery().getPoint())).
                    title(selectedAddress).
                    snippet(selectedAddress));
            // Opens the custom window from getInfoWindow straight away, without waiting for a tap.
            selectedMarker.showInfoWindow();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
