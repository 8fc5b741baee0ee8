/*
 * Displays a device's basic information, loaded from the server by device id. initData reads the
 * device, device id, archive type and project from the launching intent and calls loadDeviceInfo.
 * That method's callback parses the result into a DeviceManageVO and passes it to
 * showDeviceDetail, while a result with no id closes the screen with a toast. Name, serial, model,
 * type, organisation and use state come from the fetched device, and install place and position
 * come from the project that was passed in. The fetcher is kept in a field so onDestroy can cancel
 * its requests.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;

/**
 * 设备云档 - 设备基础信息
 */
public class DeviceBasicInfoActivity extends BaseActivity {
    /**
     * Views are assigned by DeviceBasicInfoActivity_ViewBinding from their resource ids.
     */
    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.tvSid) TextView tvSid;
    @BindView(R.id.tvModelNum) TextView tvModelNum;
    @BindView(R.id.tvDeviceTypeName) TextView tvDeviceTypeName;

    @BindView(R.id.tvManufacturer) TextView tvManufacturer;
    @BindView(R.id.tvSupplier) TextView tvSupplier;
    @BindView(R.id.tvBuyTime) TextView tvBuyTime;
    @BindView(R.id.tvPurchaseWayType) TextView tvPurchaseWayType;
    @BindView(R.id.tvPrice) TextView tvPrice;

    @BindView(R.id.tvBelongsName) TextView tvBelongsName;
    @BindView(R.id.tvOrgName) TextView tvOrgName;
    @BindView(R.id.tvInstallPlace) TextView tvInstallPlace;
    @BindView(R.id.tvPosition) TextView tvPosition;
    @BindView(R.id.tvUseStateName) TextView tvUseStateName;

    @BindView(R.id.viewContent) RelativeLayout viewContent;

    /**
     * Replaced by every loadDeviceInfo call and used by onDestroy to cancel requests.
     */
    private ResDataFetcher fetcher;

    private String deviceId;
    /**
     * Zero means not set, which is why it is saved only when nonzero.
     */
    private int archivesType;
    private DeviceManageVO device;
    /**
     * Source of the install place and position, passed by the grid screen under extra_project.
     */
    private ProjectVO project;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("extra_deviceid", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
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
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_deviceid")) {
            deviceId = savedInstanceState.getString("extra_deviceid");
        }
        if (savedInstanceState.containsKey("extra_archivestype")) {
            archivesType = savedInstanceState.getInt("extra_archivestype");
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
        return R.layout.activity_device_detail_base;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        setTitle(R.string.list_item_alarm_archives_basic_info);

        Intent data = getIntent();
        // Without an intent there is no id to load, so the screen closes at once.
        if (data == null) {
            finish();
            return;
        }
        if (data.hasExtra("extra_data")) {
            device = (DeviceManageVO) data.getSerializableExtra("extra_data");
        }
        if (data.hasExtra("extra_deviceid")) {
            deviceId = data.getStringExtra("extra_deviceid");
        }
        if (data.hasExtra("extra_archivestype")) {
            archivesType = data.getIntExtra("extra_archivestype", 0);
        }
        if(data.hasExtra("extra_project")){
            project = (ProjectVO) data.getSerializableExtra("extra_project");
        }

        loadDeviceInfo(deviceId);
    }

    private void loadDeviceInfo(String id) {
        fetcher = new ResDataFetcher(this, new ResDataCallback() {
            @Override
            public void onResult(ResData result) {
                // Any code other than 201 returns without a toast, so the content stays hidden.
                if (result.getCode() != 201) {
                    return;
                }
                // A null parse or a device without an id counts as having no detail, and the
                // screen shows a toast and closes.
                DeviceManageVO item = fromJsonObject(result.getData(), DeviceManageVO.class);
                if (item == null || item.getId() == null) {
                    showToast("无详情数据！");
                    finish();
                    return;
                }
                showDeviceDetail(item);
            }

            @Override
            public void onStart() {
                dismissProgress();
            }
        });
        // The id is appended directly as a path segment, so "42" requests .../devices/42.
        String url = "http://server.example/mw/devices/" + id;
        fetcher.load(url);
    }

    private void showDeviceDetail(DeviceManageVO item) {
        // The content becomes visible only once a device has been parsed.
        viewContent.setVisibility(View.VISIBLE);
        tvName.setText(item.getName());
        tvSid.setText(item.getSid());
        tvModelNum.setText(item.getModelTemplateName());
        tvDeviceTypeName.setText(item.getDeviceTypeName());

        // The organisation view shows the device's belongs name.
        tvOrgName.setText(item.getBelongsName());
        // Install place and position come from the project, not from the fetched device.
        tvInstallPlace.setText(project.getAddress());
        tvPosition.setText(project.getPosition());
        tvUseStateName.setText(item.getUseStateName());
    }

    @Override
    public void onDestroy() {
        // Cancels any requests the fetcher still holds before the activity is torn down.
        if (fetcher != null) {
            fetcher.cancelAll();
        }
        super.onDestroy();
    }
}
