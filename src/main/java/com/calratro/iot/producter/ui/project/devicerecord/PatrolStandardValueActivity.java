/*
 * Shows the inspection items of one patrol record as a single unpaged list that reloads when
 * pulled down. The record arrives as a serializable extra and is kept across state saves, and its
 * id selects the resource requested. loadData reuses one StandardValueDataSource and one
 * GenericTaskRunner and drops a request while the runner is busy. The data source fetches the
 * values, converts them to PatrolStandardValueVO items, replaces the adapter contents and toggles
 * the empty view, and then done ends the refresh indicator.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.ui.project.adapter.PatrolStandardValueAdapter;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.PatrolRecordVO;
import com.calratro.iot.producter.vo.PatrolStandardValueVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;
import java.util.Locale;

/**
 * 设备档案 - 巡检记录项目列表
 */
public class PatrolStandardValueActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    private View emptyView;

    private SwipeRefreshHelper loadMoreHandler;
    private PatrolStandardValueAdapter adapter;
    private GenericTaskRunner loader;

    private StandardValueDataSource dataSource;
    private PatrolRecordVO patrolRecord;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The record is saved only when present, and restore reads it back only if the key exists,
        // so a missing record leaves the field as it is.
        if(patrolRecord != null) {
            outState.putSerializable("extra_data", patrolRecord);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState.containsKey("extra_data")) {
            patrolRecord = (PatrolRecordVO) savedInstanceState.getSerializable("extra_data");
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
        adapter = new PatrolStandardValueAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Only a refresh listener is attached and no load-more listener, so this list is always
        // loaded as a single request.
        loadMoreHandler = new SwipeRefreshHelper(swipeLayout);
        loadMoreHandler.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {

            @Override
            public void onfresh() {
                onRefresh();
            }
        });
    }

    @Override
    protected void initData() {
        setToolbarTitle("巡检内容");
        // The record must be set before the refresh starts, because requestPage reads its id.
        patrolRecord = (PatrolRecordVO) getIntent().getSerializableExtra("extra_data");
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Unlike the paged lists, no load type or page is set, so every load asks for the full set of
     * values of the record.
     */
    private void loadData() {
        if(dataSource == null) {
            dataSource = new StandardValueDataSource();
        } else if(loader != null && !loader.isIdle()) {
            return;
        }
        // The runner is created once around the shared data source and reused for every refresh.
        if(loader == null) {
            loader = new GenericTaskRunner<>(dataSource);
        }
        loader.load();
    }

    @Override
    protected void onDestroy() {
        // Pending work of the runner is cancelled before the activity is torn down.
        if(loader != null) {
            loader.cancelAll();
        }
        super.onDestroy();
    }

    /**
     * 巡检内容标准值 - 数据提供器
     * */
    class StandardValueDataSource implements GenericCallback {

        public StandardValueDataSource() {
        }

        @Override
        public Object produce() {
            return requestPage();
        }

        @Override
        public void consume(Object model) {
            handleResult((ResData) model);
        }

        public ResData requestPage() {
            HttpHelper httpHelper = new HttpHelper();
            // The record id is appended as the last path segment of the requested resource.
            String uri = String.format(Locale.CHINA, "http://server.example/mw/patrol_records/values/%1$s",
                    patrolRecord.getId());
            ResData resdata = HttpHelper.getSigned(PatrolStandardValueActivity.this, uri);
            // Any code other than 201 is returned unchanged for handleResult to report; on 201 the
            // JSON data becomes PatrolStandardValueVO items in a new ResData with the same code
            // and message.
            if (resdata.getCode() != 201) return resdata;
            List clds = fromJsonArray(resdata.getData(), PatrolStandardValueVO.class);
            ResData transResData = new ResData(resdata.getCode(), resdata.getMessage());
            transResData.setTransSparams(clds);
            return transResData;
        }

        public void handleResult(ResData result) {
            // Failure shows the message as a toast and empties the list, but leaves the empty
            // view's visibility as it was.
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                adapter.clearDatas();
                return;
            }
            List resultRst = result.getTransSparams();
            // Every successful result replaces the whole list; an empty or null result clears it
            // and shows the empty view.
            if (resultRst != null && resultRst.size() > 0) {
                emptyView.setVisibility(View.GONE);
                adapter.clearAndAppendData(resultRst);
            } else {
                adapter.clearDatas();
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void done() {
            // Only the refresh indicator is ended, since no load-more is set up for this list.
            loadMoreHandler.refreshComplete();
        }
    }
}
