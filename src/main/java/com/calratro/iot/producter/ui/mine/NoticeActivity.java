/*
 * Shows a paged list of system notices with pull-to-refresh and load-more. Both gestures end in
 * loadData, which fills one reusable NoticeLoadTask with the load type and with page values taken
 * from the adapter, then runs it through a GenericTaskRunner. The task posts a signed request and
 * parses a 201 response into NotifiesVO items. It then replaces or extends the adapter's list,
 * toggles the empty-state image and decides whether load-more stays enabled. The runner is
 * cancelled in onDestroy.
 */
package com.calratro.iot.producter.ui.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.base.adapter.BaseRecyclerAdapter;
import com.calratro.iot.producter.ui.mine.adapter.NotifiesAdapter;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.NotifiesVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.PaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;

public class NoticeActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseRecyclerAdapter.OnItemClickListener{

    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;

    @BindView(R.id.tvNoDataNotify)
    TextView tvNoDataNotify;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.viewDataNull)
    ImageView viewDataNull;
    private NoticeLoadTask loadTask;
    private GenericTaskRunner<ResData> taskRunner;

    private NotifiesAdapter adapter;
    private SwipeRefreshHelper loadMore;

    @Override
    protected void initView() {
        super.initView();
        swipeLayout.setOnRefreshListener(this);
        // 设置进度动画的颜色
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new NotifiesAdapter(this);
        listView.setAdapter(adapter);
        // SwipeRefreshHelper wraps the same layout; its refresh callback is routed to onRefresh so
        // both refresh paths issue the same REFRESH load.
        loadMore = new SwipeRefreshHelper(swipeLayout);
        loadMore.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
        loadMore.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 数据加载
     */
    private void loadData(LoadDataType type) {
        // While a previous request is still running, a new refresh or load-more is dropped rather
        // than queued, so the task's fields are never changed under a running request.
        if (loadTask == null) {
            loadTask = new NoticeLoadTask();
        } else if (taskRunner != null && !taskRunner.isIdle()) {
            return;
        }

        loadTask.setLoadType(type);
        // Load-more asks for the adapter's next page at its page size, while refresh restarts from
        // the initial page with getOffset as the size, so a refresh can fetch a different number
        // of rows than one load-more step.
        if (type == LoadDataType.LOADMORE) {
            loadTask.setPageNum(adapter.nextPage());
            loadTask.setPageSize(adapter.getPageSize());
        }else{
            loadTask.setPageNum(adapter.getInitialPage());
            loadTask.setPageSize(adapter.getOffset());
        }
        if (taskRunner == null) {
            taskRunner = new GenericTaskRunner<ResData>(loadTask);
        }
        taskRunner.load();
    }

    class NoticeLoadTask implements GenericCallback<ResData> {
        LoadDataType loadType;
        int pageNum;
        int pageSize;

        @Override
        public ResData produce() {
            return fetch();
        }

        @Override
        public void consume(ResData data) {
            handleResult(data);
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * 加载数据
         */
        public ResData fetch() {
            PaginationParams params = new PaginationParams(pageNum, pageSize);
            new HttpHelper();
            ResData data = HttpHelper.postSigned(getActivityContext(), "http://mw.server.example/mw/system_notices", params.toString());
            // On 201 the raw JSON array becomes a NotifiesVO list carried in a new ResData with
            // the same code and message; any other response is returned unchanged for handleResult
            // to report.
            if (data.getCode() == 201) {
                List<NotifiesVO> datas = fromJsonArray(data.getData(), NotifiesVO.class);
                ResData resData = new ResData(data.getCode(), data.getMessage());
                resData.setTransSparams(datas);
                return resData;
            }
            return data;
        }

        public void handleResult(ResData data) {
            if (data.getCode() != 201) {
                showToast(data.getMessage());
                // After a failed refresh the list is emptied so stale notices are not shown, and
                // load-more is turned off until a later successful refresh turns it back on.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                }
                loadMore.setLoadMoreEnable(false);
                return;
            }
            List<NotifiesVO> datas = (List<NotifiesVO>) data.getTransSparams();
            if (datas != null && datas.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(datas);
                } else {
                    adapter.appendDatas(datas);
                }
            } else {
                // An empty load-more page leaves both the list and the empty-state image as they
                // are.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }
            // Load-more stays enabled only when a full batch came back, measured against the size
            // that was requested; if getPageSize were 10, a load-more returning 10 items keeps it
            // on and one returning 7 turns it off.
            if (loadType == LoadDataType.REFRESH) {
                if (datas != null && adapter.getOffset() <= datas.size()) {
                    loadMore.setLoadMoreEnable(true);
                } else {
                    loadMore.setLoadMoreEnable(false);
                }
            } else {
                if (datas != null && adapter.getPageSize() <= datas.size()) {
                    loadMore.setLoadMoreEnable(true);
                } else {
                    loadMore.setLoadMoreEnable(false);
                }
            }
        }

        @Override
        public void done() {
            // Both indicators are completed whichever load type ran, so neither spinner stays
            // visible.
            loadMore.refreshComplete();
            loadMore.loadMoreComplete(true);
        }

    }

    /**
     * item点击
     */
    @Override
    public void onItemClick(View view, int position) {}

    @Override
    protected void onDestroy() {
        // Pending work is cancelled before the activity is torn down, since the task's callbacks
        // touch this activity's adapter and views.
        if (taskRunner != null) {
            taskRunner.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_divider_null_h10_notify;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }
}
