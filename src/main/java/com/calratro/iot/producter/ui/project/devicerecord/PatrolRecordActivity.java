/*
 * Shows the patrol records of one device as a list that reloads when pulled down and loads more
 * pages on demand. initData sets the title from an optional extra, reads the device and department
 * ids when they are present, and starts an automatic refresh. onRefresh and the load-more listener
 * both call loadData, which fills one shared RecordDataSource with the load type, page index and
 * page size and starts the one GenericTaskRunner. The data source requests the page, parses it
 * into PatrolRecordVO items, then updates the adapter, the empty view and whether paging may
 * continue; done closes both indicators.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.ui.project.devicerecord.adapter.PatrolRecordAdapter;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.PatrolRecordVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.PatrolRecordsParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 设备档案 - 巡检记录列表
 */
public class PatrolRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View emptyView;

    /**
     * Wraps the swipe layout; setLoadMoreEnable toggles further paging and refreshComplete and
     * loadMoreComplete(true) close out a finished request.
     */
    private SwipeRefreshHelper loadMoreHandler;
    private PatrolRecordAdapter adapter;
    private GenericTaskRunner loader;

    private RecordDataSource dataSource;
    private String deviceId;
    private String depId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-blank ids are stored, so after a blank id a restore finds no key and leaves
        // that field untouched.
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
        // The adapter also receives the screen width at creation.
        adapter = new PatrolRecordAdapter(this, ScreenUtils.getScreenWidth());
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // The helper's refresh callback goes through onRefresh, so a refresh from it and one from
        // the swipe layout take the same REFRESH path, while its load-more callback takes the
        // LOADMORE path.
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
        Intent intent = getIntent();
        // A caller may pass its own title; without one the default patrol record title resource is
        // used.
        if(intent.hasExtra("key_title")) {
            setToolbarTitle(intent.getStringExtra("key_title"));
        } else {
            setTitle(R.string.list_item_alarm_archives_patrol_record);
        }
        // Each id is read only when its extra exists, so a missing extra keeps the current value,
        // which may still be null.
        if(intent.hasExtra("extra_deviceid")) {
            deviceId = intent.getStringExtra("extra_deviceid");
        }
        if(intent.hasExtra("extra_depid")) {
            depId = intent.getStringExtra("extra_depid");
        }
        // The ids must already be read here, since requestPage builds its params from them.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadType) {
        // The first call creates the data source and skips the busy check because the runner does
        // not exist yet; after that, a call arriving while the runner is not idle is dropped, so
        // overlapping refresh and load-more requests are not started.
        if(dataSource == null) {
            dataSource = new RecordDataSource();
        } else if(loader != null && !loader.isIdle()) {
            return;
        }
        dataSource.setLoadType(loadType);
        // Load-more continues from the adapter's next page with the regular page size; a refresh
        // starts over at the initial page with getOffset as the size.
        if(loadType == LoadDataType.LOADMORE) {
            dataSource.setPageIndex(adapter.nextPage());
            dataSource.setPageSize(adapter.getPageSize());
        } else {
            dataSource.setPageIndex(adapter.getInitialPage());
            dataSource.setPageSize(adapter.getOffset());
        }
        // The runner wraps the same data source for the activity's lifetime, so the fields set
        // above are what the next request uses.
        if(loader == null) {
            loader = new GenericTaskRunner<>(dataSource);
        }
        loader.load();
    }

    @Override
    protected void onDestroy() {
        if(loader != null) {
            // Any pending work is cancelled before the activity is torn down.
            loader.cancelAll();
        }
        super.onDestroy();
    }

    /**
     * 巡检记录 - 数据提供器
     * */
    class RecordDataSource implements GenericCallback {

        /**
         * Written by loadData before each load and checked in handleResult, so clearing, appending
         * and the paging decision all follow the request's own type.
         */
        LoadDataType loadType;
        int pageIndex;
        int pageSize;

        public RecordDataSource() {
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
            // The runner's result is cast to ResData, which is what produce returns from
            // requestPage.
            handleResult((ResData) model);
        }

        public ResData requestPage() {
            PatrolRecordsParams paginationParams = new PatrolRecordsParams(pageIndex, pageSize);
            try {
                // The device id is kept as a string but the params take an int. A null or
                // non-numeric id makes parseInt throw, setDeviceId is then skipped and the request
                // is still sent with the department id; for example "12" sets 12, while "A12" sets
                // nothing.
                int did = Integer.parseInt(deviceId);
                paginationParams.setDeviceId(did);
            } catch (Exception e) {
            }
            paginationParams.setDepId(depId);
            // The params' string form goes to HttpHelper.getSigned; any code other than 201 is
            // returned unchanged for handleResult to report.
            ResData resdata = HttpHelper.getSigned(PatrolRecordActivity.this, "http://server.example/mw/patrol_records",
                    paginationParams.toString());
            if (resdata.getCode() != 201) return resdata;
            // On 201 the JSON data is parsed into PatrolRecordVO items and wrapped in a new
            // ResData with the same code and message.
            List clds = fromJsonArray(resdata.getData(), PatrolRecordVO.class);
            ResData transResData = new ResData(resdata.getCode(), resdata.getMessage());
            transResData.setTransSparams(clds);
            return transResData;
        }

        public void handleResult(ResData result) {
            // Failure shows the message as a toast, empties the list only for a refresh, and stops
            // further paging; the empty view keeps its current visibility.
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHandler.setLoadMoreEnable(false);
                return;
            }
            List resultRst = result.getTransSparams();
            // An empty load-more page keeps the existing rows and the empty view as they are.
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
            // Paging continues only after a full page. For example, if getPageSize is 10, a
            // load-more returning 10 items keeps load-more on, while 4 items turn it off; a
            // refresh is measured against getOffset in the same way, and a null list always turns
            // it off.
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
            // Both indicators are closed after every request, since one data source serves both
            // load types.
            loadMoreHandler.refreshComplete();
            loadMoreHandler.loadMoreComplete(true);
        }
    }
}
