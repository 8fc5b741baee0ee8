/*
 * Shows a project's devices as a searchable list grouped by first letter, with an alphabet side
 * bar, a sticky group header, pull-to-refresh and paged load-more. Refresh and load-more both go
 * through loadData, which sets up the one shared DeviceDataLoader and starts the shared task
 * runner. The loader's fetchData requests a signed page from the device service and builds sort
 * keys. handleResult then sorts, merges, rebuilds the index letters, refills the adapter and
 * caches the page, and done stops the indicators and reapplies the search text. The project comes
 * from the launching intent or saved state, limits the request by org id, and is passed on when a
 * device is opened.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.ui.project.adapter.DeviceManageAdapter2;
import com.calratro.iot.producter.ui.record.adapter.callback.DeviceManageListCallback;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.DeviceParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;
import com.calratro.iot.widget.SearchEditText;
import com.calratro.iot.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Callback for the task runner that holds the settings of the current request: produce fetches
     * through fetchData, consume hands the result to handleResult, and done finishes the request.
     * loadData changes these fields only when the runner is idle, so a running request keeps its
     * settings.
     */
    class DeviceDataLoader implements GenericCallback {
        LoadDataType loadType;
        int offset;
        int limit;

        public DeviceDataLoader() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        @Override
        public Object produce() {
            return fetchData();
        }

        @Override
        public void consume(Object result) {
            handleResult((ResData) result);
        }

        /**
         * 请求终端设备数据服务
         */
        public ResData fetchData() {
            // Without a project, or when the project id or org id is null, no org filter is set
            // and the request carries only offset and limit.
            DeviceParams deviceParams = new DeviceParams(offset, limit);
            if (project != null && project.getId() != null && project.getProjectOrgId() != null) {
                // The guard checks both getId() and getProjectOrgId() before the org id is read.
                deviceParams.setOrgId(project.getProjectOrgId().toString());
                deviceParams.setUseOrgId(project.getProjectOrgId().toString());
            }
            ResData resData = HttpHelper.getSigned(getActivityContext(), "http://api.iot-backend.example/mw/devices", deviceParams.toString());
            // Only code 201 counts as success; any other response goes back unchanged so
            // handleResult can show its message.
            if(resData.getCode() != 201) {
                return resData;
            }
            String json = resData.getData();
            List<DeviceManageVO> dataList = fromJsonArray(json, DeviceManageVO.class);
            if(dataList != null && dataList.size() > 0) {
                for(DeviceManageVO deviceManageVO : dataList){
                    // Pinyin and sort keys are built here, before handleResult sorts the list and
                    // reads the first letter of each sort key.
                    deviceManageVO.buildPinyin();
                    deviceManageVO.buildSortKey();
                }
            }
            // The result is a new ResData with the same code and message, with the parsed list
            // carried in transSparams instead of the raw JSON.
            ResData retData = new ResData(resData.getCode(), resData.getMessage());
            retData.setTransSparams(dataList);
            return retData;
        }

        public void handleResult(ResData resData) {
            if(resData.getCode() != 201) {
                showToast(resData.getMessage());
                // A failed refresh empties the list and hides the index. A failed load-more keeps
                // the rows already shown. Both turn off load-more.
                if (loadType == LoadDataType.REFRESH) {
                    deviceAdapter.clearDatas();
                    sideBar.setVisibility(View.GONE);
                    tvCatalog.setVisibility(View.GONE);
                }
                loadMoreHelper.setLoadMoreEnable(false);
                return;
            }
            List<DeviceManageVO> dataList = null;
            List<DeviceManageVO> list = (List<DeviceManageVO>) resData.getTransSparams();
            if (list != null && list.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                tvCatalog.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                // A refresh replaces the list with the new page. A load-more builds a new list of
                // the rows already shown plus the new page. Either way the list is sorted before
                // the index letters are taken from it.
                if (loadType == LoadDataType.REFRESH) {
                    dataList = list;
                    Collections.sort(dataList);
                } else {
                    dataList = new ArrayList<>();
                    dataList.addAll(deviceAdapter.getDatas());
                    dataList.addAll(list);
                    Collections.sort(dataList);
                }
                List<String> mContentItems = new ArrayList<>();
                // The index always starts with the digits 0 to 9. Then comes the first letter of
                // each non-blank sort key, upper-cased, in sorted-list order with repeats skipped,
                // and it ends with "#". For example, keys starting a, a and c give 0 to 9, A, C,
                // #.
                for (int i = 0; i < 10; i++) {
                    if (!mContentItems.contains(String.valueOf(i))) {
                        mContentItems.add(String.valueOf(i));
                    }
                }
                for (DeviceManageVO f : dataList) {
                    if (f == null || StringUtils.isBlank(f.getSortKey())) {
                        continue;
                    }
                    String key = "";
                    try {
                        key = f.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!mContentItems.contains(key)) {
                        mContentItems.add(key);
                    }
                }
                mContentItems.add("#");
                tvCatalog.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                sideBar.setIndexLetters(mContentItems.toArray(new String[mContentItems.size()]));
                deviceAdapter.clearAndAppendData(dataList);
                // Only the page just received is cached, not the merged list. It is stored as JSON
                // under the accName preference (empty string if unset) with type MODEL.
                String mellJson = JSON.toJSONString(list);
                UserCacheDao cacheDao = BFactoryHelper.getBFactory().getBean(UserCacheDao.class);
                cacheDao.save(getPreferUtil().getString("accName", ""), UserCacheType.MODEL, mellJson);
            } else {
                // An empty page on refresh shows the empty view and clears the list. An empty page
                // on load-more changes nothing, and dataList stays null, so load-more is turned
                // off below.
                if (loadType == LoadDataType.REFRESH) {
                    viewDataNull.setVisibility(View.VISIBLE);
                    deviceAdapter.clearDatas();
                    sideBar.setVisibility(View.GONE);
                    tvCatalog.setVisibility(View.GONE);
                }
            }
            if (deviceAdapter.getCount() > 0) {
                // The scroll listener is installed 100 ms later through the main-looper handler,
                // and only when the adapter has rows.
                handler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initScrollListener();
                    }
                }, 100);
            }
            if (loadType == LoadDataType.REFRESH) {
                // After a refresh, load-more stays on when the page filled the requested limit,
                // which is the same getOffset() value loadData passes as the refresh limit. After
                // a load-more, the merged list size is compared with getPageSize().
                if (dataList != null && deviceAdapter.getOffset() <= dataList.size()) {
                    loadMoreHelper.setLoadMoreEnable(true);
                } else {
                    loadMoreHelper.setLoadMoreEnable(false);
                }
            } else {
                if (dataList != null && deviceAdapter.getPageSize() <= dataList.size()) {
                    loadMoreHelper.setLoadMoreEnable(true);
                } else {
                    loadMoreHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void done() {
            // Both indicators are stopped whatever the request type. A non-blank search keyword is
            // applied again because clearAndAppendData replaced the adapter's data.
            loadMoreHelper.refreshComplete();
            loadMoreHelper.loadMoreComplete(true);
            String keyWord = edtSearch.getText().toString();
            if (StringUtils.isNotBlank(keyWord)) {
                deviceAdapter.getFilter().filter(keyWord);
            }
        }

    }

    /**
     * Created on the first loadData call and reused after that, together with the single
     * loaderTask that runs it.
     */
    private DeviceDataLoader dataLoader;
    private GenericTaskRunner<ResData> loaderTask;

    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;
    @BindView(R.id.edtSearch)
    SearchEditText edtSearch;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.viewDataNull)
    View viewDataNull;

    private SwipeRefreshHelper loadMoreHelper;
    @BindView(R.id.tvCatalog)
    TextView tvCatalog;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.sidrbar)
    SideBar sideBar;

    /**
     * Optional. When null, requests carry no org filter and a null project is passed on to the
     * device screen.
     */
    private ProjectVO project;

    /**
     * Main-looper handler, so the delayed initScrollListener always runs on the UI thread.
     */
    Handler handler4 = new Handler(Looper.getMainLooper());

    private DeviceManageAdapter2 deviceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_type_list;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "extra_data" key the launching intent uses, so
        // onRestoreInstanceState can restore it.
        if (project != null)
            outState.putSerializable("extra_data", project);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("extra_data"))
                project = (ProjectVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        deviceAdapter = new DeviceManageAdapter2(this);
        listView.setAdapter(deviceAdapter);
        deviceAdapter.setListener(catalogCallback);
        sideBar.setTextView(dialog);
        // The side bar stays hidden until handleResult or catalogCallback finds data to index.
        sideBar.setVisibility(View.GONE);
        sideBar.setOnTouchingLetterChangedListener(sideBarListener);//sideBar点击事件
        listView.setAdapter(deviceAdapter);
        loadMoreHelper = new SwipeRefreshHelper(swipeLayout);
        // Pull-to-refresh and load-more both end up in loadData, with the matching LoadDataType.
        loadMoreHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });
        edtSearch.addTextChangedListener(searchWatcher);
    }

    /**
     * Called with the adapter's current device list. It hides the index when the list is empty or
     * null. Otherwise it shows the upper-cased first letter of the first item's sort key in the
     * catalog header.
     */
    DeviceManageListCallback catalogCallback = new DeviceManageListCallback() {
        @Override
        public void onDeviceManagesChanged(List<DeviceManageVO> modelvoList) {
            if (modelvoList != null && modelvoList.size() != 0) {
                sideBar.setVisibility(View.VISIBLE);
                tvCatalog.setVisibility(View.VISIBLE);
                DeviceManageVO vo = modelvoList.get(0);
                if (vo != null && StringUtils.isNotBlank(vo.getSortKey())) {
                    try {
                        String key = vo.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                        Log.d("device_catalog", "publishResults--" + key);
                        tvCatalog.setText(key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                sideBar.setVisibility(View.GONE);
                tvCatalog.setVisibility(View.GONE);
            }
        }
    };
    //点击首字母回调
    SideBar.LetterChangeListener sideBarListener = new SideBar.LetterChangeListener() {
        @Override
        public void onLetterChanged(String letter) {
            if (StringUtils.isBlank(letter)) {
                return;
            }
            // The letter's first character picks the section. -1 means no row starts that section,
            // so the list does not move.
            int position = deviceAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                listView.setSelection(position);
            }
        }

        @Override
        public void onTouchEnd() {
            swipeLayout.setEnabled(true);
        }

        @Override
        public void onTouchStart() {
            // Pull-to-refresh is disabled while a finger is on the side bar so that dragging along
            // it does not start a refresh. onTouchEnd turns it back on.
            swipeLayout.setEnabled(false);
        }
    };
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on every change, including when the text becomes empty.
            deviceAdapter.getFilter().filter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            project = (ProjectVO) intent.getSerializableExtra("extra_data");
        }
        // Without a network a toast is shown and no automatic refresh starts. The project has
        // already been read, so a later manual refresh still uses it.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("没有检测到可用网络，请检查网络是否开启！");
            return;
        }
        swipeLayout.autoRefresh();
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard(edtSearch);
        DeviceManageVO deviceManageVO = (DeviceManageVO) parent.getItemAtPosition(position);
        if (deviceManageVO == null) {
            return;
        }
        Intent intent;
        intent = new Intent(this, DeviceArchivesGridActivity.class);
        intent.putExtra("extra_data", deviceManageVO);
        // The device id is sent as a string, or as "" when it is null.
        intent.putExtra("extra_deviceid", deviceManageVO.getId() == null ? "" : deviceManageVO.getId() + "");
        intent.putExtra("key_title", deviceManageVO.getName());
        intent.putExtra("extra_project", project);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadType) {
        if (dataLoader == null) {
            dataLoader = new DeviceDataLoader();
        } else {
            // A request made while the runner is busy is dropped rather than queued. The first
            // call skips this check because no runner exists yet.
            if (!(loaderTask == null || loaderTask.isIdle())) {
                return;
            }
        }
        dataLoader.setLoadType(loadType);
        if (loadType == LoadDataType.LOADMORE) {
            // Load-more asks for one page from nextPage(). A refresh starts again from
            // getInitialPage() and uses getOffset() as the limit.
            dataLoader.setOffset(deviceAdapter.nextPage());
            dataLoader.setLimit(deviceAdapter.getPageSize());
        } else {
            dataLoader.setOffset(deviceAdapter.getInitialPage());
            dataLoader.setLimit(deviceAdapter.getOffset());
        }
        if (loaderTask == null)
            loaderTask = new GenericTaskRunner<>(dataLoader);
        loaderTask.load();
    }

    private int lastFirstVisible = -1;

    private void initScrollListener() {
        // Reset so the first onScroll after the data changes always sets the header text again.
        // Each call replaces the list's previous scroll listener.
        lastFirstVisible = -1;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        hideKeyboard(view);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                }
            }

            // 分组标题随列表滚动更新，并被下一组标题顶出
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (deviceAdapter.getCount() == 0) {
                    return;
                }
                // For the first visible row this finds its section, the section of the row below
                // it, and where that next section starts.
                int currentDiv = deviceAdapter.getSectionForPosition(firstVisibleItem);
                int nextDiv = deviceAdapter.getSectionForPosition(firstVisibleItem + 1);
                int nextDivAt = deviceAdapter.getPositionForSection(nextDiv);
                // The header text and margin are reset only when the first visible row changes,
                // not on every pixel of scrolling. If the section's start position is negative,
                // the whole step is skipped.
                if (firstVisibleItem != lastFirstVisible) {
                    int firstViewPos = deviceAdapter.getPositionForSection(currentDiv);
                    if (firstViewPos < 0) {
                        return;
                    }
                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                    layoutParams.topMargin = 0;
                    titleLayout.setLayoutParams(layoutParams);
                    DeviceManageVO f = (DeviceManageVO) deviceAdapter.getItem(firstViewPos);
                    if (f != null && StringUtils.isNotBlank(f.getSortKey())) {
                        try {
                            String key = f.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                            Log.d("device_catalog", "onScroll--" + key);
                            tvCatalog.setText(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // When the next section starts right below the first visible row, the header is
                // pushed up by the part of child 0 that is gone. For example, height 40 and bottom
                // 25 give a top margin of -15. Once bottom is at least the height, the margin goes
                // back to 0.
                if (nextDivAt == firstVisibleItem + 1) {
                    View secondItem = view.getChildAt(0);
                    if (secondItem != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = secondItem.getBottom();
                        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            layoutParams.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(layoutParams);
                        } else {
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                titleLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
                lastFirstVisible = firstVisibleItem;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (loaderTask != null) {
            // Pending loads are cancelled before the activity is torn down.
            loaderTask.cancelAll();
        }
        super.onDestroy();
    }
}
