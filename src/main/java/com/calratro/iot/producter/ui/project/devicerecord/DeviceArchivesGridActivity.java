/*
 * Shows a device's archive menu as a grid of nine icon tiles under a header that displays a safety
 * index fetched from the server. initData reads the title, device, device id and project from the
 * launching intent, fills the adapter and asks the swipe layout to refresh. onRefresh calls
 * loadSafetyIndex, whose task performs a signed GET in produce, writes the result into the header
 * in consume and stops the spinner in done. Tapping a tile matches its title against string
 * resources and opens the matching screen with the device id and the project's org id, while
 * tapping the header's monitor label opens real-time monitoring. The same four values are saved
 * and restored with the instance state so they survive recreation.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.ui.comm.map.InstallPositionActivity;
import com.calratro.iot.producter.ui.project.RealTimeMonitorActivity;
import com.calratro.iot.producter.ui.record.adapter.DeviceArchivesAdapter;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.IconTitleVo;
import com.calratro.iot.producter.vo.PositionVO;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.params.DidPaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;
import com.calratro.iot.widget.hfgridview.HeaderFooterGridView;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * 设备云档
 */
public class DeviceArchivesGridActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    /**
     * Grid holding the nine tiles, with the safety-index header added before the adapter is set.
     */
    private HeaderFooterGridView gridView;
    private DeviceArchivesAdapter adapter;
    /**
     * Created on the first refresh and reused for every later one, so its callback is built only
     * once.
     */
    private GenericTaskRunner dataLoader;
    private ImprovedSwipeLayout swipeLayout;

    /**
     * Title from the intent, shown in the toolbar and also forwarded as the name to real-time
     * monitoring.
     */
    private String title;
    /**
     * Device id string used as the last segment of the safety-index URL and passed to every
     * archive screen.
     */
    private String deviceId;
    /**
     * May be null; the basic-info tile and the monitor click both check it before use.
     */
    private DeviceManageVO device;
    /**
     * Project whose org id becomes extra_depid for the record screens and whose name, position,
     * address and leader fill the install-position data.
     */
    private ProjectVO project;
    /**
     * Header label whose text is set and made visible only after a load returns code 201 with
     * non-blank data.
     */
    private TextView safetyIndexView;
    //实时监控
    private TextView monitorView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtils.isNotBlank(title)) {
            outState.putString("key_title", title);
        }
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("extra_deviceid", deviceId);
        }
        if (device != null) {
            outState.putSerializable("extra_data", device);
        }
        if(project != null){
            outState.putSerializable("extra_project",project);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same keys as the launch intent, and a missing key leaves the field at whatever
        // value it already holds.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("key_title")) {
            title = savedInstanceState.getString("key_title");
        }
        if (savedInstanceState.containsKey("extra_deviceid")) {
            deviceId = savedInstanceState.getString("extra_deviceid");
        }
        if (savedInstanceState.containsKey("extra_data")) {
            device = (DeviceManageVO) savedInstanceState.getSerializable("extra_data");
        }
        if(savedInstanceState.containsKey("extra_project")){
            project = (ProjectVO) savedInstanceState.getSerializable("extra_project");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_archives_grid;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Window features have to be requested before the content view is installed, which is why
        // this runs in beforeSetContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated without a parent because the grid attaches it as its header view.
        View headerView = LayoutInflater.from(this).inflate(R.layout.grid_item_safety_index,null);
        safetyIndexView = (TextView) headerView.findViewById(R.id.tvSafetyIndex);

        monitorView = (TextView)headerView.findViewById(R.id.tvMonitor);
        // Clicks on the monitor label are handled by this activity's onClick.
        monitorView.setOnClickListener(this);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        // Starts empty and must exist before initData appends the tiles.
        adapter = new DeviceArchivesAdapter(this);
        gridView = (HeaderFooterGridView) findViewById(R.id.gridView);
        gridView.addHeaderView(headerView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Tiles are identified by display title, so each comparison must use the same
                // string resource that initData used to build the tile; for example, the tile
                // built from list_item_alarm_archives_main_parts opens MainPartsListActivity.
                String data = ((IconTitleVo) parent.getItemAtPosition(position)).getTitle();
                if (data == null) {
                    return;
                }
                // Basic info is reached through navigateTo with a Bundle that carries the whole
                // device and project objects, while the record screens below receive only the
                // device id and the org id.
                if (data.equals(getString(R.string.list_item_alarm_archives_basic_info))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_deviceid", deviceId);
                    if (device != null) {
                        bundle.putSerializable("extra_data", device);
                    }
                    bundle.putSerializable("extra_project",project);
                    navigateTo(getActivityContext(), DeviceBasicInfoActivity.class, bundle);
                } else if (data.equals(getString(R.string.list_item_alarm_archives_device_doc))) {//设备档案
                    intent = new Intent(getActivityContext(), DeviceDocActivity.class);
                    // The numeric project org id is sent as a string under extra_depid.
                    intent.putExtra("extra_depid",String.valueOf(project.getProjectOrgId()));
                    intent.putExtra("extra_deviceid", deviceId);
                    startActivity(intent);
                } else if (data.equals(getString(R.string.list_item_alarm_archives_main_parts))) {//主要部位
                    intent = new Intent(getActivityContext(), MainPartsListActivity.class);
                    intent.putExtra("extra_deviceid", deviceId);
                    intent.putExtra("extra_depid",String.valueOf(project.getProjectOrgId()));
                    startActivity(intent);
                } else if (data.equals(getString(R.string.list_item_alarm_archives_repair_record))) {//维修记录
                    intent = new Intent(getActivityContext(), RepairRecordActivity.class);
                    intent.putExtra("extra_deviceid", deviceId);
                    intent.putExtra("extra_depid",String.valueOf(project.getProjectOrgId()));
                    startActivity(intent);
                } else if (data.equals(getString(R.string.list_item_alarm_archives_upkeep_record))) {//保养记录
                    intent = new Intent(getActivityContext(), UpkeepRecordActivity.class);
                    intent.putExtra("extra_deviceid", deviceId);
                    intent.putExtra("extra_depid",String.valueOf(project.getProjectOrgId()));
                    startActivity(intent);
                } else if (data.equals(getString(R.string.list_item_alarm_archives_check_record))) {//检查记录
                    intent = new Intent(getActivityContext(), CheckRecordActivity.class);
                    intent.putExtra("extra_deviceid", deviceId);
                    intent.putExtra("extra_depid",String.valueOf(project.getProjectOrgId()));
                    startActivity(intent);
                } else if (data.equals(getString(R.string.list_item_alarm_archives_patrol_record))) {//巡检记录
                    intent = new Intent(getActivityContext(), PatrolRecordActivity.class);
                    intent.putExtra("extra_deviceid", deviceId);
                    intent.putExtra("extra_depid",String.valueOf(project.getProjectOrgId()));
                    startActivity(intent);
                } else if (data.equals(getString(R.string.list_item_alarm_archives_alarm_record))) {//报警记录
                    intent = new Intent(getActivityContext(), AlarmRecordActivity.class);
                    intent.putExtra("extra_deviceid", deviceId);
                    intent.putExtra("extra_depid",String.valueOf(project.getProjectOrgId()));
                    startActivity(intent);
                } else if (data.equals(getString(R.string.list_item_alarm_archives_install_position))) {//安装方位
                    if(StringUtils.isBlank(project.getPosition())) {
                        showToast("无位置信息");
                    }
                    // Copies the project's name, position, address, leader and leader phone into a
                    // PositionVO for the map screen.
                    PositionVO pvo = new PositionVO();
                    pvo.setDepName(project.getName());
                    pvo.setPosition(project.getPosition());
                    pvo.setPositionName(project.getAddress());
                    pvo.setContacts(project.getLeader());
                    pvo.setPhone(project.getLeaderPhone());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_data", pvo);
                    navigateTo(getActivityContext(), InstallPositionActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data",project);
        if(device != null){
            bundle.putString("extra_deviceid",device.getId()+"");
        }
        bundle.putString("extra_name",title);
        navigateTo(getActivityContext(), RealTimeMonitorActivity.class,bundle);
    }

    @Override
    protected void initData() {
        Intent data = getIntent();
        if (data.hasExtra("key_title")) {
            title = data.getStringExtra("key_title");
        }
        // A missing or blank title falls back to a fixed toolbar title.
        if (StringUtils.isNotBlank(title)) {
            setToolbarTitle(title);
        } else {
            setToolbarTitle("设备云档");
        }
        if (data.hasExtra("extra_data")) {
            device = (DeviceManageVO) data.getSerializableExtra("extra_data");
        }
        if (data.hasExtra("extra_deviceid")) {
            deviceId = data.getStringExtra("extra_deviceid");
        }
        if(data.hasExtra("extra_project")){
            project = (ProjectVO)data.getSerializableExtra("extra_project");
        }

        // Nine tiles are added in grid order, and the two colour strings swap places on each
        // following tile so neighbouring tiles alternate.
        adapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_basic_info, getString(R.string.list_item_alarm_archives_basic_info), "#ff770d", "#FFFFFF"));
        adapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_device_doc_orange, getString(R.string.list_item_alarm_archives_device_doc), "#FFFFFF", "#ff770d"));
        adapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_main_parts, getString(R.string.list_item_alarm_archives_main_parts), "#ff770d", "#FFFFFF"));
        adapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_repair_record_orange, getString(R.string.list_item_alarm_archives_repair_record), "#FFFFFF", "#ff770d"));
        adapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_upkeep_record, getString(R.string.list_item_alarm_archives_upkeep_record), "#ff770d", "#FFFFFF"));
        adapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_check_record_orange, getString(R.string.list_item_alarm_archives_check_record), "#FFFFFF", "#ff770d"));
        adapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_patrol_record, getString(R.string.list_item_alarm_archives_patrol_record), "#ff770d", "#FFFFFF"));
        adapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_alarm_record_orange, getString(R.string.list_item_alarm_archives_alarm_record), "#FFFFFF", "#ff770d"));
        adapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_install_position, getString(R.string.list_item_alarm_archives_install_position), "#ff770d", "#FFFFFF"));

        // Requests a refresh from the swipe layout once the tiles are in place.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads only the safety index, because the tiles never change after initData.
        loadSafetyIndex();
    }

    /**
     * Builds the runner on the first call only, and each call then starts another load on the same
     * runner.
     */
    private void loadSafetyIndex() {
        if (dataLoader == null) {
            dataLoader = new GenericTaskRunner<ResData>(new GenericCallback<ResData>() {
                @Override
                public ResData produce() {
                    return fetchSafetyIndex();
                }

                @Override
                public void consume(ResData result) {
                    applyResult(result);
                }

                public ResData fetchSafetyIndex(){
                    DidPaginationParams params = new DidPaginationParams();
                    // Places the device id as the last path segment, so id "42" gives
                    // .../safety_index/42; the locale does not affect a plain %s string.
                    String url = String.format(Locale.CHINA, "http://server.example/mw/devices/safety_index/%1$s",deviceId);
                    // Sends the GET through HttpHelper's signed request, using this activity as
                    // the context.
                    return HttpHelper.getSigned(DeviceArchivesGridActivity.this, url);
                }

                public void applyResult(ResData resData){
                    // If the code is not 201 or the data is blank, the header text and its
                    // visibility stay as they were.
                    if(resData.getCode() == 201){
                        if(StringUtils.isNotBlank(resData.getData()) && !"".equals(resData.getData())){
                            if(StringUtils.isNotBlank(title)){
                                // MessageFormat puts the data string in place of {0}, so data "85"
                                // gives the label followed by 85.
                                safetyIndexView.setText(MessageFormat.format("CV指数为：{0}", resData.getData()));
                            }else {
                                safetyIndexView.setText(MessageFormat.format("CV指数为：{0}", resData.getData()));
                            }
                            safetyIndexView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void done() {
                    // Clears the refreshing state that the swipe or the initial refresh turned on.
                    swipeLayout.setRefreshing(false);
                }
            });
        }
        dataLoader.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
