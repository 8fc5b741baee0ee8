/*
 * Shows a paged list of alarm records for the device id and organisation id passed in the
 * launching intent. initView connects the pull-down and load-more gestures to loadData, which sets
 * the page and page size from the adapter on one shared AlarmRecordLoader and starts one shared
 * GenericTaskRunner. The loader's produce step sends the signed HTTP request and parses the reply
 * into NotifiesVO items. Its consume step fills or extends the adapter and decides whether more
 * pages may be loaded, and done stops both gesture indicators. initData uses swipeLayout, which
 * initView assigns, so initView must run first.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.ui.project.devicerecord.adapter.MessageAdapter;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.NotifiesVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.DidPaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 告警一览
 *
 */
public class AlarmRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pull-down container. This activity is its refresh listener, and loadMoreHandler wraps it to
     * add load-more.
     */
    private ImprovedSwipeLayout swipeLayout;
    /**
     * 列表控件
     */
    private ListView listView;
    /**
     * 数据为空时候的显示控件
     */
    private View emptyView;
    /**
     * 列表数据填充适配器
     */
    private MessageAdapter adapter;
    /**
     * 下拉刷新及加载更多辅助类
     */
    private SwipeRefreshHelper loadMoreHandler;
    /**
     * Created on the first load and reused after that. loadData checks isIdle to refuse
     * overlapping requests, and onDestroy cancels it.
     */
    private GenericTaskRunner loadTask;
    /**
     * One loader serves every request. Its page, size and load type are overwritten before each
     * load, so they must not change while a request is still being handled.
     */
    private AlarmRecordLoader loader;

    //设备ID
    private String deviceId;
    //单位ID
    private String depId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-blank ids are saved, under the same keys the launching intent uses. For a blank
        // id, the containsKey checks in onRestoreInstanceState skip it.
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
        if (savedInstanceState.containsKey("extra_deviceid")) {
            deviceId = savedInstanceState.getString("extra_deviceid");
        }
        if (savedInstanceState.containsKey("extra_depid")) {
            depId = savedInstanceState.getString("extra_depid");
        }
    }


    @Override
    protected void initView() {
        super.initView();
        this.swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = findViewById(R.id.viewDataNull);
        //初始化本地数据
        this.adapter = new MessageAdapter(AlarmRecordActivity.this);
        adapter.setOperationVisible(false);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMoreHandler = new SwipeRefreshHelper(this.swipeLayout);
        // Both the helper's refresh callback and the layout's own listener end in onRefresh, so
        // either path issues a REFRESH load.
        loadMoreHandler.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {//设置下拉刷新···
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        loadMoreHandler.setOnLoadMoreListener(new OnLoadMoreListener() {//设置上拉刷新
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });
    }

    @Override
    protected void initData() {
        //查询数据
        setTitle(R.string.list_item_alarm_archives_alarm_record);
        Intent intent = getIntent();
        // Each extra is copied only when present. An absent extra leaves the field as it was.
        if(intent.hasExtra("extra_deviceid")){
            deviceId = intent.getStringExtra("extra_deviceid");
        }
        if(intent.hasExtra("extra_depid")){
            depId = intent.getStringExtra("extra_depid");
        }
        // Asks the swipe layout for an automatic refresh. No other code in this activity requests
        // the first page.
        this.swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadType) {
        if (loader == null) {
            loader = new AlarmRecordLoader();
        } else if (loadTask != null && !loadTask.isIdle()) {
            return;
        }
        loader.setLoadType(loadType);
        // Load more asks for the adapter's next page at getPageSize items. A refresh restarts at
        // the initial page but asks for getOffset items instead.
        if(loadType == LoadDataType.LOADMORE)
        {
            loader.setPage(adapter.nextPage());
            loader.setPageSize(adapter.getPageSize());
        }else {
            loader.setPage(adapter.getInitialPage());
            loader.setPageSize(adapter.getOffset());
        }
        // The runner is built around the loader once, so every later load reuses the same runner.
        if (loadTask == null) {
            loadTask = new GenericTaskRunner(loader);
        }
        loadTask.load();
    }

    /**
     * 告警一览Loader
     */
    class AlarmRecordLoader implements GenericCallback {
        int page;
        int pageSize;
        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public Object produce() {
            return requestPage();
        }

        /**
         * The cast relies on produce always returning a ResData from requestPage.
         */
        @Override
        public void consume(Object data) {
            handleResult((ResData) data);
        }

        /**
         * Sends page, size, organisation id and device id as a signed GET. Any code other than 201
         * returns the raw response. On 201, the data field is parsed as a JSON array of NotifiesVO
         * and wrapped in a new ResData with the same code and message.
         */
        public ResData requestPage() {
            DidPaginationParams params = new DidPaginationParams(page,pageSize);
            params.setOrgId(depId);
            params.setDeviceId(deviceId);
            ResData resData = HttpHelper.getSigned(AlarmRecordActivity.this, "http://iot.example/mw/events", params.toString());
            if(resData.getCode() != 201) return resData;
            List<NotifiesVO> alarmRecordSupplierVOs = fromJsonArray(resData.getData(), NotifiesVO.class);
            ResData transResData = new ResData(resData.getCode(), resData.getMessage());
            transResData.setTransSparams(alarmRecordSupplierVOs);
            return transResData;
        }

        public void handleResult(ResData resData) {
            // On failure the message is shown and load more is turned off. The list is emptied
            // only on refresh, so a failed load-more keeps the rows already shown.
            if(resData.getCode() != 201) {
                showToast(resData.getMessage());
                if(loadType == LoadDataType.REFRESH){
                    adapter.clearDatas();
                }
                loadMoreHandler.setLoadMoreEnable(false);
               return;
            }
            List<NotifiesVO> alarmRecordSupplierVOs = resData.getTransSparams();
            if (alarmRecordSupplierVOs != null && alarmRecordSupplierVOs.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if(loadType == LoadDataType.REFRESH)
                {
                    adapter.clearAndAppendData(alarmRecordSupplierVOs);
                }else {
                    adapter.appendDatas(alarmRecordSupplierVOs);
                }
            } else {
                // An empty or null load-more result leaves both the list and the empty view as
                // they were.
                if(loadType == LoadDataType.REFRESH)
                {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // Load more stays on only when the reply filled the size that was requested: a refresh
            // compares against getOffset and a load-more against getPageSize. If that size were
            // 20, a reply of 20 items keeps it on, while 13 items or a null list turns it off.
            if(loadType == LoadDataType.REFRESH)
            {
                if(alarmRecordSupplierVOs != null && adapter.getOffset() <= alarmRecordSupplierVOs.size()){
                    loadMoreHandler.setLoadMoreEnable(true);
                }else{
                    loadMoreHandler.setLoadMoreEnable(false);
                }
            }else {
                if(alarmRecordSupplierVOs != null && adapter.getPageSize() <= alarmRecordSupplierVOs.size()){
                    loadMoreHandler.setLoadMoreEnable(true);
                }else{
                    loadMoreHandler.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void done() {
            // Both indicators are ended whichever kind of load ran, because done does not check
            // loadType.
            loadMoreHandler.refreshComplete();
            loadMoreHandler.loadMoreComplete(true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding request through the runner.
        if (loadTask != null) {
            loadTask.cancelAll();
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
}
