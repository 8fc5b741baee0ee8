/*
 * Shows the authorised devices as a paged expandable list, keeps at most one group open, and polls
 * the measure points of the open device. loadData sends pagination parameters through a reused
 * ResDataFetcher, and DeviceListCallback fills or extends the adapter, re-expands a group and
 * turns load-more on or off. Expanding a group starts an IntervalTimer whose PollingCallback
 * fetches points and posts them to pointHandler, which writes them into the matching device and
 * redraws. The expandedGroup field is shared by the listeners and the callback: it holds -2 before
 * any group has been expanded and -1 after the open group collapses.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.BindView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.timer.IntervalTimer;
import com.calratro.iot.producter.ui.monitor.PointRecFullScreenActivity;
import com.calratro.iot.producter.ui.monitor.adapter.AccreditDeviceAdapter;
import com.calratro.iot.producter.ui.monitor.adapter.FilterResultListener;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.AccreditDeviceVO;
import com.calratro.iot.producter.vo.MeasurePointVO;
import com.calratro.iot.producter.vo.OwnerDepartmentVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.enums.RealTimeMonitorType;
import com.calratro.iot.producter.vo.params.PaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;
import java.util.Locale;

/**
 * 实时监测页面
 */
@Deprecated
public class MonitorFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ExpandableListView.OnChildClickListener {

    @BindView(R.id.viewDataNull)
    ImageView viewDataNull;

    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;

    @BindView(R.id.eListView)
    ExpandableListView eListView;

    private AccreditDeviceAdapter deviceAdapter = null;

    /**
     * Message code for polled point JSON; startPolling and onDestroy remove queued messages with
     * this code, so stale points from a previous device are not applied.
     */
    private static final int MSG_POINTS_LOADED = 1;

    // 展开的device
    private int expandedGroup = -2;

    private SwipeRefreshHelper loadMoreHelper;

    /**
     * Created on the first load and then reused with dataCallback; a new load cancels one that is
     * still running.
     */
    private ResDataFetcher deviceLoader;
    DeviceListCallback dataCallback;
    private PollingCallback pollingCallback;
    private IntervalTimer pollingTimer;
    /**
     * Checked on every timer tick; startPolling sets it and only onDestroy clears it, so
     * collapsing a group stops polling through the timer instead.
     */
    private boolean pollingActive = false;

