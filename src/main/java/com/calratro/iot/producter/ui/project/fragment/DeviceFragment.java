/*
 * Shows a paged, pull-to-refresh list of one project's devices of a single device type, fetched
 * over HTTP through one reusable ResDataFetcher. The project comes from the fragment arguments or
 * from the hosting DeviceManageActivity, and the type comes from the arguments; initListeners then
 * starts the first refresh. Pull-to-refresh, load-more, a successful card-binding result and
 * sticky "device" events all go through loadData, which skips a request while the fetcher is still
 * busy. DeviceLoadCallback records which kind of load is pending, then replaces or appends the
 * adapter data and tells the adapter whether more pages remain.
 */
package com.calratro.iot.producter.ui.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.ui.project.CardBindingActivity;
import com.calratro.iot.producter.ui.project.DeviceManageActivity;
import com.calratro.iot.producter.ui.project.PartManageActivity;
import com.calratro.iot.producter.ui.project.adapter.DeviceManageAdapter;
import com.calratro.iot.producter.util.event.KeyValue;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.DeviceManageType;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.DeviceParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * 异步数据加载
     */
    ResDataFetcher presenter;
    /**
     * One callback is reused for every request, and its loadType tells onResult whether the
     * response replaces the list or extends it.
     */
    DeviceLoadCallback loadCallback;
    /**
     * 项目数据
     */
    private ProjectVO project;
    /**
     * 数据列表适配器
     */
    private DeviceManageAdapter adapter;
    /**
     * Inflated once and set again as the adapter's empty view whenever a refresh fails or returns
     * no devices.
     */
    private View emptyView;
    /**
     * 设备类型
     */
    private int deviceType;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the project across recreation, under the same "extra_data" key that the arguments
        // use.
        if (project != null) {
            outState.putSerializable("extra_data", project);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        if (savedInstanceState.containsKey("extra_data")) {
            project = (ProjectVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Because onDeviceEvent is sticky, the last
        // KeyValue event already posted is delivered as soon as this call registers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_manage;
    }

    @Override
    protected void initData() {
        super.initData();
        initEmptyView();
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DeviceManageAdapter(R.layout.item_device_manage);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this::refresh);
        // The adapter calls loadMore when the list scrolls near its end, which requests the next
        // page.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        adapter.setOnItemChildClickListener(this::onChildClick);
    }

    /**
     * Opens the card-binding or part screen for the tapped row and passes the device to it,
     * stamped with the project's id and state.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceManageVO item = (DeviceManageVO) adapter.getItem(position);
        if (item == null)
            return;
        Bundle bundle = new Bundle();
        item.setProjectId(project.getId());
        item.setState(project.getState());
        bundle.putSerializable("extra_data", item);
        switch (view.getId()) {
            case R.id.tvCardBind://绑卡信息
                // Only a project whose state is "0" allows card binding; any other state shows the
                // toast and opens nothing.
                if (project == null || !"0".equals(project.getState())) {
                    showToast("该项目已交付，不可绑定");
                    return;
                }
                bundle.putInt("extra_type", 1);
                // Request code 1 is matched in onActivityResult so the list reloads after binding
                // succeeds.
                navigateForResult(getContext(), CardBindingActivity.class, bundle, 1);
                break;
            case R.id.llPart://部件
                bundle.putInt("extra_type", 1);
                navigateTo(getContext(), PartManageActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the card-binding screen reloads the list; a cancelled return
        // leaves it as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            refresh();
        }
    }

    /**
     * 初始化空数据视图
     */
    private void initEmptyView() {
        // Inflated against the RecyclerView's parent to get layout params, but not attached; the
        // adapter attaches it when it is set as the empty view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_msg, (ViewGroup) recyclerView
                .getParent(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        Bundle bundle = getArguments();
        // Arguments take precedence. Without them the project is read from the host activity,
        // which must then be a DeviceManageActivity or the cast throws.
        if (bundle != null && bundle.containsKey("extra_data")) {
            project = (ProjectVO) bundle.getSerializable("extra_data");
        } else {
            if (getActivity() != null) {
                project = ((DeviceManageActivity) getActivity()).getProjectVO();
            }
        }
        if (bundle != null && bundle.containsKey("extra_type")) {
            // When there is no extra_type argument, deviceType keeps its default of 0.
            deviceType = bundle.getInt("extra_type", DeviceManageType.HVC.getTypeInt());
        }
        // The spinner is shown by hand because this first refresh is started in code, not by a
        // pull gesture.
        swipeLayout.setRefreshing(true);
        refresh();
    }

    /**
     * 刷新设备
     */
    private void refresh() {
        loadData(LoadDataType.REFRESH);
    }

    /**
     * 加载更多设备信息
     */
    private void loadMore() {
        loadData(LoadDataType.LOADMORE);
    }

    /**
     * 加载设备信息
     */
    private void loadData(LoadDataType type) {
        // The first call only creates the callback. Later calls return early while the fetcher is
        // busy, and a rejected refresh clears its spinner so it does not keep spinning.
        if (loadCallback == null) {
            loadCallback = new DeviceLoadCallback();
        } else {
            if (presenter != null && !presenter.isIdle()) {
                if (type == LoadDataType.REFRESH) {
                    swipeLayout.setRefreshing(false);
                }
                return;
            }
        }
        // Set before the request so that onResult reads this response according to this request's
        // type.
        loadCallback.setLoadType(type);
        if (presenter == null) {
            presenter = new ResDataFetcher(getContext(), loadCallback);
        }
        DeviceParams deviceParams;
        // Load-more asks for the adapter's next page at the normal page size. A refresh restarts
        // from the initial page with getOffset as the size and turns load-more off until the
        // result turns it back on.
        if (type == LoadDataType.LOADMORE) {
            deviceParams = new DeviceParams(adapter.nextPage(), adapter.getPageSize());
        } else {
            adapter.setEnableLoadMore(false);
            deviceParams = new DeviceParams(adapter.getInitialPage(), adapter.getOffset());
        }
        // Both organisation fields get the project's org id, so project must be non-null by this
        // point.
        deviceParams.setOrgId(project.getProjectOrgId().toString());
        deviceParams.setUseOrgId(project.getProjectOrgId().toString());
        deviceParams.setDeviceTypeSid(deviceType);
        // The params are sent as their string form, and the response arrives at loadCallback.
        presenter.load("http://api.iot.example/mw/devices", deviceParams.toString());
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Cancels pending requests so that no callback updates the views after they are gone.
            presenter.cancelAll();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onDeviceEvent(KeyValue keyValue) {
        if (keyValue != null) {
            //刷新设备
            if (keyValue.key.equals("device")) {
                refresh();
            }
        }
    }

    /**
     * Holds the type of the current request and turns its response into adapter updates.
     */
    class DeviceLoadCallback implements ResDataCallback {
        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData resData) {
            // Any code other than 201 counts as a failure. A failed refresh clears the list and
            // shows the empty view; a failed load-more marks the load as failed in the adapter.
            if (resData.getCode() != 201) {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.loadMoreFail();
                }
                return;
            }
            List<DeviceManageVO> deviceManageVOS = fromJsonArray(resData.getData(), DeviceManageVO.class);
            // An empty or unparsable page clears the list on a refresh but leaves the existing
            // rows alone on a load-more.
            if (deviceManageVOS != null && deviceManageVOS.size() > 0) {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setEnableLoadMore(true);
                    adapter.setNewData(deviceManageVOS);
                } else {
                    adapter.addData(deviceManageVOS);
                }
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                }
            }
            // A refresh keeps load-more open only if it returned at least getOffset items. For
            // example, with an offset of 10 and 7 devices returned, paging ends with the end
            // footer hidden.
            if (loadType == LoadDataType.REFRESH) {
                if (deviceManageVOS != null && adapter.getOffset() <= deviceManageVOS.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            } else {
                // A full page means more may follow, and a short page ends paging. The end footer
                // is hidden when getPage is 1 and shown otherwise; for example, a page size of 20
                // with 5 items on page 3 shows it.
                if (deviceManageVOS != null && adapter.getPageSize() <= deviceManageVOS.size()) {
                    adapter.loadMoreComplete();
                } else if (adapter.getPage() == 1) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreEnd(false);
                }
            }
        }

        @Override
        public void onStart() {
            // Clears the refresh spinner as soon as the request starts, not when it finishes.
            swipeLayout.setRefreshing(false);
        }
    }
}
