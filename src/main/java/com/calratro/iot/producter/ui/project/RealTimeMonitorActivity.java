/*
 * Shows the parts of one device as an expandable list and keeps the open part's measure points
 * fresh by polling. At start it either takes a device id from the intent or fetches the project's
 * devices and uses the first one, then a refresh pages parts through LoadCallback into the
 * adapter. Expanding a group collapses the others, records it in selectedGroup and points the
 * shared PollTask at that part. On each tick while polling is set, its points are fetched and
 * posted to the handler, which writes them into the matching group. Picking another device in the
 * dialog swaps deviceId and reloads from the first page.
 */
package com.calratro.iot.producter.ui.project;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.timer.IntervalTimer;
import com.calratro.iot.producter.ui.monitor.PointRecFullScreenActivity;
import com.calratro.iot.producter.ui.monitor.adapter.AccreditDeviceAdapter;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.AccreditDeviceVO;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.MeasurePointVO;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.enums.RealTimeMonitorType;
import com.calratro.iot.producter.vo.params.DeviceParams;
import com.calratro.iot.producter.vo.params.PartParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;
import java.util.Locale;

/**
 * 实时监控
 */
public class RealTimeMonitorActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener {
    @BindView(R.id.viewDataNull)
    ImageView viewDataNull;
    @BindView(R.id.eListView)
    ExpandableListView eListView;
    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.ibtnSwitch)
    ImageButton ibtnSwitch;

    /**
     * Message code that poll results are posted under; startPolling and onDestroy remove queued
     * messages of this code so a stale result for an earlier part is dropped.
     */
    private static final int MSG_MEASURE_DATA = 1;

    /**
     * Comes from the intent or restored state; its name titles the toolbar and its org id scopes
     * the device request.
     */
    private ProjectVO project;
    private String deviceId;
    private List<DeviceManageVO> devices;
    /**
     * Index of the device last picked in the dialog, shown as its checked item; it starts at 0,
     * matching the first device that loadDevices displays.
     */
    private int selectedDevice;

    private AccreditDeviceAdapter adapter = null;
    private SwipeRefreshHelper loadMoreHelper;
    private ResDataFetcher partRequest;
    private RealTimeMonitorActivity.LoadCallback loadCallback;
    /**
     * -2 means no group was ever opened, so the first group is expanded after a load; -1 means the
     * open group was collapsed; 0 or more is the group being polled.
     */
    private int selectedGroup = -2;
    private IntervalTimer pollTimer;
    /**
     * Read by PollTask on every tick and cleared in onDestroy, so a late tick sends no request.
     */
    private boolean polling = false;
    /**
     * One tick listener is reused for every expanded part; only its device id changes.
     */
    private PollTask pollTask;
    private ResDataFetcher deviceRequest;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_MEASURE_DATA:
                    try {
                        Bundle bundle = msg.getData();
                        String deviceId = bundle.getString("extra_deviceid");
                        String data = bundle.getString("extra_data");
                        // A parse failure or a result with no points leaves the list untouched;
                        // exceptions are printed and swallowed.
                        List<MeasurePointVO> points = fromJsonArray(data, MeasurePointVO.class);
                        if (points != null && points.size() > 0) {
                            for (int i = 0, partsCount = adapter.getGroupCount(); i < partsCount; i++) {
                                AccreditDeviceVO part = (AccreditDeviceVO) adapter.getGroup(i);
                                // The id is compared as text because the request carried it as
                                // text; if that part is no longer listed, the points are dropped.
                                if (part != null && part.getId().toString().equals(deviceId)) {
                                    part.setMeasurePoints(points);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (project != null)
            outState.putSerializable("extra_data", project);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_data")) {
            project = (ProjectVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        //加载更多
        loadMoreHelper = new SwipeRefreshHelper(swipeLayout);
        // Both the layout listener and the helper's listener end in onRefresh, so a pull always
        // reloads from the initial page.
        loadMoreHelper.setOnSwipeRefreshListener((SwipeRefreshHelper.OnSwipeRefreshListener) this::onRefresh);
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                loadParts(LoadDataType.LOADMORE);
            }
        });

        adapter = new AccreditDeviceAdapter(getActivityContext());
        // After the adapter filters its data, the resulting list goes through expandAfterLoad to
        // reopen a group.
        adapter.setFilterListener((list) -> {
            expandAfterLoad(list);
        });
        adapter.setPointClickListener(RealTimeMonitorActivity::onPointClicked);
        eListView.setAdapter(adapter);
        eListView.setOnGroupExpandListener((groupPosition) -> {
            onGroupExpanded(groupPosition);
        });
        eListView.setOnGroupCollapseListener((groupPosition) -> {
            onGroupCollapsed(groupPosition);
        });
        eListView.setOnChildClickListener(this);
    }

    private static void onPointClicked(View v, MeasurePointVO vo) {
    }

    /**
     * Reopens a group after the adapter's data changes, using the same selection rules as
     * LoadCallback.onResult but without replacing any data.
     */
    private void expandAfterLoad(List list) {
        // 未加载或远程数据为空
        if (list == null || list.size() == 0)
            return;
        boolean expanded = false;
        AccreditDeviceVO selectedPart = null;
        int groupPos = 0, myPosition = 0;
        // The kept-points branch runs only for an index below 20 on an adapter with fewer than 50
        // groups. For example, selectedGroup 3 with 12 groups and non-empty points searches the
        // adapter for part 3's id and expands the position where that id is found.
        if (selectedGroup >= 0 && selectedGroup < 20 && adapter.getGroupCount() < 50) {
            if (selectedGroup < adapter.getGroupCount()) {
                selectedPart = adapter.getGroup(selectedGroup);
                if (selectedPart.getMeasurePoints() != null && selectedPart.getMeasurePoints().size() > 0) {
                    for (AccreditDeviceVO part : adapter.getDatas()) {
                        if (part.getId().equals(selectedPart.getId())) {
                            part.setMeasurePoints(selectedPart.getMeasurePoints());
                            expanded = true;
                            myPosition = groupPos;
                            break;
                        }
                        groupPos++;
                    }
                }
            }
            if (!expanded) {
                if (adapter.getGroupCount() > selectedGroup)
                    eListView.expandGroup(selectedGroup);
                else
                    eListView.expandGroup(0);
            } else {
                eListView.expandGroup(myPosition);
            }
        } else if (selectedGroup == -2) {
            eListView.expandGroup(0);
        } else if (adapter.getGroupCount() > selectedGroup) {
            if (selectedGroup >= 0)
                eListView.expandGroup(selectedGroup);
        } else {
            eListView.expandGroup(0);
        }
    }

    /**
     * Keeps at most one group open. Collapsing the previously selected group runs
     * onGroupCollapsed, which stops the timer, and startPolling below restarts it for this part.
     * selectedGroup is set after the loop so that check still sees the old index.
     */
    private void onGroupExpanded(int groupPosition) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                eListView.collapseGroup(i);
            }
        }
        selectedGroup = groupPosition;
        AccreditDeviceVO part = adapter.getGroup(groupPosition);
        if (part == null) {
            return;
        }
        // The id is turned into text the same way the handler later compares it, so a poll result
        // finds its group.
        String deviceId = String.valueOf(part.getId());
        startPolling(deviceId);
    }

    private void onGroupCollapsed(int groupPosition) {
        // Collapsing any group other than the selected one leaves polling running.
        if (selectedGroup == groupPosition) {
            selectedGroup = -1;
            if (pollTimer != null)
                pollTimer.stopTimer();
        }
    }

    @Override
    protected void initData() {
        // With a device id from the intent, the switch button is hidden and parts load at once.
        // Without one, the device list is fetched first and its result triggers the refresh.
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            project = (ProjectVO) intent.getSerializableExtra("extra_data");
        }
        if (intent.hasExtra("extra_deviceid")) {
            deviceId = intent.getStringExtra("extra_deviceid");
        }
        if (intent.hasExtra("extra_name")) {
            String name = intent.getStringExtra("extra_name");
            tvDeviceName.setText(name);
        }
        if (project != null) {
            setToolbarTitle(project.getName());
        }

        if (StringUtils.isNotBlank(deviceId)) {
            ibtnSwitch.setVisibility(View.GONE);
            swipeLayout.autoRefresh();
        } else {
            ibtnSwitch.setVisibility(View.VISIBLE);
            loadDevices();
        }
    }

    @OnClick(R.id.ibtnSwitch)
    public void onViewClicked() {
        // The picker opens only after loadDevices has filled a non-empty list.
        if (devices != null && devices.size() > 0)
            showDevicePicker(devices, selectedDevice, 0);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Opens the full-screen record view only for points whose display icon is set and
        // non-zero. The parent's name is stamped on the point before it is passed in the intent.
        // Returning false leaves the click unconsumed.
        AccreditDeviceVO parentEntry = adapter.getGroup(groupPosition);
        if (parentEntry == null)
            return false;
        MeasurePointVO childEntry = adapter.getChildPoint(groupPosition, childPosition);
        if (childEntry == null || childEntry.getDisplayIcon() == null || childEntry.getDisplayIcon() == 0)
            return false;
        childEntry.setDeviceName(parentEntry.getName());
        Intent intent = new Intent(getActivityContext(), PointRecFullScreenActivity.class);
        intent.putExtra("extra_data", childEntry);
        intent.putExtra("extra_type", RealTimeMonitorType.ELECTRICALFIRE);
        startActivity(intent);
        return false;
    }

    @Override
    public void onRefresh() {
        loadParts(LoadDataType.REFRESH);
    }

    private void startPolling(String deviceId) {
        // A null id leaves polling as it was.
        if (deviceId == null)
            return;
        polling = true;
        if (pollTask == null) {
            pollTask = new PollTask(deviceId);
        } else {
            pollTask.setDeviceId(deviceId);
        }
        // The first call only constructs the timer with the task. Later calls drop any queued
        // result for the previous part and call startTimer on the existing timer.
        if (pollTimer == null) {
            pollTimer = new IntervalTimer(getActivityContext(), 10L, pollTask);
        } else {
            handler.removeMessages(MSG_MEASURE_DATA);
            pollTimer.startTimer();
        }
    }

    private void fetchMeasurePoints(String partId) {
        // With no network the tick does nothing.
        if (!NetworkUtils.isNetworkAvailable(getActivityContext()))
            return;
        // Locale.CHINA only fixes the formatting locale; the body is a one-field JSON object such
        // as {"partId":"42"}.
        String postParams = String.format(Locale.CHINA, "{\"partId\":\"%s\"}", partId);
        ResData res = HttpHelper.getSigned(getActivityContext(),
                "http://mw.iot.example/mw/measure_points", postParams);
        // A response is handed over only when its code is 201 and its data isn't blank. The part
        // id travels with it so the handler matches the points to the right group even if another
        // part was opened meanwhile.
        if (res.getCode() == 201 && !StringUtils.isBlank(res.getData())) {
            Message msg = handler.obtainMessage(MSG_MEASURE_DATA);
            Bundle bundle = new Bundle();
            bundle.putString("extra_deviceid", partId);
            bundle.putString("extra_data", res.getData());
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Stops everything that can post back into the activity before the base class tears down:
        // the polling flag, queued results, both fetchers and the timer.
        polling = false;
        handler.removeMessages(MSG_MEASURE_DATA);
        if (partRequest != null)
            partRequest.cancelAll();
        if (pollTimer != null)
            pollTimer.stopTimer();
        if (deviceRequest != null)
            deviceRequest.cancelAll();
        super.onDestroy();
    }


    private void loadParts(LoadDataType loadType) {
        // The callback is created once. A later load first cancels a part request still in flight,
        // so that request's result cannot be applied under the new load type.
        if (loadCallback == null) {
            loadCallback = new RealTimeMonitorActivity.LoadCallback();
        } else if (partRequest != null && !partRequest.isIdle())
            partRequest.cancelAll();
        loadCallback.setLoadType(loadType);
        // 加载更多
        int pageNo, pageSize;
        // Load more asks the adapter for the next page and the page size; a refresh starts from
        // the adapter's initial page and uses its offset as the size.
        if (loadType == LoadDataType.LOADMORE) {
            pageNo = adapter.nextPage();
            pageSize = adapter.getPageSize();
        } else {
            pageNo = adapter.getInitialPage();
            pageSize = adapter.getOffset();
        }
        if (partRequest == null)
            partRequest = new ResDataFetcher(getActivityContext(), loadCallback);
        PartParams partParams = new PartParams(pageNo, pageSize);
        // Without a device id the request carries only paging.
        if (deviceId != null)
            partParams.setDeviceId(deviceId);
        partRequest.load("http://mw.iot.example/mw/device_parts", partParams.toString());
    }

    /**
     * Applies part pages to the adapter. Its load type is set before each request and decides
     * between replacing and appending rows.
     */
    class LoadCallback implements ResDataCallback {
        LoadDataType loadType;

        public LoadCallback() {
        }

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onStart() {
            // Both the refresh and load-more indicators end as soon as the request starts.
            loadMoreHelper.refreshComplete();
            loadMoreHelper.loadMoreComplete(true);
        }

        @Override
        public void onResult(ResData res) {
            List<AccreditDeviceVO> list = null;
            // Only code 201 counts as success; any other code gives no list.
            if (res.getCode() == 201) {
                list = fromJsonArray(res.getData(), AccreditDeviceVO.class);
            }
            if (list == null || list.size() == 0) {
                // Codes 10001 and -9 show the server's message and keep the current rows; any
                // other empty result clears the adapter. Either way the empty-data image is shown.
                if (res.getCode() == 10001 || res.getCode() == -9) {
                    showToast(res.getMessage());
                } else {
                    adapter.clearDatas();
                }
                viewDataNull.setVisibility(View.VISIBLE);
                return;
            }
            //用户有数据
            viewDataNull.setVisibility(View.GONE);
            boolean expanded = false;
            AccreditDeviceVO selectedPart = null;
            int groupPos = 0, myPosition = 0;
            // Uses the same rules as expandAfterLoad, but the size test is on the new page. The
            // kept points are copied from the old adapter entry onto the matching new one before
            // the data is replaced, so the open part keeps its readings until the next poll.
            if (selectedGroup >= 0 && selectedGroup < 20 && list.size() < 50) {
                if (selectedGroup < adapter.getGroupCount()) {
                    selectedPart = adapter.getGroup(selectedGroup);
                    if (selectedPart.getMeasurePoints() != null && selectedPart.getMeasurePoints().size() > 0) {
                        for (AccreditDeviceVO part : list) {
                            if (part.getId().equals(selectedPart.getId())) {
                                part.setMeasurePoints(selectedPart.getMeasurePoints());
                                expanded = true;
                                myPosition = groupPos;
                                break;
                            }
                            groupPos++;
                        }
                    }
                }
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }
                if (!expanded) {
                    // This compares with the whole adapter, so on load more the same group is
                    // reopened while it is still listed.
                    if (adapter.getGroupCount() > selectedGroup)
                        eListView.expandGroup(selectedGroup);
                    else
                        eListView.expandGroup(0);
                } else {
                    eListView.expandGroup(myPosition);
                }
            } else if (selectedGroup == -2) {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }
                eListView.expandGroup(0);
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.clearAndAppendData(list);
                } else {
                    adapter.appendDatas(list);
                }
                // Here the index is compared with the new page alone, so a page of 10 with
                // selectedGroup 25 expands group 0; with selectedGroup -1 nothing is expanded.
                if (list.size() > selectedGroup) {
                    if (selectedGroup >= 0)
                        eListView.expandGroup(selectedGroup);
                } else {
                    eListView.expandGroup(0);
                }
            }
            // A page shorter than requested turns load more off. For example, an offset of 20 with
            // 12 parts returned disables it, while 20 returned keeps it on.
            if (loadType == LoadDataType.REFRESH) {
                if (adapter.getOffset() > list.size()) {
                    loadMoreHelper.setLoadMoreEnable(false);
                } else {
                    loadMoreHelper.setLoadMoreEnable(true);
                }
            } else {
                if (adapter.getPageSize() > list.size()) {
                    loadMoreHelper.setLoadMoreEnable(false);
                } else {
                    loadMoreHelper.setLoadMoreEnable(true);
                }
            }
        }
    }

    /**
     * Bound to one part id at a time; startPolling swaps the id rather than making a new task.
     */
    class PollTask implements IntervalTimer.TickListener {
        String deviceId;

        public PollTask(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public void onTick() {
            if (polling)
                fetchMeasurePoints(deviceId);
        }
    }

    private void loadDevices() {
        // Runs only while no device fetcher exists. It requests page 1 with size 1000, scoped to
        // the project's org id.
        if (deviceRequest == null) {
            deviceRequest = new ResDataFetcher(getActivityContext(), new ResDataCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(ResData res) {
                    // On code 201 the first device becomes current and its name is shown. The
                    // refresh follows any 201 result, including an empty list, in which case parts
                    // load with deviceId unchanged.
                    if (res.getCode() != 201)
                        return;
                    devices = fromJsonArray(res.getData(), DeviceManageVO.class);
                    if (devices != null && devices.size() > 0) {
                        if (devices.get(0).getId() != null)
                            deviceId = devices.get(0).getId().toString();
                        tvDeviceName.setText(devices.get(0).getName());
                    }
                    swipeLayout.autoRefresh();
                }
            });
            DeviceParams params = new DeviceParams(1, 1000);
            params.setOrgId(project.getProjectOrgId().toString());
            params.setUseOrgId(project.getProjectOrgId().toString());
            deviceRequest.load("http://mw.iot.example/mw/devices", params.toString());
        }
    }

    private void showDevicePicker(final List<DeviceManageVO> devices, int checkedIndex, final int position) {
        // Labels are built in list order, so the index the dialog reports maps straight back to
        // the device list.
        final String[] items = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            items[i] = devices.get(i).getName();
        }
        new QMUIDialog.CheckableDialogBuilder(getActivityContext())
                .setCheckedIndex(checkedIndex)
                .addItems(items, (di, which) -> {
                    onDevicePicked(items, devices, di, which);
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Shows the picked name and switches deviceId only when that device has an id. It remembers
     * the index for the next dialog and reloads parts from the first page before closing the
     * dialog.
     */
    private void onDevicePicked(String[] items, List devices, DialogInterface di, int which) {
        tvDeviceName.setText(items[which]);
        if (((DeviceManageVO) devices.get(which)).getId() != null)
            deviceId = ((DeviceManageVO) devices.get(which)).getId().toString();
        selectedDevice = which;
        onRefresh();
        di.dismiss();
    }
}
