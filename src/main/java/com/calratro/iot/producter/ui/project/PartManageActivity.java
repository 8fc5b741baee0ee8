/*
 * Lists the parts of one device in a pull-to-refresh list that pages on scroll, and shows a part's
 * measure points in a dialog. The id sent with each page request depends on extra_type, and the
 * shared loadType field tells the callback whether the answer replaces the list or extends it. The
 * page fetcher skips a call while it is busy, so a refresh and a load-more never overlap; a second
 * fetcher serves the point lists. Both fetchers are cancelled when the screen is destroyed.
 */
package com.calratro.iot.producter.ui.project;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.ui.project.adapter.PartManageAdapter;
import com.calratro.iot.producter.ui.project.adapter.PointInfoAdapter;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.MeasurePointVO;
import com.calratro.iot.producter.vo.PartManageVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.PartParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 回路管理: the parts of a device (extra_type 1, by its id) or of an important part (2, by its
 * deviceId), paged like the important parts; a part's point link lists its measure points.
 */
public class PartManageActivity extends BaseActivity {

    private ImprovedSwipeLayout swipeLayout;
    private PartManageAdapter adapter;
    private View emptyView;
    private String deviceId;
    private LoadDataType loadType;
    private ResDataFetcher loader;
    private ResDataFetcher pointLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_part_manage;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceManageVO device = (DeviceManageVO) getIntent().getSerializableExtra("extra_data");
        // Any extra_type other than 2, including a missing one that defaults to 1, uses the
        // record's numeric id as text; type 2 uses its deviceId field.
        deviceId = getIntent().getIntExtra("extra_type", 1) == 2 ? device.getDeviceId() : String.valueOf(device.getId());
        setToolbarTitle(device.getName());
        emptyView = findViewById(R.id.viewDataNull);
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(() -> loadData(LoadDataType.REFRESH));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PartManageAdapter(R.layout.item_part_manage);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> loadData(LoadDataType.LOADMORE), recyclerView);
        // Only clicks on child views of an item reach this, and the clicked item's part is passed
        // on to have its points listed.
        adapter.setOnItemChildClickListener((a, view, position) -> showPoints((PartManageVO) a.getItem(position)));
    }

    @Override
    protected void initData() {
        super.initData();
        swipeLayout.autoRefresh();
    }

    private void loadData(LoadDataType type) {
        // The fetcher is made on first use, so the first call never meets the busy check. Later
        // calls while a request is running are dropped, which keeps loadType matched to the answer
        // in flight.
        if (loader == null) {
            loader = new ResDataFetcher(this, new PartsCallback());
        } else if (!loader.isIdle()) {
            return;
        }
        loadType = type;
        // A refresh asks for the adapter's initial page with getOffset as its size, and a
        // load-more asks for the next page with the normal page size; the callback measures a full
        // page against the same size.
        PartParams params = type == LoadDataType.LOADMORE ? new PartParams(adapter.nextPage(), adapter.getPageSize())
                : new PartParams(adapter.getInitialPage(), adapter.getOffset());
        params.setDeviceId(deviceId);
        loader.load("http://mw.iot.example/mw/device_parts", params.toString());
    }

    class PartsCallback implements ResDataCallback {
        @Override
        public void onStart() {
            // The pull spinner is stopped as soon as the request starts; after that, the adapter's
            // load-more state shows progress.
            swipeLayout.setRefreshing(false);
        }

        @Override
        public void onResult(ResData result) {
            // Any code but 201 is a failure: the message shows and the load-more footer is set to
            // failed, whichever kind of load it was.
            if (result.getCode() != 201) {
                showToast(result.getMessage());
                adapter.loadMoreFail();
                return;
            }
            List<PartManageVO> parts = fromJsonArray(result.getData(), PartManageVO.class);
            int size = parts == null ? 0 : parts.size();
            // A refresh always replaces the list, even with nothing, and shows the empty view only
            // then; a load-more that returns nothing adds nothing.
            if (loadType == LoadDataType.REFRESH) {
                adapter.setNewData(parts);
                emptyView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
            } else if (size > 0) {
                adapter.addData(parts);
            }
            // A full page means more may follow.
            if (size >= (loadType == LoadDataType.REFRESH ? adapter.getOffset() : adapter.getPageSize())) {
                // Example: with a page size of 10, a load-more that returns 10 parts keeps paging,
                // while one that returns 7 parts ends it.
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    /** Lists the part's measure points in a dialog. */
    private void showPoints(PartManageVO part) {
        if (part == null) {
            return;
        }
        // Made once and reused; unlike the page loader it has no busy check, so each tap sends a
        // request.
        if (pointLoader == null) {
            pointLoader = new ResDataFetcher(this, new ResDataCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(ResData result) {
                    if (result.getCode() != 201) {
                        showToast(result.getMessage());
                        return;
                    }
                    // Each answer builds a new list, adapter and dialog, so nothing from an
                    // earlier dialog carries over.
                    RecyclerView points = new RecyclerView(getActivityContext());
                    points.setLayoutManager(new LinearLayoutManager(getActivityContext()));
                    PointInfoAdapter pointAdapter = new PointInfoAdapter(R.layout.item_point_info);
                    pointAdapter.setNewData(fromJsonArray(result.getData(), MeasurePointVO.class));
                    points.setAdapter(pointAdapter);
                    new AlertDialog.Builder(getActivityContext()).setTitle(R.string.part_point_info)
                            .setView(points).setPositiveButton(R.string.action_close, null).show();
                }
            });
        }
        // The body is a JSON object whose partId field holds the part's id as a string.
        pointLoader.load("http://mw.iot.example/mw/measure_points", "{\"partId\":\"" + part.getId() + "\"}");
    }

    @Override
    protected void onDestroy() {
        // A fetcher that was never used was never made, hence the null checks.
        if (loader != null) {
            loader.cancelAll();
        }
        if (pointLoader != null) {
            pointLoader.cancelAll();
        }
        super.onDestroy();
    }
}
