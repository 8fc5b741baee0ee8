/*
 * Shows the main parts of one device as a list that reloads when pulled down and fetches further
 * pages on load-more. initData reads the device and department ids and starts an automatic
 * refresh. A refresh and a load-more both go through loadData, which sets the load type and page
 * on one shared PartsDataSource and starts the one GenericTaskRunner; a request made while that
 * runner is busy is dropped. The data source fetches a page and converts it into DevicePartVO
 * items. It then updates the adapter, the empty view and whether more pages may load, and done
 * ends both the refresh and load-more indicators.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.ui.project.devicerecord.adapter.DevicePartAdapter;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DevicePartVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.DidPaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 设备档案 - 主要零件列表
 */
public class MainPartsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View emptyView;

    /**
     * The load-more handler wraps the swipe layout; only its shown calls are relied on here:
     * setLoadMoreEnable(false/true) toggles further paging and refreshComplete and
     * loadMoreComplete(true) run when a request ends.
     */
    private SwipeRefreshHelper loadMoreHandler;
    private DevicePartAdapter adapter;
    private GenericTaskRunner loader;

    private PartsDataSource dataSource;
    private String deviceId;
    private String depId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Blank ids are not saved, so on restore their keys are absent and the fields keep
        // whatever value they already hold.
        if(StringUtils.isNotBlank(deviceId)) {
            outState.putString("extra_deviceid", deviceId);
        }
        if(StringUtils.isNotBlank(depId)) {
            outState.putString("extra_depid", depId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState.containsKey("extra_deviceid")) {
            deviceId = savedInstanceState.getString("extra_deviceid");
        }
        if(savedInstanceState.containsKey("extra_depid")) {
            depId = savedInstanceState.getString("extra_depid");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comtbar_listview_divnull_h10;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = findViewById(R.id.viewDataNull);
        adapter = new DevicePartAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // The helper's own refresh callback calls onRefresh, so a refresh started through it takes
        // the same REFRESH path as one started by the swipe layout.
        loadMoreHandler = new SwipeRefreshHelper(swipeLayout);
        loadMoreHandler.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {

            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        loadMoreHandler.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.list_item_alarm_archives_main_parts);
        deviceId = getIntent().getStringExtra("extra_deviceid");
        // Both extras are read unconditionally, so a missing extra sets the field to null.
        depId = getIntent().getStringExtra("extra_depid");

        // The ids must be set before this point, because the request built by the data source
        // reads them.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadType) {
        // The first call creates the data source and skips the busy check, since no runner exists
        // yet; any later call made while the runner is not idle returns at once, so a refresh and
        // a load-more cannot overlap here.
        if(dataSource == null) {
            dataSource = new PartsDataSource();
        } else if(loader != null && !loader.isIdle()) {
            return;
        }
        dataSource.setLoadType(loadType);
        // Load-more asks the adapter for its next page and regular page size; a refresh restarts
        // at the adapter's initial page and uses getOffset as its size, which may differ from the
        // page size.
        if(loadType == LoadDataType.LOADMORE) {
            dataSource.setPageIndex(adapter.nextPage());
            dataSource.setPageSize(adapter.getPageSize());
        } else {
            dataSource.setPageIndex(adapter.getInitialPage());
            dataSource.setPageSize(adapter.getOffset());
        }
        // The runner is built once around the same data source and reused, so the setters above
        // must run before load for the request to pick them up.
        if(loader == null) {
            loader = new GenericTaskRunner<>(dataSource);
        }
        loader.load();
    }

    @Override
    public void onDestroy() {
        if(loader != null) {
            // Pending work of the runner is cancelled before the activity is torn down.
            loader.cancelAll();
        }
        super.onDestroy();
    }

    /**
     * 主要零件部件使用 明细 - 数据提供器
     * */
    class PartsDataSource implements GenericCallback {

        /**
         * Set by loadData before every load and read again in handleResult, so each result is
         * handled according to the type of the request that produced it.
         */
        LoadDataType loadType;
        int pageIndex;
        int pageSize;

        public PartsDataSource() {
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
        public void consume(Object model) {
            // produce returns the ResData from requestPage; here the argument is cast back to
            // ResData and handed to handleResult.
            handleResult((ResData) model);
        }

        public ResData requestPage() {
            // Builds paged params carrying the device id and the department id as org id, then
            // passes their string form to HttpHelper.getSigned.
            DidPaginationParams paginationParams = new DidPaginationParams(pageIndex, pageSize);
            paginationParams.setDeviceId(deviceId);
            paginationParams.setOrgId(depId);
            ResData resdata = HttpHelper.getSigned(MainPartsListActivity.this, "http://server.example/mw/parts",
                    paginationParams.toString());
            // Any code other than 201 goes back unchanged for handleResult to report; on 201 the
            // JSON data is parsed into DevicePartVO items and carried in a new ResData with the
            // same code and message.
            if (resdata.getCode() != 201) return resdata;
            List clds = fromJsonArray(resdata.getData(), DevicePartVO.class);
            ResData transResData = new ResData(resdata.getCode(), resdata.getMessage());
            transResData.setTransSparams(clds);
            return transResData;
        }

        public void handleResult(ResData result) {
            // On failure the message is shown as a toast, a refresh also empties the list, and
            // further paging is switched off; the empty view is left as it was.
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHandler.setLoadMoreEnable(false);
                return;
            }
            List resultRst = result.getTransSparams();
            // A load-more that returns no items leaves the current list and the empty view
            // untouched.
            if (resultRst != null && resultRst.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(resultRst);
                } else {
                    adapter.appendDatas(resultRst);
                }
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // More pages are offered only when the last request came back full. For example, if
            // getOffset is 20, a refresh returning 20 items enables load-more, while 15 items or a
            // null list disables it; load-more results are compared with getPageSize instead.
            if(loadType == LoadDataType.REFRESH) {
                if (resultRst != null && adapter.getOffset() <= resultRst.size()) {
                    loadMoreHandler.setLoadMoreEnable(true);
                } else {
                    loadMoreHandler.setLoadMoreEnable(false);
                }
            } else {
                if (resultRst != null && adapter.getPageSize() <= resultRst.size()) {
                    loadMoreHandler.setLoadMoreEnable(true);
                } else {
                    loadMoreHandler.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void done() {
            // Both indicators are ended whatever the load type was, because one data source serves
            // both refresh and load-more.
            loadMoreHandler.refreshComplete();
            loadMoreHandler.loadMoreComplete(true);
        }
    }
}
