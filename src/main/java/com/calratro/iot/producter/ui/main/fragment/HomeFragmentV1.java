/*
 * A map home screen that shows organisation or device markers on an AMap TextureMapView, with
 * counters for organisations and devices and a popup for picking a device model. When the map
 * finishes loading, onMapLoaded starts the first organisation load and fetches the model list. The
 * radio group switches between organisation and device mode, and a model chosen in the popup sets
 * selectedModelId, which narrows the device query. Both loads run through GenericTaskRunner
 * callbacks: produce fetches a ResData, and consume checks for code 201 and then updates models,
 * modelNames, the cache or the map. The map view's lifecycle calls are forwarded from the
 * fragment's own lifecycle methods.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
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
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.database.vo.UserCacheEntry;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DeviceVO;
import com.calratro.iot.producter.vo.MapVo;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.enums.MarkerType;
import com.calratro.iot.producter.vo.params.ModelParams;
import com.calratro.iot.producter.vo.params.PaginationParams;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图首页
 */
public class HomeFragmentV1 extends BaseFragment implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
    /**
     * Hold the most recently added marker and its options; each addDeviceMarker call overwrites
     * both.
     */
    private MarkerOptions markerOptions;
    private Marker marker;
    /**
     * 地图对象
     */
    private AMap aMap;
    /**
     * 地图UI对象
     */
    private UiSettings uiSettings;

    /**
     * Factory that attaches the given bundle as the fragment arguments.
     */
    public static HomeFragmentV1 newInstance(Bundle intent) {
        HomeFragmentV1 fragment = new HomeFragmentV1();
        fragment.setArguments(intent);
        return fragment;
    }

    @SuppressWarnings("unused")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map view is given onCreate with the saved state once the superclass has built the
        // view; the null check skips this when the field is not set.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(mapView != null) mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Only qmuiLayout has a case, so clicks on tvType and tvSelectModel fall through the switch
     * with no action.
     */
    @OnClick({R.id.tvType, R.id.tvSelectModel, R.id.qmuiLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qmuiLayout:
                // The popup is built once at 150 by 250 dp. It can stay null when no model list is
                // loaded and nothing is cached, which is why the null check follows.
                showModelPopup(150, 250);
                if(modelPopup == null) return;
                modelPopup.setAnimStyle(3);
                modelPopup.setPreferredDirection(1);
                modelPopup.show(view);
                break;
        }
    }

    /**
     * Created lazily on the first click and reused after that; its adapter keeps the modelNames
     * list it was built with.
     */
    private QMUIListPopup modelPopup;

    /**
     * Width and height are in dp and are converted to pixels for create. The method only builds
     * the popup, and only if none exists yet.
     */
    private void showModelPopup(int width, int height) {
        if (modelPopup == null) {
            // 型号尚未加载时从本地缓存读取
            if(modelNames == null || modelNames.size() == 0) {
                UserCacheDao userCacheDao = BFactoryHelper.getBFactory().getBean(UserCacheDao.class);
                UserCacheEntry entry = userCacheDao.find(this.getPreferUtil().getString("accName", ""), UserCacheType.MODEL);
                if(entry == null) {
                    return;
                }
                // The cached JSON is the list saved by loadDeviceModels, so it already holds the
                // "全部" entry with id 0 at index 0.
                models  = (List<DeviceVO>)this.fromJsonArray(entry.getCacheValue(), DeviceVO.class);
                modelNames= new ArrayList<Object>();
                for (DeviceVO model : this.models ) {
                    modelNames.add(model.getName());
                }
            }
            // modelNames is built from models in the same order, so adapter positions match
            // indexes into models.
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.simple_list_item, this.modelNames);
            modelPopup = new QMUIListPopup(getContext(), 2, adapter);
            modelPopup.create(QMUIDisplayHelper.dp2px(getContext(), width), QMUIDisplayHelper.dp2px(getContext(), height), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes models directly, which depends on that matching order.
                    final DeviceVO model = models.get(position);
                    if(model == null) {
                        showToast("型号选择错误！");
                        return;
                    }
                    // selectedModelId is set before loadMapData so the task reads the new value.
                    // Choosing "全部" (id 0) gives an unfiltered device query.
                    selectedModelId = model.getId();
                    // If a previous map load is still running, loadMapData returns without
                    // querying, but the label below still changes.
                    loadMapData(MarkerType.DEVICE);
                    tvSelectModel.setText(model.getName());
                    modelPopup.dismiss();// 选完型号后隐藏弹窗
                }
            });
            modelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    @Override
    public void initData() {
        // Corner radius and shadow elevation are given in dp, with a shadow alpha of 0.25.
        qmuiLayout.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getContext(), 2), QMUIDisplayHelper.dp2px(getContext(), 14), 0.25f);
        qllCompany.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getContext(), 4), QMUIDisplayHelper.dp2px(getContext(), 14), 0.25f);
        qllDevice.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getContext(), 4), QMUIDisplayHelper.dp2px(getContext(), 14), 0.25f);
        // The map listeners are registered only when the map instance differs from the stored one,
        // so repeated initData calls do not register them again.
        if (aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            // 绑定Marker被点击事件
            aMap.setOnMarkerClickListener(this);
            // 点击infowindow事件
            aMap.setOnInfoWindowClickListener(this);
            // 自定义infowindow窗口
            aMap.setInfoWindowAdapter(this);
        }
        // uiSettings is read again on every call, even when the map instance has not changed.
        uiSettings = aMap.getUiSettings();
        // 显示放大缩小比例尺
        uiSettings.setScaleControlsEnabled(true);
        // For organisations, loadMapData runs first and setModelVisible then hides the picker and
        // resets selectedModelId to 0; organisation queries ignore the model id. For devices, the
        // load uses the current selectedModelId, which is 0 right after organisation mode, so the
        // query is unfiltered.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rbCompany) {
                    loadMapData(MarkerType.COMPANY);
                    setModelVisible(View.GONE);
                } else {
                    loadMapData(MarkerType.DEVICE);
                    setModelVisible(View.VISIBLE);
                }
            }
        });
    }

    // 地图加载完成回调
    @Override
    public void onMapLoaded() {
        // Organisation mode is the initial mode, so the first load uses COMPANY, and the model
        // list is fetched at the same time.
        loadMapData(MarkerType.COMPANY);
        // 加载型号数据
        loadDeviceModels();
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returns null; the whole window is built in getInfoWindow.
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated each time the window is requested and is filled from the marker's
        // title and snippet.
        View infoWindow = getLayoutInflater().inflate(R.layout.pop_index_marker, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * 监听点击Marker事件回调
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default click handling in place.
        if(marker != null) marker.showInfoWindow();
        return false;
    }

    /**
     * Sets the title in gray at 14sp and prefixes the snippet with the device-count label. For
     * example, snippet "15" shows as "设备数量：15". A blank snippet hides the snippet row, and a null
     * title shows empty text.
     */
    public void fillInfoWindow(Marker marker, View view) {
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        TextView tvSnippet = (TextView)view.findViewById(R.id.snippet);
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)),
                    0, titleText.length(), 0);
            tvTitle.setTextSize(14);
            tvTitle.setText(titleText);
        } else {
            tvTitle.setText("");
        }
        if (StringUtils.isNotBlank(snippet)) {
            tvSnippet.setVisibility(View.VISIBLE);
            SpannableString snippetText = new SpannableString("设备数量：" + snippet);
            snippetText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)),
                    0, snippetText.length(), 0);
            tvSnippet.setTextSize(14);
            tvSnippet.setText(snippetText);
            tvSnippet.setText(snippetText);
        } else {
            tvSnippet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map view lifecycle calls follow the fragment's own calls, here and in onPause and
        // onSaveInstanceState.
        if(mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mapView != null) mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both runners get cancelAll when the view goes away, because their consume callbacks
        // write to views and to the map.
        if(mapView != null) mapView.onDestroy();
        if(this.modelLoader != null) this.modelLoader.cancelAll();
        if(this.mapLoader != null) this.mapLoader.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Views bound by ButterKnife from the fragment_home layout.
     */
    @BindView(R.id.qmuiLayout)
    QMUILinearLayout qmuiLayout;
    @BindView(R.id.qllCompany)
    QMUILinearLayout qllCompany;
    @BindView(R.id.qllDevice)
    QMUILinearLayout qllDevice;
    @BindView(R.id.map)
    TextureMapView mapView;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvSelectModel)
    TextView tvSelectModel;
    @BindView(R.id.tvLeader)
    TextView tvLeader;
    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.tvDep)
    TextView tvDep;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvAdress)
    TextView tvAdress;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tvComapanyNum)
    TextView tvComapanyNum;
    @BindView(R.id.tvDeviceNum)
    TextView tvDeviceNum;

    /**
     * 0 means no model filter. The popup sets it, setModelVisible resets it to 0 when the picker
     * is hidden, and loadMapData copies it into the task.
     */
    public Long selectedModelId = 0L;

    /**
     * 添加标记
     *
     * @param latlng          坐标
     * @param title       标题
     * @param snippet     描述
     * @param type        标记类型
     */
    private void addDeviceMarker(LatLng latlng, String title, String snippet, int type) {
        // Every marker uses the same blue position icon, decoded from resources on each call. The
        // marker is draggable and set to autoOverturnInfoWindow.
        markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_position_blue))).position(latlng).title(title).snippet(snippet)
                .draggable(true).autoOverturnInfoWindow(true);
        // marker 添加到地图上
        marker = aMap.addMarker(markerOptions);
        animateMarker(marker);
        // Only organisation markers get an info window and are clickable; device markers get
        // neither.
        if(MarkerType.COMPANY.getTypeInt() == type) {
            marker.getOptions().infoWindowEnable(true);
            marker.setClickable(true);
        } else {
            marker.getOptions().infoWindowEnable(false);
            marker.setClickable(false);
        }
    }

    /**
     * 配置地图的缩放
     *
     * @param latLng
     */
    private void moveCamera(LatLng latLng) {
        // 配置地图的缩放
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 5f, 30, 30)));
    }

    /**
     * 设置动画效果
     *
     * @param marker
     */
    private void animateMarker(Marker marker) {
        // 设置图层的动画效果
        Animation markerAnimation = new ScaleAnimation(0, 1, 0, 1);
        // 差值器
        markerAnimation.setInterpolator(new LinearInterpolator());
        // 动画执行时间
        markerAnimation.setDuration(1000L);
        // 给图标设置动画
        marker.setAnimation(markerAnimation);
        // 开始动画
        marker.startAnimation();
    }

    /**
     * 加载自定义地图样式 style_extra.data 文件
     *
     * @param context 上下文对象
     */
    private void loadMapStyle(Context context) {
        // Copies the style_extra.data asset to files/amap, replacing any earlier copy, and then
        // points the map at that copy.
        InputStream inputStream = null;        // 获取style的InputStream
        FileOutputStream outputStream = null;    // 写入样式文件的FileOutputStream
        String path = null;        // 保存style的目录
        int length;
        try {
            inputStream = context.getAssets().open("style_extra.data");
            length = inputStream.available();
            byte[] arrayOfByte = new byte[length];    // 缓存，
            inputStream.read(arrayOfByte);        // 读取read
            path = context.getFilesDir().getAbsolutePath() + File.separator + "amap";    // 获取存放路径
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // An existing copy is deleted first, so each call writes a fresh file from the asset.
            File styleFile = new File(path + "/style_extra.data");
            if (styleFile.exists()) {
                styleFile.delete();
            }
            styleFile.createNewFile();
            outputStream = new FileOutputStream(styleFile);
            outputStream.write(arrayOfByte);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 取出存储好的style文件，设置为地图定制屏上的样式
        aMap.setCustomMapStylePath(path + "/style_extra.data");
        // Turns on the custom style loaded from the copied file and keeps map labels shown.
        aMap.setMapCustomEnable(true);
        aMap.showMapText(true);
    }

    /**
     * 创建统一颜色的圆形图片
     *
     * @param radius 圆的半径
     * @param color  圆的颜色
     */
    private Bitmap createCircleBitmap(int radius, int color) {
        //参数为圆的直径
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The bitmap and the bounds are 2·radius square, so radius 10 gives a 20 by 20 bitmap with
        // the circle touching all four edges.
        RectF rectF = new RectF(0, 0, radius * 2, radius * 2);
        paint.setColor(color);
        // Calling setAlpha after setColor replaces the colour's own alpha with 150 out of 255, so
        // the disc is semi-transparent whatever alpha the colour had.
        paint.setAlpha(150);
        // A 360-degree sweep with useCenter true fills the whole circle.
        canvas.drawArc(rectF, 0, 360, true, paint);
        return bitmap;
    }

    /**
     * models and modelNames are shared with the popup and replaced on each successful load; the
     * runner is created once and reused.
     */
    private GenericTaskRunner<ResData> modelLoader;
    private ArrayList<Object> modelNames;
    private List<DeviceVO> models;

    // 查询型号类型
    public void loadDeviceModels() {
        // Without a network, the method toasts and returns before creating or starting the runner,
        // so the popup can rely only on the cache.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showToast("没有检测到可用网络，请检查网络是否开启！");
            return;
        }
        // The callback is created once; later calls only run load again.
        if(modelLoader == null) {
            modelLoader = new GenericTaskRunner<ResData>(new GenericCallback() {
                @Override
                public Object produce() { return fetchData(); }
                @Override
                public void consume(Object obj) { handleData((ResData)obj); }
                public ResData fetchData() {
                    HttpHelper httpHelper = new HttpHelper();
                    ResData resData = httpHelper.getSigned(getContext(), "http://iot.example/mw/model_templates");
                    // 201 counts as success; any other response is passed on as-is so handleData
                    // can show its message.
                    if (resData.getCode() != 201) {
                        return resData;
                    }
                    // buildPinyin and buildSortKey run on each model in produce, before the list
                    // reaches consume.
                    List<DeviceVO> models  = fromJsonArray(resData.getData(), DeviceVO.class);
                    if(models != null && models.size() > 0) {
                        for(DeviceVO vo : models) {
                            vo.buildPinyin();
                            vo.buildSortKey();
                        }
                    }
                    // The result carries only the code and message, with the parsed list in
                    // transSparams; the raw data is not passed on.
                    ResData result = new ResData(resData.getCode(), resData.getMessage());
                    result.setTransSparams(models);
                    return result;
                }
                public void handleData(ResData resData) {
                    if (resData.getCode() != 201) {
                        showToast(resData.getMessage());
                        return;
                    }
                    // The fetched list replaces models. The "全部" entry with id 0 is inserted at
                    // index 0 so that picking it clears the filter, and the list is then cached as
                    // JSON under the current account.
                    models = (List<DeviceVO>)resData.getTransSparams();;
                    if (models != null && models.size() > 0) {
                        DeviceVO all = new DeviceVO();
                        all.setName("全部");
                        all.setId(0L);
                        models.add(0, all);
                        String cacheData = JSON.toJSONString(models);
                        UserCacheDao userCacheDao = BFactoryHelper.getBFactory().getBean(UserCacheDao.class);
                        if(models.size() > 0) {
                            userCacheDao.save(HomeFragmentV1.this.getPreferUtil().getString("accName", ""), UserCacheType.MODEL, cacheData);
                        } else {
                            userCacheDao.delete(HomeFragmentV1.this.getPreferUtil().getString("accName", ""), UserCacheType.MODEL);
                        }

                        // modelNames is rebuilt in the same order as models, so popup positions
                        // line up with models.
                        modelNames = new ArrayList<Object>();
                        for (DeviceVO model : models) {
                            modelNames.add(model.getName());
                        }
                    } else {
                        // On an empty or null list, the toast is shown and modelNames keeps its
                        // earlier contents.
                        showToast("没有设备型号数据");
                    }
                }
                @Override
                public void done() {}
            });
        }
        modelLoader.load();
    }

    /**
     * Hiding the picker resets the filter to 0. Showing it resets the label to the prompt but
     * keeps selectedModelId.
     */
    public void setModelVisible(int visibility) {
        qmuiLayout.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            tvSelectModel.setText("选择型号名称");
        } else {
            selectedModelId = 0L;
        }
    }

    /**
     * A single task and a single runner are reused; loadMapData sets the task's fields before each
     * load.
     */
    private GenericTaskRunner<ResData> mapLoader;
    private MapDataTask mapTask;

    public void loadMapData(MarkerType dataType) {
        // The first call creates the task and always loads. Later calls return without loading
        // while the runner is busy, so overlapping requests are dropped, not queued.
        if (mapTask == null) {
            this.mapTask = new MapDataTask();
        } else {
            if (mapLoader != null && !mapLoader.isIdle()) {
                return;
            }
        }
        // The marker type and model id are copied into the task here, so produce sees the values
        // from this call.
        mapTask.setMarkerType(dataType);
        mapTask.setModelId(selectedModelId);
        if (mapLoader == null) {
            mapLoader = new GenericTaskRunner<ResData>(mapTask);
        }
        mapLoader.load();
    }

    /**
     * 设备地图任务
     */
    class MapDataTask implements GenericCallback {
        /**
         * page and pageSize stay 0 unless setPage or setPageSize are called; both parameter
         * objects are built from them.
         */
        int page;
        int pageSize;
        LoadDataType loadType;
        MarkerType markerType;
        long modelId;

        public MapDataTask() {
        }

        @Override
        public Object produce() {
            return fetchData();
        }

        @Override
        public void consume(Object result) {
            onResult((ResData)result);
        }

        @Override
        public void done() {}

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

        public void setModelId(long modelId) {
            this.modelId = modelId;
        }

        /**
         * Organisation mode uses the organisation statistics request with pagination params.
         * Device mode adds the model id only when it is nonzero: modelId 5 gives ModelParams with
         * setModelId(5), and 0 falls back to the plain pagination params.
         */
        public ResData fetchData() {
            ModelParams modelParams = new ModelParams(page, pageSize);
            PaginationParams params = new PaginationParams(page, pageSize);
            ResData resData;
            if(markerType == MarkerType.COMPANY) {
                HttpHelper httpHelper = new HttpHelper();
                resData = httpHelper.getSigned(getContext(), "http://iot.example/mw/home/statistical_analysis/company", params.toString());
            } else {
                if(modelId != 0) {
                    modelParams.setModelId(modelId);
                    HttpHelper httpHelper = new HttpHelper();
                    resData = httpHelper.getSigned(getContext(), "http://iot.example/mw/statistical_analysis/device", modelParams.toString());
                } else {
                    HttpHelper httpHelper = new HttpHelper();
                    resData = httpHelper.getSigned(getContext(), "http://iot.example/mw/statistical_analysis/device", params.toString());
                }
            }
            if (resData.getCode() != 201) {
                return resData;
            }
            return resData;
        }

        /**
         * A non-201 result only shows a toast and leaves the map as it was. On success the map is
         * cleared first, so markers from the previous mode are removed even if the data then fails
         * to parse.
         */
        public void onResult(ResData resData) {
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                return;
            }
            // 在地图上标记
            aMap.clear();
            MapVo mapVo = fromJsonObject(resData.getData(), MapVo.class);
            if(mapVo == null) {
                return;
            }
            // Both counters are updated in either mode from the same response.
            tvComapanyNum.setText(String.valueOf(mapVo.getDepCount()));
            tvDeviceNum.setText(String.valueOf(mapVo.getDeviceCount()));
            if(MarkerType.COMPANY == markerType) {
                List<MapVo.OrgInfo> orgInfoList = mapVo.getOrgInfo();
                if(orgInfoList != null && orgInfoList.size() > 0) {
                    MapVo.OrgInfo orgInfo = null;
                    for(int i = 0;i < orgInfoList.size();i++) {
                        orgInfo = orgInfoList.get(i);
                        // Each value array holds longitude, latitude and an optional device count,
                        // in that order; entries with fewer than two values are skipped. For
                        // example, ["116.40","39.90","8"] gives LatLng(39.90, 116.40) with snippet
                        // "8". Double.valueOf throws NumberFormatException on a non-numeric value.
                        if (orgInfo != null && orgInfo.getValue().length >= 2) {
                            double lng = Double.valueOf(orgInfo.getValue()[0]);
                            double lat = Double.valueOf(orgInfo.getValue()[1]);
                            LatLng latLng = new LatLng(lat, lng);
                            addDeviceMarker(latLng, orgInfo.getName(), orgInfo.getValue().length > 2 ? orgInfo.getValue()[2] : null, markerType.getTypeInt());
                        }
                    }
                } else {
                    showToast("没有单位数据");
                }
            } else if(MarkerType.DEVICE == markerType) {
                List<MapVo.DeviceInfo> deviceInfoList = mapVo.getDeviceInfo();
                if(deviceInfoList != null && deviceInfoList.size() > 0) {
                    MapVo.DeviceInfo deviceInfo = null;
                    for(int i = 0;i < deviceInfoList.size();i++) {
                        deviceInfo = deviceInfoList.get(i);
                        if (deviceInfo != null && deviceInfo.getValue().length >= 2) {
                            double lng = Double.valueOf(deviceInfo.getValue()[0]);
                            double lat = Double.valueOf(deviceInfo.getValue()[1]);
                            LatLng latLng = new LatLng(lat, lng);
                            // Device markers get an empty snippet, and addDeviceMarker gives them
                            // no info window.
                            addDeviceMarker(latLng, deviceInfo.getName(), "", markerType.getTypeInt());
                        }
                    }
                } else {
                    showToast("没有设备数据");
                }
            }

            // getMapScreenMarkers returns the markers in the visible area at this moment, before
            // the camera moves. The camera then centers on the first of them at zoom 5, and in
            // organisation mode that marker's window is opened.
            List<Marker> markers = aMap.getMapScreenMarkers();
            if(markers != null && markers.size() > 0) {
                if(markerType == MarkerType.COMPANY) {
                    // 标题显示出来
                    markers.get(0).showInfoWindow();
                }
                moveCamera(markers.get(0).getPosition());
            }

        }
    }



    /**
     * 设置所有marker显示在当前可视区域地图中
     * @param marker
     * @param markers
     */
    public void fitMarkersAround(List<Marker> markers, Marker marker) {
        // Shows the given marker and its window, then fits the bounds that boundsAround makes
        // symmetric about it, with 50 px padding, so it ends up centered. The marker must not be
        // null.
        if (markers == null || markers.size() <= 0) {
            return;
        }
        if(aMap == null) {
            return;
        }
        marker.setVisible(true);
        marker.showInfoWindow();
        LatLngBounds bounds = boundsAround(marker.getPosition(), markers);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    /**
     * 设置所有marker显示在当前可视区域地图中
     * @param markers
     */
    public void fitMarkers(List<Marker> markers) {
        // Fits every marker position with 20 px padding; an empty list or a missing map leaves the
        // camera where it is.
        if (markers == null || markers.size() <= 0) {
            return;
        }
        if(aMap == null) {
            return;
        }
        LatLngBounds bounds = boundsOf(markers);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
    }


    /**
     * For each marker, the bounds take its position and its mirror image through the selected
     * point, 2·c − p. For example, selected (30, 120) and marker (31, 121) add (29, 119), which
     * keeps the selected point at the center.
     */
    private LatLngBounds boundsAround(LatLng latLng, List<Marker> markers) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (latLng == null) {
            return  builder.build();
        }
        double lat;
        double lon;
        LatLng latLngSelected = latLng;
        for (int i = 0; i < markers.size(); i++) {
            latLng = markers.get(i).getPosition();
            lat= latLngSelected.latitude;
            lon = latLngSelected.longitude;
            // 以选中点为中心的对称点
            latLng = new LatLng(lat * 2 - latLng.latitude, lon * 2 - latLng.longitude);
            builder.include(markers.get(i).getPosition());
            builder.include(latLng);
        }
        return builder.build();
    }

    /**
     * The smallest box containing every marker position, built by including each one.
     */
    private LatLngBounds boundsOf(List<Marker> markers) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < markers.size(); i++) {
            builder.include(markers.get(i).getPosition());
        }
        return builder.build();
    }
}
