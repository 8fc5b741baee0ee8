/*
 * Shows the detail values of one detection record, which is passed as a serializable NotifiesVO in
 * the "extra_data" extra. Pull-to-refresh calls loadData, which reuses one CheckRecordValueLoader
 * and one GenericTaskRunner. The loader's produce step puts the record id into the request path
 * and parses a JSON array of PatrolStandardValueVO. Its consume step replaces the adapter contents
 * and toggles the empty view. There is no paging: every load fetches the whole list and replaces
 * what was shown.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.content.Intent;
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
import com.calratro.iot.producter.vo.NotifiesVO;
import com.calratro.iot.producter.vo.PatrolStandardValueVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;
import java.util.Locale;

/**
 * 检测详情
 */
public class CheckRecordValueActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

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
     * 下拉刷新辅助类
     */
    private SwipeRefreshHelper loadMoreHandler;
    /**
     * 数据适配器
     */
    private PatrolStandardValueAdapter adapter;
    private GenericTaskRunner loadTask;
    private CheckRecordValueLoader loader;

    //检测记录
    private NotifiesVO notify;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (notify != null) {
            // Saved under the same key the launching intent uses, so one key names the record in
            // both places.
            outState.putSerializable("extra_data", notify);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            notify = (NotifiesVO) savedInstanceState.getSerializable("extra_data");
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
        this.adapter = new PatrolStandardValueAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        loadMoreHandler = new SwipeRefreshHelper(this.swipeLayout);
        loadMoreHandler.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {//设置下拉刷新···
            @Override
            public void onfresh() {
                onRefresh();
            }
        });
    }

    @Override
    protected void initData() {
        setToolbarTitle("检测内容");
        Intent intent = getIntent();
        // Assigns unconditionally, so a missing extra leaves notify null.
        notify = (NotifiesVO) intent.getSerializableExtra("extra_data");
        this.swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * The loader for this screen. It ignores a refresh while a request is in flight and otherwise
     * reuses one runner and one loader.
     */
    private void loadData() {
        if (loader == null) {
            loader = new CheckRecordValueLoader();
        } else if (loadTask != null && !loadTask.isIdle()) {
            return;
        }
        if (loadTask == null) {
            loadTask = new GenericTaskRunner(loader);
        }
        loadTask.load();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // Cancels outstanding work before the base class tears the activity down.
            loadTask.cancelAll();
        }
        super.onDestroy();
    }


    class CheckRecordValueLoader implements GenericCallback {
        @Override
        public Object produce() {
            return requestPage();
        }

        @Override
        public void consume(Object data) {
            handleResult((ResData) data);
        }

        public ResData requestPage() {
            // The record id fills the %1$s placeholder in the path. No paging or filter parameters
            // are sent.
            ResData resData = HttpHelper.getSigned(CheckRecordValueActivity.this, String.format(Locale.CHINA, "http://iot.example/mw/business_data/values/%1$s", notify.getId()));
            // On any code other than 201 the raw response goes straight to handleResult. On 201,
            // the data field is parsed as PatrolStandardValueVO items and wrapped with the same
            // code and message.
            if (resData.getCode() != 201) return resData;
            List<PatrolStandardValueVO> patrolStandardValueVOs = fromJsonArray(resData.getData(), PatrolStandardValueVO.class);
            ResData transResData = new ResData(resData.getCode(), resData.getMessage());
            transResData.setTransSparams(patrolStandardValueVOs);
            return transResData;
        }

        public void handleResult(ResData resData) {
            // On failure the message is shown and the list is emptied, because each load replaces
            // the whole list. The empty view is not changed here.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                adapter.clearDatas();
                return;
            }
            List<PatrolStandardValueVO> patrolStandardValueVOs = resData.getTransSparams();
            // A non-empty result replaces all rows. An empty or null one clears the list and shows
            // the empty view.
            if (patrolStandardValueVOs != null && patrolStandardValueVOs.size() > 0) {
                emptyView.setVisibility(View.GONE);
                adapter.clearAndAppendData(patrolStandardValueVOs);
            } else {
                adapter.clearDatas();
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void done() {
            // Only the refresh indicator needs stopping, because load more is never enabled on
            // this screen.
            loadMoreHandler.refreshComplete();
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
