/*
 * Shows a paged list of detection records for the device id and organisation id from the launching
 * intent. Pull-down and load-more gestures both go through loadData. loadData sets the page and
 * size from the RecordAdapter on one shared CheckRecordLoader, then starts one reused
 * GenericTaskRunner. The loader's produce step sends the signed request and parses NotifiesVO
 * items. Its consume step replaces or extends the adapter contents, toggles the empty view and
 * decides whether load more stays enabled.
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
import com.calratro.iot.producter.ui.project.devicerecord.adapter.RecordAdapter;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.NotifiesVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.enums.TodoType;
import com.calratro.iot.producter.vo.params.DidPaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 检测记录
 *
 */
public class CheckRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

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
     * 下拉刷新及加载更多辅助类
     */
    private SwipeRefreshHelper loadMoreHandler;
    /**
     * 数据获取任务
     */
    private GenericTaskRunner loadTask;
    /**
     * Shared across requests. loadData rewrites its page, size and loadType, and handleResult
     * later reads loadType, so only one request may be in flight.
     */
    private CheckRecordLoader loader;


    //设备ID
    private String deviceId;
    //单位ID
    private String depId;

    //数据适配器
    private RecordAdapter adapter = null;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Blank ids are not written, so onRestoreInstanceState's containsKey checks leave those
        // fields untouched.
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
        this.adapter = new RecordAdapter(this, ScreenUtils.getScreenWidth());
        adapter.setTodoType(TodoType.CHECK);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMoreHandler = new SwipeRefreshHelper(this.swipeLayout);
        // The helper's refresh callback forwards to onRefresh, which is the same entry point as
        // the layout listener set above.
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
        setTitle(R.string.list_item_alarm_archives_check_record);
        Intent intent = getIntent();
        // Unlike a containsKey check, this assigns unconditionally, so a missing extra sets the
        // field to null.
        deviceId = intent.getStringExtra("extra_deviceid");
        depId = intent.getStringExtra("extra_depid");
        // Requests the initial refresh from the swipe layout. No explicit first loadData call
        // exists here.
        this.swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadType) {
        if (loader == null) {
            loader = new CheckRecordLoader();
        } else if (loadTask != null && !loadTask.isIdle()) {
            return;
        }
        loader.setLoadType(loadType);
        // Load more continues from adapter.nextPage at the regular page size. A refresh goes back
        // to the initial page and requests getOffset items.
        if(loadType == LoadDataType.LOADMORE)
        {
            loader.setPage(adapter.nextPage());
            loader.setPageSize(adapter.getPageSize());
        }else {
            loader.setPage(adapter.getInitialPage());
            loader.setPageSize(adapter.getOffset());
        }
        if (loadTask == null) {
            loadTask = new GenericTaskRunner(loader);
        }
        loadTask.load();
    }

    @Override
    public void onDestroy() {
        // Pending work is cancelled before super.onDestroy, so no result is delivered to an
        // activity already torn down.
        if (loadTask != null) {
            loadTask.cancelAll();
        }
        super.onDestroy();
    }

    class CheckRecordLoader implements GenericCallback {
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

        @Override
        public void consume(Object data) {
            handleResult((ResData) data);
        }

        /**
         * Any code other than 201 returns the server's response as is. On 201, the JSON array in
         * the data field becomes NotifiesVO items carried in a fresh ResData with the same code
         * and message.
         */
        public ResData requestPage() {
            DidPaginationParams params = new DidPaginationParams(page,pageSize);
            params.setDeviceId(deviceId);
            params.setOrgId(depId);
            ResData resData = HttpHelper.getSigned(CheckRecordActivity.this, "http://iot.example/mw/detection_records", params.toString());
            if(resData.getCode() != 201) return resData;
            List<NotifiesVO> notifiesVO = fromJsonArray(resData.getData(), NotifiesVO.class);
            ResData transResData = new ResData(resData.getCode(), resData.getMessage());
            transResData.setTransSparams(notifiesVO);
            return transResData;
        }

        public void handleResult(ResData resData) {
            // Failures show the server message and disable load more. Only a refresh clears
            // existing rows, so a failed load-more keeps the list.
            if(resData.getCode() != 201) {
                showToast(resData.getMessage());
                if(loadType == LoadDataType.REFRESH){
                   adapter.clearDatas();
                }
                loadMoreHandler.setLoadMoreEnable(false);
               return;
            }
            List<NotifiesVO> notifyVOs = resData.getTransSparams();
            if (notifyVOs != null && notifyVOs.size() > 0) {
                emptyView.setVisibility(View.GONE);
                if(loadType == LoadDataType.REFRESH)
                {
                    adapter.clearAndAppendData(notifyVOs);
                }else {
                    adapter.appendDatas(notifyVOs);
                }
            } else {
                // A load-more that returns nothing changes neither the list nor the empty view.
                if(loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // Load more remains possible only when a full batch arrived: at least getOffset items
            // after a refresh, or getPageSize after a load-more. If that size were 15, then 15
            // items keep it on, while 14 items or a null list switch it off.
            if(loadType == LoadDataType.REFRESH)
            {
                if(notifyVOs != null && adapter.getOffset() <= notifyVOs.size()){
                    loadMoreHandler.setLoadMoreEnable(true);
                }else{
                    loadMoreHandler.setLoadMoreEnable(false);
                }
            }else{
                if(notifyVOs != null && adapter.getPageSize() <= notifyVOs.size()){
                    loadMoreHandler.setLoadMoreEnable(true);
                }else{
                    loadMoreHandler.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void done() {
            // Stops both the refresh and the load-more indicator, since done does not know which
            // gesture started the request.
            loadMoreHandler.refreshComplete();
            loadMoreHandler.loadMoreComplete(true);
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
