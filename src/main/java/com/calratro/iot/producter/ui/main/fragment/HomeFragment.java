/*
 * Shows organisations on an interactive map with device counts, a detail panel for the selected
 * project, and loaders for project markers and device models. initData binds the map and registers
 * this fragment as its listener. When the map finishes loading, the company statistics request
 * fills the count labels, adds one marker per organisation and then loads details for the first
 * marker on screen. A marker click loads details the same way, and the chosen project is passed to
 * the device-list or real-time-monitor screen. loadMarkers and loadDeviceModels run background
 * tasks that share the map, the detail views and selectedProject. The map view's lifecycle is
 * forwarded from the fragment's own callbacks.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.ui.project.RealTimeMonitorActivity;
import com.calratro.iot.producter.ui.project.devicerecord.DeviceListActivity;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DeviceVO;
import com.calratro.iot.producter.vo.MapVo;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.UserVO;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.enums.MarkerType;
import com.calratro.iot.producter.vo.params.ProjectParams;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述：首页Fragment
 */
public class HomeFragment extends BaseFragment implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

    /**
     * The map's lifecycle calls are forwarded from onCreateView, onResume, onPause,
     * onSaveInstanceState and onDestroyView, each guarded by a null check in case the view is not
     * bound.
     */
    @BindView(R.id.map)
    TextureMapView mapView;
    /**
     * Detail panel for the selected project: shown once details are parsed, hidden when a clicked
     * marker has no String id or when the detail request fails.
     */
    @BindView(R.id.llDepInfo)
    LinearLayout llDepInfo;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tvDep)
    TextView tvDep;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvAdress)
    TextView tvAdress;
    @BindView(R.id.tvLeader)
    TextView tvLeader;
    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.tvType)
    TextView tvType;

    /**
     * Filled from the statistics response; the statistics callback treats a null here as a sign
     * that the views are no longer bound.
     */
    @BindView(R.id.tvComapanyNum)
    TextView tvComapanyNum;
    @BindView(R.id.tvDeviceNum)
    TextView tvDeviceNum;

    /**
     * Model-selector panel toggled by setLayoutVisibility; showing it resets the label in
     * tvSelectModel.
     */
    @BindView(R.id.qmuiLayout)
    QMUILinearLayout qmuiLayout;
    @BindView(R.id.tvSelectModel)
    TextView tvSelectModel;
    @BindView(R.id.qllCompany)
    QMUILinearLayout qllCompany;
    @BindView(R.id.qllDevice)
    QMUILinearLayout qllDevice;
    /**
     * Created lazily in loadDeviceModels and reused, so each later call reloads through the same
     * runner.
     */
    private GenericTaskRunner<ResData> deviceModelTask;

    /**
     * Created once in loadMarkers around markerLoader, checked for idleness to skip overlapping
     * loads, and cancelled in onDestroyView.
     */
    private GenericTaskRunner<ResData> projectTask;

    /**
     * Taken from mapView in initData; every marker, camera and style method dereferences it, so
     * they must run after initData.
     */
    private AMap aMap;

    /**
     * Holds the marker most recently added by addMarkerWithTag; handleProjectData depends on this
     * to retag the marker it has just added.
     */
    private Marker currentMarker;
    private UiSettings uiSettings;
    private MarkerOptions markerOptions;

    /**
     * 选中的组织ID
     */
    public Long selectedId = 0l;
    /**
     * Built on the first map-loaded event and reused for every later statistics request.
     */
    private ResDataFetcher companyStatTask;
    /**
     * Set from the first on-screen company marker in handleProjectData or from a detail response;
     * passed to other screens as "extra_data" and stays null until one of these succeeds.
     */
    private ProjectVO selectedProject;
    /**
     * Built on the first detail request and reused; each call gives it its own URL.
     */
    private ResDataFetcher projectInfoTask;

    /**
     * The bundle is stored as the fragment's arguments, which Android keeps across fragment
     * re-creation.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mapView.onCreate needs the saved state before the map is used; it is only reached when
        // the view field has been bound by this point.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        //部分圆角
        qmuiLayout.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getContext(), 2), QMUIDisplayHelper.dp2px(getContext(), 14), 0.25f);
        // Both summary cards get a 4 dp corner radius and 14 dp shadow at 0.25 alpha, while the
        // selector panel above uses a 2 dp radius.
        qllCompany.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getContext(), 4), QMUIDisplayHelper.dp2px(getContext(), 14), 0.25f);
        qllDevice.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getContext(), 4), QMUIDisplayHelper.dp2px(getContext(), 14), 0.25f);

        // Listeners are registered only when mapView hands back a different map object, so
        // repeated initData calls on the same map do not register them again.
        if (aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);
        }

        // uiSettings is read after the block so it is refreshed even when the map object did not
        // change.
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);//显示比例尺
    }

    /**
     * Both destinations receive selectedProject under the key "extra_data", which is null if no
     * project details have been loaded yet.
     */
    @OnClick({R.id.tvDeviceRecord, R.id.tvRealTimeMonitor, R.id.tvSelectModel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvDeviceRecord:
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data", selectedProject);
                navigateTo(getActivity(), DeviceListActivity.class, bundle);
                break;
            case R.id.tvRealTimeMonitor:
                bundle = new Bundle();
                bundle.putSerializable("extra_data", selectedProject);
                navigateTo(getActivity(), RealTimeMonitorActivity.class, bundle);
                break;
        }
    }

    @Override
    public void initListeners() {

    }

    /**
     * Statistics are requested only after the map has loaded, so markers and camera moves from the
     * response act on a ready map.
     */
    @Override
    public void onMapLoaded() {
        loadCompanyStatistics();
    }

    /**
     * A fresh view is inflated for each call and filled from the marker's title and snippet by
     * fillInfoWindow.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.pop_index_marker, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Statistics markers carry a String organisation id and get their details fetched; markers
     * from handleProjectData carry a ProjectVO, so clicking them hides the panel. Returning false
     * leaves the click unconsumed, so the map's default marker handling still runs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            marker.showInfoWindow();
            Object object = marker.getObject();
            if (object instanceof String) {
                loadProjectInfo((String) object);
            } else {
                llDepInfo.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * 设置弹出窗口内容
     *
     * @param marker
     * @param view
     */
    public void fillInfoWindow(Marker marker, View view) {
        // A null title clears the title view, and a blank snippet hides the snippet view. For
        // statistics markers the snippet is the device count, e.g. "12", which is shown after the
        // device-count label in gray at 14 sp.
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        TextView infoTvTitle = ((TextView) view.findViewById(R.id.tvTitle));
        TextView infoTvSnippet = ((TextView) view.findViewById(R.id.snippet));

        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0,
                    titleText.length(), 0);
            infoTvTitle.setTextSize(14);
            infoTvTitle.setText(titleText);

        } else {
            infoTvTitle.setText("");
        }

        if (StringUtils.isNotBlank(snippet)) {
            infoTvSnippet.setVisibility(View.VISIBLE);
            SpannableString snippetText = new SpannableString("设备数量：" + snippet);
            snippetText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0,
                    snippetText.length(), 0);
            infoTvSnippet.setTextSize(14);
            infoTvSnippet.setText(snippetText);

            infoTvSnippet.setText(snippetText);
        } else {
            infoTvSnippet.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes map drawing only while the map view is bound.
        if (mapView != null) {
            mapView.onResume();//重新绘制加载地图
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();//暂停地图的绘制
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);//保存地图当前的状态
        }
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed with the view, and both task runners are cancelled. The two
        // ResDataFetcher callbacks instead check a bound view for null before touching the UI.
        super.onDestroyView();
        if (mapView != null) {
            mapView.onDestroy();//销毁资源
        }
        if (deviceModelTask != null) {
            deviceModelTask.cancelAll();
        }
        if (projectTask != null) {
            projectTask.cancelAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 往地图上添加 Marker，并获取InfoWindow
     *
     * @param latLng
     * @param title
     * @param snippet
     */
    private void addMarker(LatLng latLng, String title, String snippet, int loadType) {
        // Passes a null id, so the new marker's tag stays null until the caller sets it.
        addMarkerWithTag(latLng, title, snippet, null, loadType);
    }

    /**
     * 往地图上添加 Marker，并获取InfoWindow
     *
     * @param latLng
     * @param title
     * @param snippet
     */
    private void addMarkerWithTag(LatLng latLng, String title, String snippet, String id, int loadType) {
        //自定义图标
        markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.
                fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_position_blue)))
                .position(latLng).title(title).snippet(snippet).draggable(true)
                .autoOverturnInfoWindow(true);//设置图标

        // The icon bitmap is decoded from resources on every call. The marker is added draggable,
        // with its info window allowed to flip when it would not fit.
        currentMarker = aMap.addMarker(markerOptions);//添加Marker
        // The tag is the organisation id as a String; onMarkerClick and loadCompanyStatistics use
        // it to decide whether to fetch details.
        currentMarker.setObject(id);
        startMarkerAnimation(currentMarker);

        // Only markers whose loadType equals MarkerType.COMPANY's int get an info window and
        // respond to clicks. loadCompanyStatistics passes the literal 1, so its markers depend on
        // that enum value.
        if (MarkerType.COMPANY.getTypeInt() == loadType) {
            currentMarker.getOptions().infoWindowEnable(true);
            currentMarker.setClickable(true);
        } else {
            currentMarker.getOptions().infoWindowEnable(false);
            currentMarker.setClickable(false);
        }
    }

    /**
     * 将地图移动到定位点
     *
     * @param latLng
     */
    private void moveCameraTo(LatLng latLng) {
        //CameraPosition (LatLng target, float zoom, float tilt, float bearing)
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 5, 30, 30)));
    }

    /**
     * 给marker添加自定义动画
     *
     * @param marker
     */
    private void startMarkerAnimation(Marker marker) {
        // Scales the marker from zero to full size on both axes, linearly, over 1000 ms.
        Animation markerAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
        markerAnimation.setInterpolator(new LinearInterpolator());
        markerAnimation.setDuration(1000);//动画时间

        marker.setAnimation(markerAnimation);
        marker.startAnimation();
    }

    /**
     * 加载自定义Amap自定义样式
     *
     * @param context
     */
    private void loadMapStyle(Context context) {
        // Copies the style asset to files/amap/style_extra.data, replacing any earlier copy, then
        // points the map at that file and turns custom styling on.
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String outputFile = null;
        try {
            //通过getAssets（）得到AssetManager
            inputStream = context.getAssets().open("style_extra.data");
            // The buffer is sized from available() and filled with a single read call.
            int length = inputStream.available();
            byte[] styleData = new byte[length];
            inputStream.read(styleData);

            // The amap directory under the app's files directory is created on first use.
            outputFile = context.getFilesDir().getAbsolutePath() + File.separator + "amap";
            File file = new File(outputFile);
            if (!file.exists()) {
                file.mkdirs();
            }
            String customStylePath = outputFile + "/style_extra.data";
            File cFile = new File(customStylePath);
            // An existing copy is deleted and recreated so the write starts from an empty file.
            if (cFile.exists()) {
                cFile.delete();
            }

            cFile.createNewFile();
            fileOutputStream = new FileOutputStream(cFile);

            fileOutputStream.write(styleData);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();

                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after both streams have been closed in the finally block, so the file is complete
        // before the map reads it.
        aMap.setCustomMapStylePath(outputFile + "/style_extra.data");
        aMap.setMapCustomEnable(true);
        aMap.showMapText(true);
    }

    /**
     * 创建图标位图
     *
     * @param size
     * @param color
     * @return
     */
    private Bitmap createCircleBitmap(int size, int color) {
        // size is the radius; the bitmap side is twice that, e.g. size 10 gives a 20x20 bitmap
        // filled by a full 360-degree arc.
        int diameter = size * 2;

        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

//将位图填充到整个画布
        RectF rectF = new RectF(0, 0, diameter, diameter);

        paint.setColor(color);
        // Called after setColor, this replaces the colour's own alpha with 150 of 255, so the
        // circle is always partly transparent.
        paint.setAlpha(150);

        // 开始画图
        canvas.drawArc(rectF, 0, 360, true, paint);
        return output;
    }

    /**
     * Showing the panel resets the selector text to its prompt, so an earlier choice is not left
     * on screen.
     */
    public void setLayoutVisibility(int visibility) {
        qmuiLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            tvSelectModel.setText("选择型号名称");
        }
    }

    /**
     * 生产单位数据加载
     */
    class MarkerDataLoader implements GenericCallback {
        /**
         * markerType decides which type int handleProjectData passes to addMarker and whether the
         * first marker's details fill the panel.
         */
        LoadDataType loadType;
        MarkerType markerType;
        int page;
        int pageSize;
        long orgId;

        public MarkerDataLoader() {
        }

        /**
         * consume casts its argument to ResData, which matches what produce returns.
         */
        @Override
        public Object produce() {
            return loadProjects();
        }

        @Override
        public void consume(Object value) {
            handleProjectData((ResData) value);
        }

        @Override
        public void done() {

        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setMarkerType(MarkerType markerType) {
            this.markerType = markerType;
        }

        public void setOrgId(long orgId) {
            this.orgId = orgId;
        }

        /**
         * Requests page 1 with up to 1000 projects in state "1", scoped to the current user's
         * organisation when one is known, through a signed GET.
         */
        public ResData loadProjects() {

            ProjectParams params = new ProjectParams(1, 1000);
            params.setState("1");
            UserManager bean = BFactoryHelper.getBFactory().getBean(UserManager.class);
            UserVO userVO = bean.getCurrentUser();
            if (userVO != null && userVO.getOrgId() != null) {
                params.setOrgId(userVO.getOrgId().toString());
            }

            ResData resData = HttpHelper.getSigned(HomeFragment.this.getContext(), "http://iot.example/mw/org_manufacturer_project", params.toString());
            if (resData.getCode() != 201) {
                return resData;
            }

            return resData;
        }

        /**
         * Code 201 marks success; on any other code a toast shows the message and the existing
         * markers are kept.
         */
        public void handleProjectData(ResData resData) {
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                return;
            }
            // Every marker is removed first, including organisation markers from the statistics
            // load, so the map shows only this response.
            aMap.clear();//清除所有marker
            List<ProjectVO> projectVOList = fromJsonArray(resData.getData(), ProjectVO.class);
            if (projectVOList != null && projectVOList.size() > 0) {
                for (int i = 0; i < projectVOList.size(); i++) {
                    String position = projectVOList.get(i).getPosition();
                    String[] split = new String[0];
                    if (StringUtils.isNotBlank(position)) {
                        // Positions are "longitude,latitude": "116.4,39.9" becomes LatLng(39.9,
                        // 116.4). Blank or single-part positions are skipped, and a non-numeric
                        // part throws from Double.valueOf.
                        split = position.split(",");//先经度后纬度(116.407531,39.904674)
                    }
                    if (split.length >= 2) {
                        LatLng latLng = new LatLng(Double.valueOf(split[1]), Double.valueOf(split[0]));
                        addMarker(latLng, projectVOList.get(i).getName(), null, markerType.getTypeInt());
                        // The tag is replaced with the whole ProjectVO, so the first-marker step
                        // below can fill the panel without another request.
                        currentMarker.setObject(projectVOList.get(i));
                    }
                }
            } else {
                showToast("没有单位数据");
            }

            // Only markers inside the visible area are returned, so the marker chosen here may not
            // be the first project in the response.
            List<Marker> markers = aMap.getMapScreenMarkers();//获取屏幕范围内的所有marker
            if (markers != null && markers.size() > 0) {
                // Only company markers fill the detail panel from their ProjectVO tag and update
                // selectedProject; other types only move the camera.
                if (markerType == MarkerType.COMPANY) {
                    markers.get(0).showInfoWindow();//显示第一个InfoWindow
                    Object object = markers.get(0).getObject();
                    if (object instanceof ProjectVO) {
                        llDepInfo.setVisibility(View.VISIBLE);
                        ProjectVO projectVO = (ProjectVO) object;
                        selectedProject = projectVO;
                        tvDep.setText(projectVO.getName());
                        tvArea.setText(projectVO.getAreaName());
                        tvAdress.setText(projectVO.getAddress());
                        tvLeader.setText(projectVO.getLeader());
                        tvTel.setText(projectVO.getLeaderPhone());
                        tvType.setText(projectVO.getIndustryCategoryName());
                    } else {
                        llDepInfo.setVisibility(View.GONE);
                    }
                }
                // moveCameraTo centres on the point at zoom 5 with 30 degrees of tilt and bearing.
                moveCameraTo(markers.get(0).getPosition());//将第一个Marker显示在地图中心
            }
        }

    }

    /**
     * 加载选中单位下的子单位数据与位置信息
     *
     * @param type
     */
    public void loadMarkers(MarkerType type) {
        // The first call creates the loader; later calls return early while the runner is still
        // busy, so overlapping requests are dropped rather than queued.
        if (markerLoader == null) {
            markerLoader = new MarkerDataLoader();
        } else if (projectTask != null && !projectTask.isIdle()) {
            return;
        }

        // The type and organisation id are set on the shared loader before load, and the runner
        // reads them from the same object on every run.
        markerLoader.setMarkerType(type);
        markerLoader.setOrgId(selectedId);

        if (projectTask == null) {
            projectTask = new GenericTaskRunner<>(markerLoader);
        }
        projectTask.load();
    }

    /**
     * Created by the first loadMarkers call and wrapped once by projectTask.
     */
    MarkerDataLoader markerLoader;

    /**
     * 加载单位设备统计信息
     */
    private void loadCompanyStatistics() {
        // The callback is built once; each map-loaded event reuses it and issues the same request.
        if (companyStatTask == null) {
            companyStatTask = new ResDataFetcher(getActivity(), new ResDataCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(ResData result) {
                    if (tvComapanyNum == null) {
                        return;
                    }
                    // Success requires a non-null result with code 201; a null parse result leaves
                    // the labels unchanged.
                    if (result != null && result.getCode() == 201) {
                        MapVo mapVo = fromJsonObject(result.getData(), MapVo.class);
                        if (mapVo == null) {
                            return;
                        }

                        tvComapanyNum.setText(String.valueOf(mapVo.getOrgCount()));
                        tvDeviceNum.setText(String.valueOf(mapVo.getDeviceCount()));

                        if (mapVo.getOrgInfo() != null) {
                            for (int i = 0; i < mapVo.getOrgInfo().size(); i++) {
                                MapVo.OrgInfo orgInfo = mapVo.getOrgInfo().get(i);
                                if (orgInfo != null) {
                                    // Each value array holds longitude, latitude and an optional
                                    // device count, e.g. ["116.4","39.9","12"] gives a marker at
                                    // (39.9, 116.4) with snippet "12"; arrays shorter than two are
                                    // skipped.
                                    String[] orgValue = orgInfo.getValue();//经度在前，纬度在后，第三项为设备数量
                                    if (orgValue != null && orgValue.length >= 2) {
                                        LatLng latLng = new LatLng(Double.valueOf(orgValue[1]), Double.valueOf(orgValue[0]));
                                        addMarkerWithTag(latLng, orgInfo.getName(), orgValue.length > 2 ? orgValue[2] : null, orgInfo.getId() + "", 1);
                                    }
                                }
                            }
                            List<Marker> markers = aMap.getMapScreenMarkers();//获取屏幕范围内的所有marker
                            if (markers != null && markers.size() > 0) {
                                markers.get(0).showInfoWindow();//显示第一个InfoWindow
                                Object object = markers.get(0).getObject();
                                // The first on-screen marker carries a String id, so its details
                                // are fetched and the panel is filled as if it had been clicked.
                                if (object instanceof String) {
                                    loadProjectInfo((String) object);
                                } else {
                                    llDepInfo.setVisibility(View.GONE);
                                }
                                moveCameraTo(markers.get(0).getPosition());//将第一个Marker显示在地图中心
                            }
                        }
                    }
                }
            });
        }

        companyStatTask.load("http://iot.example/mw/home/statistical_analysis/company");
    }

    /**
     * 加载生产单位信息(指定单位ID)
     */
    private void loadProjectInfo(final String projectId) {
        // The callback is built once, while the URL is rebuilt on each call, so every request
        // fetches the id passed to that call.
        if (projectInfoTask == null) {
            projectInfoTask = new ResDataFetcher(getContext(), new ResDataCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(ResData result) {
                    // A null panel means the views were unbound before the response arrived, so
                    // the result is ignored.
                    if (llDepInfo == null) {
                        return;
                    }
                    // A failed request shows the server message and hides the panel so stale
                    // details are not left on screen.
                    if (result.getCode() != 201) {
                        showToast(result.getMessage());
                        llDepInfo.setVisibility(View.GONE);
                        return;
                    }
                    // selectedProject is overwritten even when parsing yields null; in that case
                    // the panel is still made visible and its texts keep their earlier values.
                    selectedProject = fromJsonObject(result.getData(), ProjectVO.class);
                    if (selectedProject != null) {
                        llDepInfo.setVisibility(View.VISIBLE);
                        tvDep.setText(selectedProject.getName());
                        tvArea.setText(selectedProject.getAreaName());
                        tvAdress.setText(selectedProject.getAddress());
                        tvLeader.setText(selectedProject.getLeader());
                        tvTel.setText(selectedProject.getLeaderPhone());
                        tvType.setText(selectedProject.getIndustryCategoryName());
                    } else {
                        llDepInfo.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The id string is placed into the path as it is, with no encoding.
        String url = String.format(Locale.CHINA, "http://iot.example/mw/org_manufacturer_project/%1$s", projectId);
        projectInfoTask.load(url);
    }

    /**
     * 将markers适应屏幕
     *
     * @param markers
     */
    public void zoomToMarkers(List<Marker> markers) {
        // Bounds span every marker position with 20 px padding; the size check means an empty list
        // never reaches the builder.
        if (markers != null && markers.size() > 0) {
            if (aMap == null) {
                return;
            }
            LatLngBounds bounds = buildBounds(markers);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,20));
        }
    }

    /**
     * 将所有marker适应屏幕，并以当前marker为中心
     *
     * @param markers
     */
    public void zoomToMarkerAndFit(List<Marker> markers, Marker currentMarker) {
        if (markers != null && markers.size() > 0) {
            if (aMap == null) {
                return;
            }
            // The current marker is made visible with its info window open before the camera fits
            // the mirrored bounds with 50 px padding.
            currentMarker.setVisible(true);//使Marker可见
            currentMarker.showInfoWindow();//显示InfoWindow
            LatLngBounds bounds = buildMirroredBounds(currentMarker.getPosition(), markers);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,50));
        }
    }

    /**
     * 构建路径边界(以选中的区域为中心轴镜像地图)
     *
     * @param currentPosition
     * @param markers
     * @return
     */
    private LatLngBounds buildMirroredBounds(LatLng currentPosition, List<Marker> markers) {
        // Each position p is paired with its mirror 2c - p around the current position c. With c =
        // (30, 120) and p = (32, 121) the mirror is (28, 119), so the bounds are centred on c and
        // also contain every marker.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (currentPosition != null) {
            for (int i = 0; i < markers.size(); i++) {
                LatLng position = markers.get(i).getPosition();
                double relativeLatitude = currentPosition.latitude;
                double relativeLongitude = currentPosition.longitude;

                double oldLatitude = position.latitude;
                double oldLongitude = position.longitude;
                //currentPosition (relativeLatitude, relativeLongitude);  position(oldLatitude, oldLongitude) 以中心轴镜像取点
                LatLng mirror = new LatLng(oldLatitude - (oldLatitude - relativeLatitude) * 2, oldLongitude - (oldLongitude - relativeLongitude) * 2);

                builder.include(position);//位置
                builder.include(mirror);
            }
        }
        return builder.build();
    }


    /**
     * 构建路径边界
     *
     * @param markers
     * @return
     */
    private LatLngBounds buildBounds(List<Marker> markers) {
        // Includes every marker position with no mirroring, so the camera centres on the markers'
        // extent rather than on any one marker.
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (int i = 0; i < markers.size(); i++) {
            builder.include(markers.get(i).getPosition());
        }

        return builder.build();
    }


    /**
     * 检测可用的网络，并获取设备型号数据信息
     */
    public void loadDeviceModels() {
        // With no network a toast is shown and no task is created or started.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showToast("没有检测到可用网络，请检查网络是否开启！");
            return;
        }
        if (deviceModelTask == null) {
            deviceModelTask = new GenericTaskRunner<>(new GenericCallback() {

                @Override
                public Object produce() {
                    return loadModelTemplates();
                }

                @Override
                public void consume(Object value) {
                    handleModelData((ResData) value);
                }

                @Override
                public void done() {

                }

                /**
                 * 获取可用设备型号数据
                 * @return
                 */
                public ResData loadModelTemplates() {
                    HttpHelper helper = new HttpHelper();
                    // Signed GET for the model templates; on any code other than 201 the raw
                    // response is returned unchanged for handleModelData to report.
                    ResData resData = HttpHelper.getSigned(getContext(), "http://iot.example/mw/model_templates");
                    if (resData.getCode() != 201) {
                        return resData;
                    }
                    // Each model gets its pinyin and sort key built here, inside produce, before
                    // the list reaches the UI side.
                    List<DeviceVO> deviceVOList = fromJsonArray(resData.getData(), DeviceVO.class);
                    if (deviceVOList != null && deviceVOList.size() > 0) {//建立汉语拼音与排序
                        for (DeviceVO deviceVO : deviceVOList) {
                            deviceVO.buildPinyin();
                            deviceVO.buildSortKey();
                        }
                    }

                    // The new ResData keeps only the code and message, with the parsed list passed
                    // on through the trans params.
                    ResData resData1 = new ResData(resData.getCode(), resData.getMessage());
                    resData1.setTransSparams(deviceVOList);
                    return resData1;
                }

                /**
                 * 处理设备型号数据
                 * @param resData
                 */
                public void handleModelData(ResData resData) {
                    if (resData.getCode() != 201) {
                        showToast(resData.getMessage());
                        return;
                    }
                    // The list comes from the trans params that loadModelTemplates set; an empty
                    // or null list shows a toast and leaves modelNames and the cache unchanged.
                    deviceList = (List<DeviceVO>) resData.getTransSparams();
                    if (deviceList == null || deviceList.size() <= 0) {
                        showToast("没有设备型号数据");
                        return;
                    }
                    // A head entry named "全部" with id 0 is put first, so three models become four
                    // entries with the all-models option at index 0.
                    DeviceVO headVO = new DeviceVO();
                    headVO.setName("全部");
                    headVO.setId(0l);
                    deviceList.add(0, headVO);//添加一个全选选项

                    // The whole list, head entry included, is stored as JSON in the model cache
                    // under the account name read from preferences with the "accName" key.
                    String modelJson = JSON.toJSONString(deviceList);
                    UserCacheDao cacheDao = BFactoryHelper.getBFactory().getBean(UserCacheDao.class);
                    if (deviceList.size() > 0) {
                        cacheDao.save(getPreferUtil().getString("accName", ""), UserCacheType.MODEL, modelJson);
                    } else {//移除上次缓存
                        cacheDao.delete(getPreferUtil().getString("accName", ""), UserCacheType.MODEL);
                    }

                    // Names are rebuilt in list order, so index i in modelNames matches deviceList
                    // entry i, with index 0 being the all-models entry.
                    modelNames = new ArrayList<>();
                    for (DeviceVO deviceVO : deviceList) {
                        modelNames.add(deviceVO.getName());
                    }
                }
            });
        }
        deviceModelTask.load();
    }

    private QMUIListPopup popupWindow;
    /**
     * Null until the first successful model load, then replaced as a whole on each later one.
     */
    private ArrayList<Object> modelNames;
    /**
     * Holds the models with the all-models entry at index 0, in the same order as modelNames.
     */
    private List<DeviceVO> deviceList;

}