    @Override
    protected void initData() {
        super.initData();
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // Adds load-more on top of the swipe layout; its pull callback reuses onRefresh, so both
        // refresh paths go through loadData.
        loadMoreHelper = new SwipeRefreshHelper(swipeLayout);
        loadMoreHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                MonitorFragment.this.onRefresh();
            }
        });
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadData(LoadDataType.LOADMORE);
            }
        });

        deviceAdapter = new AccreditDeviceAdapter(getContext());
        // After the adapter publishes filtered results, re-opens a group with the same rules that
        // DeviceListCallback uses; empty results leave the list as it is.
        deviceAdapter.setFilterListener(new FilterResultListener() {
            @Override
            public void publishResults(List<AccreditDeviceVO> datas) {
                if (datas == null || datas.size() == 0) {
                    return;
                }
                // When a low group (0 to 19) is open and the adapter holds fewer than 50 groups,
                // the open device is looked up by id in the adapter data and its points are copied
                // over. For example, an open group 3 whose id is found at index 5 leads to group 5
                // being expanded; without a match the old position is reopened, or group 0 if it
                // is past the end.
                if (expandedGroup >= 0 && expandedGroup < 20 && deviceAdapter.getGroupCount() < 50) {
                    // 原有的数据还未全部刷新，仅刷新原有展开的key相同的数据
                    boolean newMeasurePoints = false;
                    int index = 0;
                    if (expandedGroup < deviceAdapter.getGroupCount()) {
                        AccreditDeviceVO oldDevice = deviceAdapter.getGroup(expandedGroup);
                        if (oldDevice.getMeasurePoints() != null && oldDevice.getMeasurePoints().size() > 0) {
                            for (AccreditDeviceVO device : deviceAdapter.getDatas()) {
                                if (device.getId().equals(oldDevice.getId())) {
                                    device.setMeasurePoints(oldDevice.getMeasurePoints());
                                    newMeasurePoints = true;
                                    break;
                                }
                                index++;
                            }
                        }
                    }
                    if (!newMeasurePoints) {
                        if (deviceAdapter.getGroupCount() > expandedGroup) {
                            eListView.expandGroup(expandedGroup);
                        } else {
                            eListView.expandGroup(0);
                        }
                    } else {
                        eListView.expandGroup(index);
                    }
                } else if (expandedGroup == -2) {
                    eListView.expandGroup(0);
                } else {
                    // Here expandedGroup is -1, 20 or more, or the list is large. With -1 nothing
                    // opens, because any group count exceeds it; a valid position is reopened, and
                    // a position past the end falls back to group 0.
                    if (deviceAdapter.getGroupCount() > expandedGroup) {
                        if (expandedGroup >= 0) {
                            eListView.expandGroup(expandedGroup);
                        }
                    } else {
                        eListView.expandGroup(0);
                    }
                }
            }
        });
        deviceAdapter.setPointClickListener(new AccreditDeviceAdapter.OnPointClickListener() {
            @Override
            public void onClick(View v, MeasurePointVO pointVO) {
            }
        });
        eListView.setAdapter(deviceAdapter);
        // Collapses every other group so only one stays open. Collapsing the previously open group
        // runs the collapse listener, which stops the timer before startPolling restarts it for
        // the new device.
        eListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < deviceAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        eListView.collapseGroup(i);
                    }
                }
                expandedGroup = groupPosition;
                AccreditDeviceVO device = deviceAdapter.getGroup(groupPosition);
                if (device == null) {
                    return;
                }
                // 跟踪设备，轮询采集点数据
                startPolling(String.valueOf(device.getDeviceId()));
            }
        });
        eListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Only collapsing the tracked group resets it to -1 and stops the timer; other
                // collapses are ignored.
                if (expandedGroup == groupPosition) {
                    expandedGroup = -1;
                    if (pollingTimer != null) {
                        pollingTimer.stopTimer();
                    }
                }
            }
        });
        eListView.setOnChildClickListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        swipeLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, cancelling any load that is still running.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadData(LoadDataType.REFRESH);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Opens the full-screen record screen for a point only when both the device and the point
        // exist and the point has a nonzero display icon. The device name is copied onto the point
        // first, so the next screen receives it with the extra. False is returned on every path.
        AccreditDeviceVO device = deviceAdapter.getGroup(groupPosition);
        if (device == null) {
            return false;
        }
        MeasurePointVO point = deviceAdapter.getChildPoint(groupPosition, childPosition);
        if (point == null || point.getDisplayIcon() == 0) {
            return false;
        }
        point.setDeviceName(device.getName());
        Intent intent = new Intent(getContext(), PointRecFullScreenActivity.class);
        intent.putExtra("extra_data", point);
        intent.putExtra("extra_type", RealTimeMonitorType.ELECTRICALFIRE);
        startActivity(intent);
        return false;
    }

    /**
     * 跟踪设备，轮询采集点数据
     */
    private void startPolling(String deviceId) {
        // The first call builds the callback and a timer with interval 10 around it. Later calls
        // point the same callback at the new device, drop queued point messages from the previous
        // device and restart the timer.
        if (deviceId == null) {
            return;
        }
        pollingActive = true;
        if (pollingCallback == null) {
            pollingCallback = new PollingCallback(deviceId);
        } else {
            pollingCallback.setDeviceId(deviceId);
        }
        if (pollingTimer == null) {
            pollingTimer = new IntervalTimer(getContext(), 10l, pollingCallback);
        } else { // 重新启动轮询记时器
            pointHandler.removeMessages(MSG_POINTS_LOADED);
            pollingTimer.startTimer();
        }
    }

    /**
     * 轮询采集点数据，由定时器触发
     */
    class PollingCallback implements IntervalTimer.TickListener {

        String deviceId;

        public PollingCallback(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }


        @Override
        public void onTick() {
            // Ticks after onDestroy request nothing, because pollingActive is then false.
            if (pollingActive) {
                requestMeasurePoints(deviceId);
            }
        }
    }

    /**
     * Performs the signed request on the calling thread and hands the result to pointHandler.
     * Without network, or unless the code is 201 with non-blank data, the tick is skipped and the
     * shown points stay unchanged. For device id 42 the body is {"deviceId":"42"}.
     */
    private void requestMeasurePoints(String deviceId) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        String url = "http://iot-service.example/mw/measure_points";
        String params = String.format(Locale.CHINA, "{\"deviceId\":\"%s\"}", deviceId);
        ResData res = HttpHelper.getSigned(getContext(), url, params);
        if (res.getCode() != 201 || StringUtils.isBlank(res.getData())) {
            return;
        }
        // 直接返回采集点数据，传递给Handler，在主线程中更新
        Message msgLocate = pointHandler.obtainMessage(MSG_POINTS_LOADED);
        Bundle bundle = new Bundle();
        bundle.putString("extra_deviceid", deviceId);
        bundle.putString("extra_data", res.getData());
        msgLocate.setData(bundle);
        pointHandler.sendMessage(msgLocate);
    }

    /**
     * 刷新（加载）设备及采集点数据回调接口
     */
    class DeviceListCallback implements ResDataCallback {

        /**
         * Set by loadData before each request; it chooses between replacing and appending, and
         * which size decides whether more pages exist.
         */
        LoadDataType loadType;

        public DeviceListCallback() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onStart() {
            // Both indicators are ended as soon as a request starts, not when it returns.
            loadMoreHelper.refreshComplete();
            loadMoreHelper.loadMoreComplete(true);
        }

        @Override
        public void onResult(ResData res) {
            List list = null;
            // Only code 201 is parsed; any other code leaves the list null.
            if (res.getCode() == 201) {
                list = fromJsonArray(res.getData(), AccreditDeviceVO.class);
            }
            if (list == null || list.size() == 0) {
                // For codes 10001 and -9 the message is shown and the current rows are kept; any
                // other empty result clears the adapter. The empty view is shown in both cases.
                if (res.getCode() == 10001 ||
                        res.getCode() == -9) {
                    MonitorFragment.this.showToast(res.getMessage());
                } else {
                    deviceAdapter.clearDatas();
                }
                viewDataNull.setVisibility(View.VISIBLE);
                return;
            }
            // 有数据，移除空数据View
            viewDataNull.setVisibility(View.GONE);

            // Same restore rule as the filter listener, but run on the new list before it reaches
            // the adapter. If the open device's id is found, the new object takes over its loaded
            // points, so polled data survives a refresh. Example: group 2 is open and the same id
            // sits at index 4 of the new list, so group 4 is opened after the data is set.
            if (expandedGroup >= 0 && expandedGroup < 20 && list.size() < 50) {
                // 原有的数据还未全部刷新，仅刷新原有展开的key相同的数据
                boolean newMeasurePoints = false;
                int index = 0;
                if (expandedGroup < deviceAdapter.getGroupCount()) {
                    AccreditDeviceVO oldDevice = deviceAdapter.getGroup(expandedGroup);
                    if (oldDevice.getMeasurePoints() != null && oldDevice.getMeasurePoints().size() > 0) {
                        for (Object obj : list) {
                            AccreditDeviceVO device = (AccreditDeviceVO)obj;
                            if (device.getId().equals(oldDevice.getId())) {
                                device.setMeasurePoints(oldDevice.getMeasurePoints());
                                newMeasurePoints = true;
                                break;
                            }
                            index++;
                        }
                    }
                }
                // REFRESH replaces the rows; LOADMORE appends the page.
                if (loadType == LoadDataType.REFRESH) {
                    deviceAdapter.clearAndAppendData(list);
                } else {
                    deviceAdapter.appendDatas(list);
                }
                if (!newMeasurePoints) {
                    if (list.size() > expandedGroup) {
                        eListView.expandGroup(expandedGroup);
                    } else {
                        eListView.expandGroup(0);
                    }
                } else {
                    eListView.expandGroup(index);
                }
            } else if (expandedGroup == -2) {
                if (loadType == LoadDataType.REFRESH) {
                    deviceAdapter.clearAndAppendData(list);
                } else {
                    deviceAdapter.appendDatas(list);
                }
                eListView.expandGroup(0);
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    deviceAdapter.clearAndAppendData(list);
                } else {
                    deviceAdapter.appendDatas(list);
                }
                if (list.size() > expandedGroup) {
                    if (expandedGroup >= 0) {
                        eListView.expandGroup(expandedGroup);
                    }
                } else {
                    eListView.expandGroup(0);
                }
            }

            // 返回数量少于页大小时说明没有更多数据
            if (loadType == LoadDataType.REFRESH) {
                // A refresh asked for getOffset rows. With an offset of 20, for example, 12
                // returned rows disable load-more, while 20 rows keep it on.
                if (deviceAdapter.getOffset() > list.size()) {
                    loadMoreHelper.setLoadMoreEnable(false);
                } else {
                    loadMoreHelper.setLoadMoreEnable(true);
                }
            } else {
                // A later page is measured against getPageSize in the same way.
                if (deviceAdapter.getPageSize() > list.size()) {
                    loadMoreHelper.setLoadMoreEnable(false);
                } else {
                    loadMoreHelper.setLoadMoreEnable(true);
                }
            }
        }
    }

    /**
     * Reuses one callback and one loader, cancelling a running load first. REFRESH requests the
     * adapter's initial page with getOffset rows, and LOADMORE requests the adapter's next page
     * with getPageSize rows. The current company's id, when present, is added as orgId before the
     * parameters are sent as a string.
     */
    private void loadData(LoadDataType loadType) {
        if (dataCallback == null) {
            dataCallback = new DeviceListCallback();
        } else if (deviceLoader != null && !deviceLoader.isIdle()) {
            deviceLoader.cancelAll();
        }
        dataCallback.setLoadType(loadType);
        int pageIndex = 0;
        int pageSize = 0;
        if (loadType == LoadDataType.LOADMORE) {
            pageIndex = deviceAdapter.nextPage();
            pageSize = deviceAdapter.getPageSize();
        } else {
            pageIndex = deviceAdapter.getInitialPage();
            pageSize = deviceAdapter.getOffset();
        }
        PaginationParams params = new PaginationParams(pageIndex, pageSize);
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        OwnerDepartmentVO departmentVO = userManager.getCurrentCompany();
        if (departmentVO != null && departmentVO.getId() != null) {
            params.setOrgId(departmentVO.getId().toString());
        }
        if (deviceLoader == null) {
            // The loader keeps the callback given here, which is why later loads only change the
            // load type on that same callback.
            deviceLoader = new ResDataFetcher(getContext(), dataCallback);
        }
        String url = "http://iot-service.example/mw/devices/empower";
        deviceLoader.load(url, params.toString());
    }

    /**
     * 刷新采集点数据 Handler
     */
    @SuppressLint("HandlerLeak")
    Handler pointHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment. It parses the point JSON,
        // gives it to the first group whose deviceId equals the polled id, and redraws. An empty
        // or unparsable payload leaves the old points in place, and any exception is printed and
        // swallowed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_POINTS_LOADED) {
                try {
                    // 处理返回的采集点数据，并更新ListView
                    Bundle bundle = msg.getData();
                    String deviceId = bundle.getString("extra_deviceid");
                    String strResData = bundle.getString("extra_data");
                    List points = fromJsonArray(strResData, MeasurePointVO.class);
                    if (points == null || points.size() <= 0) {
                        return;
                    }

                    for (int i = 0; i < deviceAdapter.getGroupCount(); i++) {
                        AccreditDeviceVO device = deviceAdapter.getGroup(i);
                        if (device == null || !device.getDeviceId().equals(deviceId)) {
                            continue;
                        }
                        device.setMeasurePoints(points);
                        deviceAdapter.notifyDataSetChanged();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stops ticks from requesting, drops queued point messages, cancels device loads and stops
        // the timer, then defers to the base class.
        pollingActive = false;
        pointHandler.removeMessages(MSG_POINTS_LOADED);
        if (deviceLoader != null) {
            deviceLoader.cancelAll();
        }
        if (pollingTimer != null) {
            pollingTimer.stopTimer();
        }
        super.onDestroy();
    }
}
