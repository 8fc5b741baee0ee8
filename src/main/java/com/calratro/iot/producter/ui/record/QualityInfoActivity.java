/*
 * Lists quality records for the current device page by page: pull-to-refresh reloads from the
 * first page, and the load-more helper appends the next page. Both paths go through loadData,
 * which configures one reused PageLoadTask and hands it to one GenericTaskRunner. The task fetches
 * the signed HTTP result in produce, applies it to the CommonInfoAdapter in consume, and closes
 * the refresh and load-more indicators in done. A new request is dropped while the runner is busy,
 * onDestroy cancels pending work, and result code 201 marks success throughout.
 */
package com.calratro.iot.producter.ui.record;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.ui.record.adapter.CommonInfoAdapter;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DeviceQualityVo;
import com.calratro.iot.producter.vo.DeviceVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.DeviceInfoType;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.PaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;

public class QualityInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.viewDataNull)
    ImageView viewDataNull;

    /**
     * Holds the loaded rows and also supplies the paging numbers (initial page, next page, page
     * sizes) that loadData copies into the task.
     */
    private CommonInfoAdapter adapter;
    /**
     * Wraps swipeLayout and drives both the pull-to-refresh and the load-more indicators.
     */
    private SwipeRefreshHelper loadMoreHelper;

    /**
     * Created on the first load and reused for every later one; loadData overwrites its type,
     * offset and page size before each run.
     */
    private PageLoadTask loadTask;
    /**
     * Built once around loadTask, so the runner always executes that same task object; its idle
     * state decides whether a new load may start.
     */
    private GenericTaskRunner requestRunner;

    @Override
    protected void initView() {
        super.initView();

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // QUALITY selects the adapter's non-EXCEPTION row style, which shows warranty names and a
        // life cycle in days.
        adapter = new CommonInfoAdapter(this,DeviceInfoType.QUALITY);
        listView.setAdapter(adapter);

        loadMoreHelper = new SwipeRefreshHelper(swipeLayout);
        // Pull gestures seen by the helper are routed to onRefresh, so both refresh triggers share
        // one code path.
        loadMoreHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                QualityInfoActivity.this.onRefresh();
            }
        });

        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                QualityInfoActivity.this.loadData(LoadDataType.LOADMORE);
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // initData never calls loadData itself; autoRefresh on the swipe layout is the only load
        // trigger here.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadData(LoadDataType loadType){
        // On the first call no runner exists yet, so nothing is checked. On later calls a busy
        // runner makes this return early, so a refresh that arrives during a load-more, or the
        // reverse, is dropped rather than queued.
        if(loadTask == null){
            loadTask = new PageLoadTask();
        }else{
            //当任务没空闲时则忽略本次数据加载要求
            if(requestRunner != null && !requestRunner.isIdle()){
                return;
            }
        }
        loadTask.setLoadType(loadType);
        // Load-more asks the adapter for the next page and uses getPageSize as the size. Refresh
        // restarts from the initial page and uses getOffset as the size; for example, if getOffset
        // returns 20, a refresh requests 20 rows from the initial page.
        if(loadType == LoadDataType.LOADMORE){
            loadTask.setOffset(adapter.nextPage());
            loadTask.setPageSize(adapter.getPageSize());
        }else{
            loadTask.setOffset(adapter.getInitialPage());
            loadTask.setPageSize(adapter.getOffset());
        }
        if(requestRunner == null){
            requestRunner = new GenericTaskRunner<>(loadTask);
        }
        // Because runner and task are reused, load() runs with the fields set just above.
        requestRunner.load();
    }

    @Override
    protected void onDestroy() {
        // cancelAll is only possible once a load has created the runner, and it runs before
        // super.onDestroy.
        if(requestRunner != null){
            requestRunner.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warranty_info;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * Callback run by GenericTaskRunner: produce fetches the page, consume applies it, and done
     * closes the indicators. Its paging fields are read only when fetchPage runs.
     */
    class PageLoadTask implements GenericCallback {
        LoadDataType loadType;
        int offset;
        int pageSize;

        public PageLoadTask() {
        }

        @Override
        public Object produce() {
            return fetchPage();
        }

        @Override
        public void consume(Object result) {
            handleResult((ResData)result);
        }

        @Override
        public void done() {
            // Both indicators are closed whichever kind of load just ran.
            loadMoreHelper.refreshComplete();
            loadMoreHelper.loadMoreComplete(true);
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public ResData fetchPage() {
            PaginationParams paginationParams = new PaginationParams(offset, pageSize);
            // The current device comes from the UserManager bean. When it has an id, that id
            // narrows the query through setModelTemplateId; otherwise the request carries only the
            // paging values.
            DeviceVO deviceVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentDevice();
            if(deviceVO != null && deviceVO.getId() != null){
            	paginationParams.setModelTemplateId(deviceVO.getId().toString());
            }

            new HttpHelper();
            // The query is sent as paginationParams.toString(), and the response code and message
            // are read from the returned ResData.
            ResData result = HttpHelper.getSigned(getActivityContext(), "http://api.example/mw/quality_info", paginationParams.toString());
            // On 201, the raw data is parsed into a DeviceQualityVo list and wrapped in a new
            // ResData with the same code and message. Any other result is returned as is, so
            // handleResult can show its message.
            if (result.getCode() == 201) {
                List<DeviceQualityVo> list = fromJsonArray(result.getData(), DeviceQualityVo.class);
                ResData ret = new ResData(result.getCode(), result.getMessage());
                ret.setTransSparams(list);
                return ret;
            }
            return result;
        }

        public void handleResult(ResData result) {
            // Any non-201 code shows a toast, clears the list only on refresh, and disables
            // load-more; a failed load-more keeps the rows already shown.
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                if(loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMoreHelper.setLoadMoreEnable(false);
            } else {
                List<DeviceQualityVo> list = result.getTransSparams();
                // A non-empty page hides the empty-state image, then replaces the rows on refresh
                // or appends them on load-more. An empty refresh clears the list and shows the
                // image; an empty load-more leaves the existing rows alone.
                if (list != null && list.size() > 0) {
                    viewDataNull.setVisibility(View.GONE);
                    if(loadType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(list);
                    }else{
                        adapter.appendDatas(list);
                    }
                }else{
                    if(loadType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        viewDataNull.setVisibility(View.VISIBLE);
                    }
                }

                // Load-more stays enabled only when a full page came back: refresh compares
                // against getOffset, the size it requested, and load-more against getPageSize.
                // With a size of 20, 20 rows keep it on and 12 rows turn it off; a null list also
                // turns it off.
                if(loadType == LoadDataType.REFRESH) {
                    if (list != null && adapter.getOffset() <= list.size()) {
                        loadMoreHelper.setLoadMoreEnable(true);
                    } else {
                        loadMoreHelper.setLoadMoreEnable(false);
                    }
                }else{
                    if (list != null && adapter.getPageSize() <= list.size()) {
                        loadMoreHelper.setLoadMoreEnable(true);
                    } else {
                        loadMoreHelper.setLoadMoreEnable(false);
                    }
                }
            }
        }
    }
}
