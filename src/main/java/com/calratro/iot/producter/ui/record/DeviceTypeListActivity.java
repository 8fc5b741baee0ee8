/*
 * Shows a searchable, alphabetically grouped list of device models fetched page by page through a
 * signed HTTP request, and stores the tapped model as the account's cached device before closing.
 * Pull-to-refresh and load-more both go through loadData, which reuses one PageLoader and one
 * GenericTaskRunner. PageLoader.requestPage fetches and prepares a page; handleResult merges and
 * sorts it into the adapter and rebuilds the side bar letters; done stops the indicators and
 * re-applies any search text. The side bar, floating catalog header and scroll listener all work
 * from the adapter's section positions, so they follow whatever list the adapter currently holds.
 */
package com.calratro.iot.producter.ui.record;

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
import com.calratro.iot.producter.database.vo.UserCacheEntry;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.record.adapter.callback.DeviceListCallback;
import com.calratro.iot.producter.ui.record.adapter.DeviceListAdapter;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DeviceVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.TypePaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;
import com.calratro.iot.widget.SearchEditText;
import com.calratro.iot.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Also registered as the swipe layout's refresh listener, so a pull gesture calls onRefresh, which
 * always asks for the first page again.
 */
public class DeviceTypeListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;
    @BindView(R.id.edtSearch)
    SearchEditText edtSearch;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.viewDataNull)
    View viewDataNull;
    @BindView(R.id.tvCatalog)
    TextView tvCatalog;

    /**
     * Floating group header that holds tvCatalog; onScroll gives it a negative top margin to push
     * it up as the next group arrives.
     */
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;

    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.sidrbar)
    SideBar sideBar;

    private DeviceListAdapter adapter;
    private SwipeRefreshHelper refreshHelper;
    /**
     * Created on the first loadData call and reused for every later request; loadData overwrites
     * its fields before each run.
     */
    private PageLoader pageLoader;
    /**
     * Created once around pageLoader; its idle state is what blocks overlapping loads.
     */
    private GenericTaskRunner<ResData> loadTask;
    /**
     * Posts the delayed scroll-listener installation after a load.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * First visible row seen by the previous onScroll; -1 makes the next callback treat the list
     * as scrolled and refresh the header text.
     */
    private int lastFirstVisibleItem = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_type_list;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred,
                R.color.green);
        adapter = new DeviceListAdapter(this);
        listView.setAdapter(adapter);

        // The adapter calls this listener with a device list, and the listener shows or hides the
        // side bar and header to match.
        adapter.setResultListener(catalogListener);
        sideBar.setTextView(dialog);
        // Hidden until a load returns data.
        sideBar.setVisibility(View.GONE);
        sideBar.setOnTouchingLetterChangedListener(sideBarListener);

        listView.setAdapter(adapter);

        refreshHelper = new SwipeRefreshHelper(swipeLayout);
        refreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        refreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });
        // Each change filters the adapter locally; no new request is made.
        edtSearch.addTextChangedListener(searchWatcher);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a network only a toast is shown and no load is started here.
        boolean netState = NetworkUtils.isNetworkAvailable(this);
        if (!netState) {
            showToast("没有检测到可用网络，请检查网络是否开启！");
        } else {
            swipeLayout.autoRefresh();
        }
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        hideKeyboard(edtSearch);
        DeviceVO deviceVO = (DeviceVO) parent.getItemAtPosition(position);
        // A null row is ignored and the screen stays open.
        if (deviceVO == null) {
            return;
        }
        // 将当前选择的设备写入本地缓存
        DeviceVO recordDevice = null;
        String accName = getPreferUtil().getString("accName", "");
        UserCacheDao userCacheDao = BFactoryHelper.getBFactory().getBean(UserCacheDao.class);
        // The account name from preferences keys the cache row; an existing DEVICE row is parsed
        // back into a DeviceVO for comparison.
        UserCacheEntry entity = userCacheDao.find(accName, UserCacheType.DEVICE);
        if (entity != null) {
            recordDevice = fromJsonObject(entity.getCacheValue(), DeviceVO.class);
        }
        if (recordDevice != null) {
            // If the tapped model has the same id and the same non-blank name as the cached one,
            // the cache is left as it is and the screen just closes.
            if (recordDevice.getId().equals(deviceVO.getId())
                    && StringUtils.isNotBlank(deviceVO.getName())
                    && recordDevice.getName().equals(deviceVO.getName())) {
                finish();
                return;
            }
            // Otherwise the existing row is updated, or a new one is inserted when none exists;
            // the screen closes afterwards in either case.
            userCacheDao.update(accName, UserCacheType.DEVICE, deviceVO.toString());
        } else {
            userCacheDao.insert(accName, UserCacheType.DEVICE, deviceVO.toString());
        }
        finish();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * Starts a page load unless one is already running; requests made while busy are dropped, not
     * queued. The first call skips the busy check because no task exists yet.
     */
    private void loadData(LoadDataType loadType) {
        if (pageLoader == null) {
            pageLoader = new PageLoader();
        } else if (loadTask != null && !loadTask.isIdle()) {
            return;
        }
        pageLoader.setLoadType(loadType);
        // LOADMORE asks for adapter.nextPage with getPageSize rows; REFRESH asks for the initial
        // page with getOffset as the size.
        if (loadType == LoadDataType.LOADMORE) {
            pageLoader.setPageIndex(adapter.nextPage());
            pageLoader.setPageSize(adapter.getPageSize());
        } else {
            pageLoader.setPageIndex(adapter.getInitialPage());
            pageLoader.setPageSize(adapter.getOffset());
        }
        if (loadTask == null) {
            loadTask = new GenericTaskRunner<ResData>(pageLoader);
        }
        loadTask.load();
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Filters on every keystroke with the whole current text.
            adapter.getFilter().filter(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    DeviceListCallback catalogListener = new DeviceListCallback() {
        @Override
        public void onDevicesChanged(List<DeviceVO> devices) {
            // With no devices the index and header are hidden; otherwise the header shows the
            // first character of the first device's sort key.
            if (devices == null || devices.size() == 0) {
                sideBar.setVisibility(View.GONE);
                tvCatalog.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.VISIBLE);
                tvCatalog.setVisibility(View.VISIBLE);
                DeviceVO deviceVO = devices.get(0);
                if (deviceVO != null && StringUtils.isNotBlank(deviceVO.getSortKey())) {
                    try {
                        // Locale.CHINA keeps upper-casing the same whatever the device locale; for
                        // example, sort key "beta" gives "B".
                        String sortKey = deviceVO.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                        Log.d("device_catalog", "publishResults--" + sortKey);
                        tvCatalog.setText(sortKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    SideBar.LetterChangeListener sideBarListener = new SideBar.LetterChangeListener() {

        @Override
        public void onTouchStart() {
            // Pull-to-refresh is disabled while the finger is on the side bar, so dragging along
            // it does not start a refresh.
            swipeLayout.setEnabled(false);
        }

        @Override
        public void onTouchEnd() {
            swipeLayout.setEnabled(true);
        }

        @Override
        public void onLetterChanged(String letter) {
            if (StringUtils.isBlank(letter)) {
                return;
            }
            // The letter's char code is used as the section, so "B" gives 66; the adapter returns
            // -1 when no row starts that section, and the list is then left where it is.
            int section = letter.charAt(0);
            int position = adapter.getPositionForSection(section);
            if (position != -1) {
                listView.setSelection(position);
            }
        }
    };

    /**
     * Installs the scroll listener, replacing any earlier one, that keeps the floating header on
     * the current group and pushes it up when the next group reaches it. Resetting
     * lastFirstVisibleItem makes the first callback refresh the header text.
     */
    private void initScrollListener() {
        // 列表滚动时显示当前列表所处的分类
        lastFirstVisibleItem = -1;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Dragging the list closes the keyboard.
                        hideKeyboard(absListView);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter.getCount() == 0) {
                    return;
                }
                //得到当前显示的下一个section的起始位置
                int section = adapter.getSectionForPosition(firstVisibleItem);
                // position is the start of the group that holds the row below the top row; it
                // equals firstVisibleItem + 1 only when the top row is the last row of its group.
                int position = adapter.getPositionForSection(adapter.getSectionForPosition(firstVisibleItem + 1));
                // 发生了卷动
                if (firstVisibleItem != lastFirstVisibleItem) {
                    // Runs only when the top row has changed: the header margin is reset and the
                    // text is taken from the first row of the top row's group. A negative start
                    // aborts the whole callback before lastFirstVisibleItem is updated.
                    int position1 = adapter.getPositionForSection(section);
                    if (position1 < 0) {
                        return;
                    }

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);

                    DeviceVO deviceVO = (DeviceVO) adapter.getItem(position1);
                    if (deviceVO != null && StringUtils.isNotBlank(deviceVO.getSortKey())) {
                        try {
                            String sortKey = deviceVO.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                            Log.d("device_catalog", "onScroll--" + sortKey);
                            tvCatalog.setText(sortKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // When the next group begins right below, the header moves up by the amount the
                // top row's bottom edge sits above the header height. For example, a 40 px header
                // and a bottom of 25 give topMargin -15; otherwise the margin goes back to 0 if it
                // had moved.
                if (position == firstVisibleItem + 1) {
                    View childView = absListView.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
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
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * Carries out one load: produce fetches and prepares the page, consume hands the result to
     * handleResult, and done finishes the indicators. loadData sets pageIndex, pageSize and
     * loadType before each run.
     */
    class PageLoader implements GenericCallback {
        int pageIndex;
        int pageSize;
        LoadDataType loadType;

        public PageLoader() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public Object produce() {
            return requestPage();
        }

        @Override
        public void consume(Object data) {
            handleResult((ResData) data);
        }

        /**
         * Any code other than 201 is returned unchanged for handleResult to report. On 201 the
         * data array is parsed to DeviceVOs, and each one gets its pinyin and sort key built. A
         * new ResData then carries the list in transSparams, which is where handleResult reads it.
         */
        public ResData requestPage() {
            String url = "http://backend.example/mw/model_templates";
            // 通过获取设备分类的方式获取所有设备
            TypePaginationParams params = new TypePaginationParams(pageIndex, pageSize);
            ResData resData = HttpHelper.getSigned(getActivityContext(), url, params.toString());
            if (resData.getCode() != 201) {
                return resData;
            }
            List<DeviceVO> deviceVOs = (List<DeviceVO>) fromJsonArray(resData.getData(), DeviceVO.class);
            if (deviceVOs != null && deviceVOs.size() > 0) {
                for (DeviceVO deviceVO : deviceVOs) {
                    deviceVO.buildPinyin();
                    deviceVO.buildSortKey();
                }
            }
            ResData result = new ResData(resData.getCode(), resData.getMessage());
            result.setTransSparams(deviceVOs);
            return result;
        }

        /**
         * 根据分页返回数据进行展示
         */
        public void handleResult(ResData resData) {
            List<DeviceVO> sortedList = null;
            // A failure shows the server message and disables load-more. On REFRESH it also
            // empties the list and hides the index; a failed LOADMORE keeps what is already shown.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    sideBar.setVisibility(View.GONE);
                    tvCatalog.setVisibility(View.GONE);
                }
                refreshHelper.setLoadMoreEnable(false);
                return;
            }
            List<DeviceVO> pageData = resData.getTransSparams();
            if (pageData != null && pageData.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                // 拼音分组
                tvCatalog.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                // 如果是下拉刷新，直接将最新加载的的数据进行排序后显示
                if (loadType == LoadDataType.REFRESH) {
                    Collections.sort(pageData);
                    sortedList = pageData;
                } else {
                    // 如果是上拉加载的数据, 需要将获得的数据与之前展示的数据进行合并
                    sortedList = new ArrayList<DeviceVO>();
                    // The adapter's current data plus the new page are merged and re-sorted, so
                    // the adapter always receives one fully sorted list.
                    sortedList.addAll(adapter.getDatas());
                    sortedList.addAll(pageData);
                    // 排序
                    Collections.sort(sortedList);
                }
                // Side bar letters are always "0" to "9" first, then each distinct upper-cased
                // first sort-key character in list order, then "#". For example, keys "alpha",
                // "apex" and "beta" give 0–9, A, B, #; a device whose key starts with a digit adds
                // nothing new, and one with a blank key is skipped.
                List<String> letterGroups = new ArrayList<>();
                // 添加默认的0-9分组
                for (int i = 0; i < 10; i++) {
                    if (!letterGroups.contains(String.valueOf(i))) {
                        letterGroups.add(String.valueOf(i));
                    }
                }
                for (DeviceVO deviceVO : sortedList) {
                    if (deviceVO == null || !StringUtils.isNotBlank(deviceVO.getSortKey())) {
                        continue;
                    }
                    String sortKey = "";
                    try {
                        sortKey = deviceVO.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!letterGroups.contains(sortKey)) {
                        letterGroups.add(sortKey);
                    }
                }
                letterGroups.add("#");
                tvCatalog.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                sideBar.setIndexLetters(letterGroups.toArray(new String[letterGroups.size()]));
                // Replaces the adapter contents with the sorted list.
                adapter.clearAndAppendData(sortedList);
                // 将设备信息持久化到本地
                String cacheValue = JSON.toJSONString(pageData);
                UserCacheDao userCacheDao = BFactoryHelper.getBFactory().getBean(UserCacheDao.class);
                userCacheDao.save(getPreferUtil().getString("accName", ""), UserCacheType.MODEL, cacheValue);
            } else {
                // An empty REFRESH shows the empty-data view and clears the list; an empty
                // LOADMORE leaves the screen unchanged.
                if (loadType == LoadDataType.REFRESH) {
                    viewDataNull.setVisibility(View.VISIBLE);
                    adapter.clearDatas();
                    sideBar.setVisibility(View.GONE);
                    tvCatalog.setVisibility(View.GONE);
                }
            }
            // The scroll listener is installed 100 ms later, after every load that leaves rows in
            // the adapter.
            if (adapter.getCount() > 0) {
                // 数据加载完成后，设置列表滚动时的分类标题
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initScrollListener();
                    }
                }, 100);
            }
            //加载完成后更新加载更多的状态
            if (loadType == LoadDataType.REFRESH) {
                // Load-more stays on when the list is at least as long as the requested size. On
                // REFRESH it is compared with getOffset: an offset of 20 with 20 rows enables it,
                // and 15 rows disable it. On LOADMORE the merged list is compared with
                // getPageSize.
                if (sortedList != null
                        && adapter.getOffset() <= sortedList.size()) {
                    refreshHelper.setLoadMoreEnable(true);
                } else {
                    refreshHelper.setLoadMoreEnable(false);
                }
            } else {
                if (sortedList != null
                        && adapter.getPageSize() <= sortedList.size()) {
                    refreshHelper.setLoadMoreEnable(true);
                } else {
                    refreshHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void done() {
            // Both indicators are stopped whichever kind of load ran, and the current search text
            // is applied again to the new contents.
            refreshHelper.refreshComplete();
            refreshHelper.loadMoreComplete(true);
            // 搜索的关键字不为空，对列表进行筛选
            String searchKey = edtSearch.getText().toString();
            if (StringUtils.isNotBlank(searchKey)) {
                adapter.getFilter().filter(searchKey);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending loads are cancelled before the activity tears itself down.
        if (loadTask != null) {
            loadTask.cancelAll();
        }
        super.onDestroy();
    }
}
