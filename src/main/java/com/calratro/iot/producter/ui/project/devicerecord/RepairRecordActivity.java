/*
 * Shows a paged, pull-to-refresh list of repair records for one device and unit, whose ids come
 * from intent extras and are kept across recreation through the saved-instance bundle. Both the
 * pull-down gesture and the load-more trigger go through loadData, which sets up a single reused
 * RepairRecordTask and runs it through one GenericTaskRunner. The task's produce fetches and
 * parses one page, consume applies it to the adapter and the empty-data view, and done resets both
 * loading indicators. A new load is skipped while the runner is busy, and onDestroy cancels its
 * work.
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
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.project.devicerecord.adapter.RepairAdapter;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DeviceRepairVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.DeviceIdStatePaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * 维修记录列表
 *
 */
public class RepairRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    //下拉刷新控件
    private ImprovedSwipeLayout swipeLayout;
    //自定义加载更多
    private SwipeRefreshHelper loadMoreHelper;

    private ListView listView;
    private View nullDataView;

    private RepairAdapter adapter = null;
    /**
     * Created lazily on the first load and reused for every later one, so its loadType, pageIndex
     * and pageSize always describe the most recent request.
     */
    private RepairRecordTask loadTask;
    /**
     * Built once around the same task object; later loads only change the task's fields and call
     * load again.
     */
    private GenericTaskRunner dataLoader;

    private String deviceId;            //选中的设备ID
    private String depId;               //单位ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comtbar_listview_divnull_h10;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Blank ids are not written, so after restore the matching key is absent and the field
        // keeps its current value.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("extra_deviceid", deviceId);
        }
        if (StringUtils.isNotBlank(depId)) {
            outState.putString("extra_depid", depId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("extra_deviceid"))
            deviceId = savedInstanceState.getString("extra_deviceid");

        if (savedInstanceState.containsKey("extra_depid"))
            depId = savedInstanceState.getString("extra_depid");
    }

    @Override
    protected void initView() {
        super.initView();

        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        nullDataView = findViewById(R.id.viewDataNull);

        adapter = new RepairAdapter(this, ScreenUtils.getScreenWidth());
        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);

        //初始化自定义加载更多帮助类
        loadMoreHelper = new SwipeRefreshHelper(swipeLayout);
        // The helper's own refresh callback is routed to onRefresh, so every refresh path uses the
        // same REFRESH load.
        loadMoreHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                RepairRecordActivity.this.onRefresh();
            }
        });
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                RepairRecordActivity.this.loadData(LoadDataType.LOADMORE);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.list_item_alarm_archives_repair_record);

        Intent intent = getIntent();
        // A missing extra leaves the id null, and it is passed into the request parameters as is.
        if (intent.hasExtra("extra_deviceid")) {
            deviceId = intent.getStringExtra("extra_deviceid");
        }
        if (intent.hasExtra("extra_depid")) {
            depId = intent.getStringExtra("extra_depid");
        }

        // No direct loadData call is made here; loading starts from the swipe control's automatic
        // refresh.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * A refresh asks for page adapter.getInitialPage() with size adapter.getOffset(), while a
     * load-more asks for adapter.nextPage() with adapter.getPageSize(). Since the task object is
     * shared, rewriting its fields while a run is in progress would change that run's parameters,
     * hence the idle check.
     */
    private void loadData(LoadDataType loadType) {
        if (loadTask == null) {
            loadTask = new RepairRecordTask();
        } else {
            //任务互斥，任务执行期间不启动新任务
            if (dataLoader != null && !dataLoader.isIdle()) {//后台业务已经在执行
                return;
            }
        }

        // Stored so handleResult can decide later whether to replace or append rows.
        loadTask.setLoadType(loadType);
        if (loadType == LoadDataType.LOADMORE) {
            loadTask.setPageIndex(adapter.nextPage());
            loadTask.setPageSize(adapter.getPageSize());
        } else {
            loadTask.setPageIndex(adapter.getInitialPage());
            loadTask.setPageSize(adapter.getOffset());
        }
        if (dataLoader == null) {//复用同一个任务执行器
            dataLoader = new GenericTaskRunner<>(loadTask);
        }
        dataLoader.load();
    }

    @Override
    public void onDestroy() {
        //destroy the task
        if (dataLoader != null) {
            // Cancels outstanding runner work before the activity is torn down.
            dataLoader.cancelAll();
        }
        super.onDestroy();
    }

    /**
     * 维修记录请求主类
     */
    class RepairRecordTask implements GenericCallback {
        LoadDataType loadType;
        int pageIndex;
        int pageSize;

        public RepairRecordTask() {}

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * 分页请求
         *
         * @return 请求结果集
         */
        public ResData requestPage() {
            // The state filter is fixed to "2"; the org and device ids come from the activity
            // fields and may be null.
            DeviceIdStatePaginationParams paginationParams = new DeviceIdStatePaginationParams(pageIndex, pageSize);
            paginationParams.setState("2");
            paginationParams.setOrgId(depId);
            paginationParams.setDeviceId(deviceId);
            HttpHelper httpHelper = new HttpHelper();
            ResData resData = httpHelper.getSigned(RepairRecordActivity.this,
                    "http://iot.example/mw/repair_records", paginationParams.toString());
            // Only a code equal to HTTP_CREATED (201) counts as success; any other response goes
            // back unchanged, so handleResult shows its original message.
            if (resData.getCode() != HttpURLConnection.HTTP_CREATED)
                return resData;
            List<DeviceRepairVO> accounts = fromJsonArray(resData.getData(), DeviceRepairVO.class);
            // The result is built from code and message only, carrying the parsed list in
            // transSparams instead of the raw data.
            ResData resResult = new ResData(resData.getCode(), resData.getMessage());
            resResult.setTransSparams(accounts);
            return resResult;
        }

        @Override
        public Object produce() {
            return requestPage();
        }

        @Override
        public void consume(Object result) {
            handleResult((ResData) result);
        }

        /**
         * 处理数据加载结果
         *
         * @param resData 结果集
         */
        public void handleResult(ResData resData) {
            //请求异常
            if (resData.getCode() != HttpURLConnection.HTTP_CREATED) {
                // On failure a refresh empties the list, while a load-more keeps the rows already
                // shown; load-more is disabled in both cases until a later successful full page
                // turns it back on.
                showToast(resData.getMessage());

                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }

                loadMoreHelper.setLoadMoreEnable(false);
                return;
            }

            List<DeviceRepairVO> accounts = (List<DeviceRepairVO>)resData.getTransSparams();
            if (accounts != null && accounts.size() > 0) {
                nullDataView.setVisibility(View.GONE);

                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(accounts);
                } else {
                    adapter.appendDatas(accounts);
                }
            } else {
                // An empty load-more page leaves both the list and the empty-data view as they
                // were.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    nullDataView.setVisibility(View.VISIBLE);
                }
            }

            //如果请求回来的数据不足requestSize,设置数据加载完毕,加载控件不在显示
            if (loadType == LoadDataType.REFRESH) {
                // Load-more stays enabled only when the page came back full, measured against the
                // size that was requested: getOffset for a refresh, getPageSize for a load-more.
                // For example, if getPageSize returns 10, a load-more returning 7 rows gives 10 <=
                // 7, false, so load-more is turned off; 10 rows keeps it on. A null list disables
                // it.
                if (accounts != null && adapter.getOffset() <= accounts.size()) {
                    loadMoreHelper.setLoadMoreEnable(true);
                } else {
                    loadMoreHelper.setLoadMoreEnable(false);
                }
            } else {
                if (accounts != null && adapter.getPageSize() <= accounts.size()) {
                    loadMoreHelper.setLoadMoreEnable(true);
                } else {
                    loadMoreHelper.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void done() {
            //任务结束后更新刷新控件状态
            loadMoreHelper.refreshComplete();
            loadMoreHelper.loadMoreComplete(true);
        }
    }
}
