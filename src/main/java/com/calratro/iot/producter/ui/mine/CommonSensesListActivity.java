/*
 * Shows a paged list of common-sense articles with pull-to-refresh and load-more. Both gestures go
 * through loadData, which sets the page index and size on one reusable CommonSenseLoader and
 * starts one reusable GenericTaskRunner. The loader fetches and parses a page, applies it to
 * CommonSenseAdapter, toggles the empty-state image and decides whether more pages may load.
 * Tapping a row opens CommonSenseDetailsActivity with the article under "extra_data".
 */
package com.calratro.iot.producter.ui.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.ui.mine.adapter.CommonSenseAdapter;
import com.calratro.iot.producter.util.ContentFormatUtils;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.CommonSenseVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.PaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;

public class CommonSensesListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.viewDataNull)
    ImageView viewDataNull;

    private CommonSenseAdapter commonSenseAdapter;
    private SwipeRefreshHelper loadMoreHelper;

    /**
     * The task runner is created on the first load and reused afterwards; its busy state is what
     * blocks overlapping requests.
     */
    private GenericTaskRunner pageLoadTask;
    private CommonSenseLoader dataSource;

    @Override
    protected void initView() {
        super.initView();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        commonSenseAdapter = new CommonSenseAdapter(this);
        listView.setAdapter(commonSenseAdapter);
        listView.setOnItemClickListener(this);

        // The helper wraps swipeLayout to add load-more, and its own refresh callback is routed to
        // onRefresh so both refresh sources behave the same.
        loadMoreHelper = new SwipeRefreshHelper(swipeLayout);
        loadMoreHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                CommonSensesListActivity.this.onRefresh();
            }
        });
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonSenseVO commonSense = (CommonSenseVO) parent.getItemAtPosition(position);
        if (commonSense == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", commonSense);
        navigateTo(getActivityContext(), CommonSenseDetailsActivity.class, bundle);
    }

    private void loadData(LoadDataType loadType) {
        // The first call only creates the loader and skips the busy check, because no task exists
        // yet. Later calls drop the request while a previous load is still running, so a refresh
        // during a load-more is ignored rather than queued.
        if (dataSource == null) {
            dataSource = new CommonSenseLoader();
        } else if (pageLoadTask != null && !pageLoadTask.isIdle()) {
            return;
        }
        dataSource.setLoadType(loadType);
        if (loadType == LoadDataType.LOADMORE) {
            // Load-more asks for the adapter's next page at the normal page size. A refresh
            // restarts at the initial page but uses getOffset as the size, and handleResponse
            // compares the result count against these same two numbers.
            dataSource.setPageIndex(commonSenseAdapter.nextPage());
            dataSource.setPageSize(commonSenseAdapter.getPageSize());
        } else {
            dataSource.setPageIndex(commonSenseAdapter.getInitialPage());
            dataSource.setPageSize(commonSenseAdapter.getOffset());
        }
        if (pageLoadTask == null) {
            pageLoadTask = new GenericTaskRunner(dataSource);
        }
        pageLoadTask.load();
    }

    @Override
    protected void onDestroy() {
        if (pageLoadTask != null) {
            pageLoadTask.cancelAll();
        }
        super.onDestroy();
    }

    /**
     * produce builds the request and parses the result, then consume applies it to the list.
     * done ends the refresh or load-more indicator in every case.
     */
    class CommonSenseLoader implements GenericCallback {

        /**
         * loadData sets these fields just before each load, and requestPage and handleResponse
         * read them later, so they always describe the most recent request.
         */
        int pageIndex;
        int pageSize;
        LoadDataType loadType;

        @Override
        public Object produce() {
            return requestPage();
        }

        @Override
        public void consume(Object data) {
            handleResponse((ResData) data);
        }

        public void setLoadType(LoadDataType loadType){
            this.loadType = loadType;
        }

        public CommonSenseLoader() {
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public void done() {
            loadMoreHelper.refreshComplete();
            loadMoreHelper.loadMoreComplete(true);
        }

        public ResData requestPage() {
            PaginationParams paginationParams = new PaginationParams(pageIndex, pageSize);
            HttpHelper httpHelper = new HttpHelper();
            ResData res = httpHelper.getSigned(CommonSensesListActivity.this, "http://api.example/mw/common_senses", paginationParams.toString());
            // Only code 201 counts as success; any other response is passed on unchanged so
            // handleResponse can show its message.
            if (res.getCode() != 201) {
                return res;
            }
            List<CommonSenseVO> commonSenses = CommonSensesListActivity.this.fromJsonArray(res.getData(), CommonSenseVO.class);
            if (commonSenses != null && commonSenses.size() > 0) {
                //摘取图片
                for (CommonSenseVO commonSense : commonSenses) {
                    // Each article's first image URL found in its content becomes its imageUrl;
                    // articles without images keep whatever imageUrl they already had.
                    List<String> images = ContentFormatUtils.extractImageUrls(commonSense.getContent());
                    if (images != null && images.size() > 0) {
                        commonSense.setImageUrl(images.get(0));
                    }
                }
            }
            // A new ResData carries the same code and message plus the parsed list, so consume
            // receives typed CommonSenseVO objects.
            ResData resData = new ResData(res.getCode(), res.getMessage());
            resData.setTransSparams(commonSenses);
            return resData;
        }

        public void handleResponse(ResData res) {
            // On failure the load-more footer is switched off. A failed refresh also empties the
            // list, while a failed load-more keeps the rows already shown.
            if (res.getCode() != 201) {
                CommonSensesListActivity.this.showToast(res.getMessage());
                if (loadType == LoadDataType.REFRESH) {
                    commonSenseAdapter.clearDatas();
                }
                loadMoreHelper.setLoadMoreEnable(false);
                return;
            }

            List<CommonSenseVO> commonSenses = res.getTransSparams();

            if (commonSenses != null && commonSenses.size() > 0) {
                viewDataNull.setVisibility(View.GONE);
                if (loadType == LoadDataType.REFRESH) {
                    commonSenseAdapter.clearAndAppendData(commonSenses);
                } else {
                    commonSenseAdapter.appendDatas(commonSenses);
                }
            } else {
                // An empty load-more page leaves the list and the empty-state image as they were;
                // only an empty refresh clears the list and shows the image.
                if (loadType == LoadDataType.REFRESH) {
                    commonSenseAdapter.clearDatas();
                    viewDataNull.setVisibility(View.VISIBLE);
                }
            }

            if (loadType == LoadDataType.REFRESH) {
                // More pages are allowed only when a full page came back. For example, with an
                // offset of 20, a refresh returning 20 rows keeps load-more on, while 12 rows
                // turns it off.
                if (commonSenses == null || (commonSenseAdapter.getOffset() > commonSenses.size())) {
                    loadMoreHelper.setLoadMoreEnable(false);
                } else {
                    loadMoreHelper.setLoadMoreEnable(true);
                }
            } else {
                // Load-more checks against the page size instead: with a page size of 10, a page
                // of 10 rows keeps paging on and a page of 9 ends it.
                if (commonSenses == null || (commonSenseAdapter.getPageSize() > commonSenses.size())) {
                    loadMoreHelper.setLoadMoreEnable(false);
                } else {
                    loadMoreHelper.setLoadMoreEnable(true);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_listview_divnull_h10;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }
}
