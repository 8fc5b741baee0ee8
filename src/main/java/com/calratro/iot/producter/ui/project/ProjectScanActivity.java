/*
 * Screen where an installer scans codes for one device record and then submits them together as
 * JSON. The record, the device type and the entry type come from intent extras, and the record is
 * kept across recreation. A tap on the scan image opens a capture screen, and its result arrives
 * in onActivityResult. For the camera type, addCameraFromCode parses the text and hands it to
 * AddCameraActivity. Every other type goes through addUniqueCode, which checks for duplicates and
 * then makes a server lookup, and UniqueCodeCallback adds the confirmed code to the adapter. The
 * OK button runs checkAndSubmit and then submitDevices, which validates GD92 parts and posts the
 * list. Runtime permissions are requested on resume through reflection.
 */
package com.calratro.iot.producter.ui.project;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.constant.DeviceCodeRules;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.task.ResDataPoster;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.project.adapter.ProjectScanAdapter;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.ScanVO;
import com.calratro.iot.producter.vo.enums.ConstructionType;
import com.calratro.iot.producter.vo.params.AddCameraParams;
import com.calratro.iot.producter.vo.params.UniqueCodeParams;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProjectScanActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult for the capture screen and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_SCAN   = 0;

    @BindView(R.id.viewParent)
    LinearLayout viewParent;

    @BindView(R.id.ivScan)
    ImageView ivScan;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnOk)
    Button btnOk;

    /**
     * Stays 0 unless the intent supplies it; compared with ConstructionType values to choose the
     * camera path and the GD92 rules, and sent as text in lookup params and in each ScanVO.
     */
    private int deviceType;

    /**
     * Read by UniqueCodeCallback and addCameraFromCode for project, org and device ids, so it must
     * be set before a scan is processed.
     */
    private DeviceManageVO device;
    /**
     * Forwarded unchanged to AddCameraActivity as "extra_type".
     */
    private int entryType;
    private ProjectScanAdapter adapter;
    /**
     * Created on first lookup and reused; its one callback instance gets a new uniqueCode before
     * every load.
     */
    private ResDataFetcher uniqueCodeTask;
    private ResDataPoster uploadTask;
    private ProjectScanActivity.UniqueCodeCallback uniqueCodeCallback;

    /**
     * Parts collected under the first (gateway) row in GD92 mode; this same list object is
     * assigned as that row's gdPartList, and it is cleared when a scan arrives while the adapter
     * is empty.
     */
    private List<ScanVO.PartBean> partList = new ArrayList<>();
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the device under the same key the intent uses, so a recreated screen still has
        // ids for lookups.
        if(device != null) {
            outState.putSerializable("extra_data", device);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null && savedInstanceState.containsKey("extra_data")) {
            device = (DeviceManageVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_scan;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        adapter = new ProjectScanAdapter(0);
        recyclerView.setAdapter(adapter);
        Glide.with(this).asGif().load(R.drawable.gif_project_scan).into(ivScan);
        // Only the two delete icons in a row react; other child clicks fall through the switch.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClicked(adapter, view, position));
    }

    private void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        ScanVO data = (ScanVO) adapter.getItem(position);
        if(data == null) {
            return;
        }
        switch (view.getId()) {
            // Both delete icons share one confirm dialog; confirming removes the row at the
            // position captured when the icon was tapped.
            case R.id.ivDel:
            case R.id.ivGatewayDelete:
                String msg = "确定删除" + data.getUniqueCode() + "装置";
                new QMUIDialog.MessageDialogBuilder(getActivityContext())
                        .setMessage(msg)
                        .addAction("取消", (dialog, which) -> dismissDialog(dialog, which))
                        .addAction("确定", (dialog, which) -> removeItemAndDismiss(adapter, position, dialog, which))
                        .create(R.style.QMUI_Dialog)
                        .show();
                break;
            default:
                break;
        }
    }

    private static void dismissDialog(QMUIDialog dialog, int which) {
        dialog.dismiss();
    }

    private static void removeItemAndDismiss(BaseQuickAdapter adapter, int position, QMUIDialog dialog, int which) {
        dialog.dismiss();
        adapter.remove(position);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Each extra is read only when present; otherwise deviceType and entryType keep their
        // field default of 0.
        if(intent.hasExtra("extra_device_type")) {
            deviceType = intent.getIntExtra("extra_device_type", ConstructionType.ELECTRICITY.getTypeInt());
        }
        if(intent.hasExtra("extra_type")) {
            entryType = intent.getIntExtra("extra_type", 1);
        }
        if(intent.hasExtra("extra_data")) {
            device = (DeviceManageVO) intent.getSerializableExtra("extra_data");
            bindDeviceInfo(device);
        }
    }

    private void bindDeviceInfo(DeviceManageVO data) {
        if(data == null) {
            return;
        }
        tvDeviceName.setText(data.getName());
        // Shows installed count over circuit count and drives the bar from the same numbers, e.g.
        // 3 installed of 10 circuits gives "3/10", max 10, progress 3.
        tvProgress.setText(String.format(Locale.CHINA
                , "%d/%d"
                , integer2Int(data.getInstalledNum())
                , long2Int(data.getCircuitNum())));
        progressbar.setMax(long2Int(data.getCircuitNum()));
        progressbar.setProgress(integer2Int(data.getInstalledNum()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called only for touches that no view consumed; moves focus onto the root layout, taking
        // it off whichever row child held it.
        viewParent.requestFocus();
        return super.onTouchEvent(event);
    }

    @OnClick({R.id.btnOk, R.id.ivScan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                // 提交
                checkAndSubmit();
                break;
            case R.id.ivScan:
                // 扫一扫
                Intent intent = new Intent(getActivityContext(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_SCAN);
                break;
            default:
                break;
        }
    }

    private void checkAndSubmit() {
        // Needs at least one scanned row before anything is posted.
        if(adapter != null && adapter.getData().size() > 0) {
            submitDevices();
        } else {
            showToast("请先扫描装置");
        }
    }

    private void submitDevices() {
        // Created once; a response code of 201 counts as success and closes the screen (finish
        // reports RESULT_OK), while any other code only shows the server message.
        if(uploadTask == null) {
            uploadTask = new ResDataPoster(getActivityContext(), new ResDataCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(ResData result) {
                    if(result.getCode() != 201) {
                        showToast(result.getMessage());
                    } else {
                        showToast(result.getMessage());
                        finish();
                    }
                }
            });
        }
        List<ScanVO> scans = adapter.getData();
        if(scans.size() == 0) {
            showToast("请先扫描装置条形码");
            return;
        }
        // GD92 类型需检查短地址和装置名称是否录入
        if(deviceType == ConstructionType.GD92.getTypeInt()) {
            // In GD92 mode the first row is the gateway and the scanned parts hang off it.
            List<ScanVO.PartBean> partList = scans.get(0).getGdPartList();
            if(partList == null || partList.size() == 0) {
                showToast("请添加装置");
                return;
            }
            List<ScanVO.PartBean> noShortAddress = new ArrayList<>();
            List<ScanVO.PartBean> noPartName = new ArrayList<>();
            for(int i = 0; i < partList.size(); i++) {
                ScanVO.PartBean part = partList.get(i);
                String partCode = part.getUniqueCode();
                // For codes longer than 10 characters, characters 6 to 9 form a type key; e.g.
                // "ABCDEF1234XY" gives "1234". Parts whose key is in NON_SMART_TERMINAL_TYPES must
                // carry a short address.
                if(partCode.length() > 10) {
                    String deviceType = partCode.substring(6, 10);
                    if(DeviceCodeRules.NON_SMART_TERMINAL_TYPES.contains(deviceType)) {
                        if(StringUtils.isBlank(part.getShortAddress())) {
                            noShortAddress.add(part);
                        }
                    }
                }
                // Every GD92 part needs a name regardless of its type.
                if(StringUtils.isBlank(part.getDevicePartName())) {
                    noPartName.add(part);
                }
            }
            // A missing short address is reported before a missing name, so only one message shows
            // per attempt.
            if(noShortAddress.size() > 0) {
                showToast("有非智能终端未添加短地址");
                return;
            }
            if(noPartName.size() > 0) {
                showToast("装置必须修改名称");
                return;
            }
        }
        // Serializes the whole adapter list, including any nested gdPartList, as the request body.
        String json = JSONObject.toJSONString(scans);
        uploadTask.post("http://mw.example/mw/device_parts", json);
    }

    /**
     * Handles the unique-code lookup response. Only code 201 proceeds; any other code shows the
     * message. On success it builds a ScanVO from the scanned code, the held device and the device
     * type.
     */
    class UniqueCodeCallback implements ResDataCallback {

        /**
         * Set just before each load; the idle check in addUniqueCode keeps it from changing while
         * a request is pending.
         */
        String uniqueCode;

        public void setUniqueCode(String uniqueCode) {
            this.uniqueCode = uniqueCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResult(ResData result) {
            if(result.getCode() != 201) {
                showToast(result.getMessage());
                return;
            }
            String data = result.getData();
            ScanVO scanVO = new ScanVO();
            scanVO.setUniqueCode(uniqueCode);
            // Org and device ids tolerate null and become null; the project id is converted
            // directly.
            scanVO.setOrgId(device.getOrgId() != null ? device.getOrgId().toString() : null);
            scanVO.setDeviceId(device.getId() != null ? device.getId().toString() : null);
            scanVO.setProjectId(device.getProjectId().toString());
            scanVO.setDeviceType("" + deviceType);
            // In GD92 mode the response data decides the case. With an empty list, "0" creates the
            // first row and "1" is rejected. With a row present, "1" adds a part and "0" is
            // rejected. Any other value changes nothing.
            if (ConstructionType.GD92.getTypeInt() == deviceType) {
                if(adapter.getItemCount() == 0 && "0".equals(data)) {
                    // The new gateway row starts on channel "1"; parts copy this value, and
                    // addUniqueCode reads it for the channel 3/4 rule and the request params.
                    scanVO.setChannelNum("1");
                    adapter.addData(0, scanVO);
                } else if(adapter.getItemCount() == 0 && "1".equals(data)) {
                    showToast("请先扫描网关");
                } else if(adapter.getItemCount() != 0 && "1".equals(data)) {
                    ScanVO.PartBean partBean = new ScanVO.PartBean();
                    partBean.setUniqueCode(uniqueCode);
                    partBean.setChannelNum(adapter.getData().get(0).getChannelNum());
                    partList.add(partBean);
                    // Reassigns the shared list to the first row; notifyDataSetChanged is needed
                    // because the nested list changed without an adapter insertion.
                    adapter.getData().get(0).setGdPartList(partList);
                    adapter.notifyDataSetChanged();
                }  else if(adapter.getItemCount() != 0 && "0".equals(data)) {
                    showToast("不可同时扫描两个网关");
                }
            } else {
                // Other types insert each confirmed code at the top, so the newest scan is listed
                // first.
                adapter.addData(0, scanVO);
            }
        }
    }

    /**
     * Screens a scanned code before the lookup. It rejects codes already present as rows or, in
     * GD92 mode, as parts of the first row, and non-smart parts when the gateway channel is "3" or
     * "4". It then issues the lookup, unless a previous one is still running.
     */
    private void addUniqueCode(String uniqueCode) {
        // 检测装置是否已添加
        if(adapter != null) {
            List<ScanVO> data = adapter.getData();
            if(data.size() > 0) {
                // 对比uniqueCode
                for(int i = 0; i < data.size(); i++) {
                    ScanVO item = data.get(i);
                    if(uniqueCode.equals(item.getUniqueCode())) {
                        showToast("该装置已添加");
                        return;
                    }
                }
                if(deviceType == ConstructionType.GD92.getTypeInt()) {
                    List<ScanVO.PartBean> partList = data.get(0).getGdPartList();
                    // 对比uniqueCode
                    if(partList != null) {
                        for(ScanVO.PartBean item : partList) {
                            if(uniqueCode.equals(item.getUniqueCode())) {
                                showToast("该装置已添加");
                                return;
                            }
                        }
                    }
                    // 非智能终端不能添加在第3，4通道
                    if(uniqueCode.length() > 10) {
                        String deviceType = uniqueCode.substring(6, 10);
                        String channelNum = adapter.getData().get(0).getChannelNum();
                        if(DeviceCodeRules.NON_SMART_TERMINAL_TYPES.contains(deviceType)
                                && ("3".equals(channelNum) || "4".equals(channelNum))) {
                            showToast("非智能终端不能添加在第3和第4通道");
                            return;
                        }
                    }
                }
            } else {
                // An empty list means no gateway, so parts left from a deleted gateway are dropped
                // before the new one.
                partList.clear();
            }
        }

        // After the first scan, a new code is silently ignored while the previous request is still
        // busy; otherwise the shared callback would attach the wrong code to the earlier response.
        if(uniqueCodeCallback == null) {
            uniqueCodeCallback = new ProjectScanActivity.UniqueCodeCallback();
        } else {
            // 请求未返回
            if(uniqueCodeTask != null) {
                if (!uniqueCodeTask.isIdle()) {
                    return;
                }
            }
        }
        uniqueCodeCallback.setUniqueCode(uniqueCode);
        if(uniqueCodeTask == null) {
            uniqueCodeTask = new ResDataFetcher(getActivityContext(), uniqueCodeCallback);
        }
        // Sends the code and the device type as text; in GD92 mode with a gateway present, the
        // gateway's channel goes too.
        UniqueCodeParams uniqueCodeParams = new UniqueCodeParams(uniqueCode, deviceType + "");
        if (deviceType == ConstructionType.GD92.getTypeInt() && adapter != null && adapter.getItemCount() > 0) {
            uniqueCodeParams.setChannelNum(adapter.getData().get(0).getChannelNum());
        }
        uniqueCodeTask.load("http://mw.example/mw/simplify/unique_code", uniqueCodeParams.toString());
    }

    /**
     * Turns camera label text into AddCameraParams with device type "5", then opens
     * AddCameraActivity and closes this screen. Space-separated text needs at least five tokens.
     * Text with CR or CRLF line breaks, or with LF only, needs at least four lines. Anything
     * shorter or unsplit becomes the code alone.
     */
    private void addCameraFromCode(String uniqueCode) {
        if(device != null) {
            AddCameraParams params = new AddCameraParams();
            params.setProjectId(device.getProjectId().toString());
            params.setOrgId(device.getOrgId().toString());
            params.setDeviceType("5");
            // Text with spaces and LF breaks but no CR takes this branch, so it is split on
            // spaces, not on lines.
            if (uniqueCode.contains(" ") && !uniqueCode.contains("\r")) {
                String[] datas = uniqueCode.split(" ");
                if (datas.length > 4) {
                    params.setTrademark(datas[0]);
                    params.setCode(datas[1]);
                    params.setAuthCode(datas[2]);
                    // Model number joins tokens 3 and 4 with two spaces, e.g. "A B C D E" gives
                    // trademark A, code B, auth C, model "D  E".
                    params.setModelNum(datas[3] + "  " + datas[4]);
                } else {
                    params.setCode(uniqueCode);
                }
            } else if (uniqueCode.contains("\r")){
                // Splits on CR optionally followed by LF, so both CRLF and bare CR breaks work.
                String[] datas = uniqueCode.split("\r\n?");
                if (datas.length > 3) {
                    params.setTrademark(datas[0]);
                    params.setCode(datas[1]);
                    params.setAuthCode(datas[2]);
                    params.setModelNum(datas[3]);
                } else {
                    params.setCode(uniqueCode);
                }
            } else if (uniqueCode.contains("\n")) {
                String[] datas = uniqueCode.split("\n");
                if (datas.length > 3) {
                    params.setTrademark(datas[0]);
                    params.setCode(datas[1]);
                    params.setAuthCode(datas[2]);
                    params.setModelNum(datas[3]);
                } else {
                    params.setCode(uniqueCode);
                }
            } else {
                params.setCode(uniqueCode);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", params);
            bundle.putSerializable("extra_device", device);
            bundle.putInt("extra_type", entryType);
            // Uses request code 2, then closes this screen at once, so the result goes to this
            // screen's caller as RESULT_OK.
            navigateForResult(getActivityContext(), AddCameraActivity.class, bundle, 2);
            finish();
        } else {
            showToast("数据异常");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCAN:
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    if(bundle == null) {
                        return;
                    }
                    // Only results whose "result_type" is 1 are used; other types are ignored
                    // without a message.
                    if (bundle.getInt("result_type") == 1) {
                        String uniqueCode = bundle.getString("result_string");
                        if(StringUtils.isNotBlank(uniqueCode)) {
                            // Camera type skips the server lookup and goes straight to the camera
                            // form.
                            if (ConstructionType.CAREMA.getTypeInt() == deviceType) {
                                addCameraFromCode(uniqueCode);
                            } else {
                                addUniqueCode(uniqueCode);
                            }
                        } else {
                            showToast("未获取到装置码");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every close through finish reports RESULT_OK to the caller, whether or not anything was
        // submitted.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests so their callbacks do not touch this screen after it is
        // destroyed.
        if(uploadTask != null) {
            uploadTask.cancelAll();
        }
        if(uniqueCodeTask != null) {
            uniqueCodeTask.cancelAll();
        }
        super.onDestroy();
    }

    /**
     * Android 6.0 动态控制权限
     */
    private boolean permissionsGranted = true;
    /**
     * Requested together; any of them still missing triggers one request covering all missing
     * ones.
     */
    protected String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE
    };

    /**
     * On API 23+ the check repeats on each resume until a denial clears permissionsGranted, after
     * which no more requests are made for this instance. Errors are printed and swallowed.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();

            if (Build.VERSION.SDK_INT >= 23) {
                if (permissionsGranted) {
                    checkAndRequestPermissions(permissions);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @TargetApi(23)
    private void checkAndRequestPermissions(String... permissions) {
        List<String> lackedPermission;
        try {
            if (Build.VERSION.SDK_INT < 23) {
                return;
            }
            if (getApplicationInfo().targetSdkVersion < 23) {
                return;
            }
            lackedPermission = findUngrantedPermissions(permissions);
            if (lackedPermission == null) {
                return;
            }
            if (lackedPermission.size() <= 0) {
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        try {
            String[] req = lackedPermission.toArray(new String[lackedPermission.size()]);
            Method method = getClass().getMethod("requestPermissions", String[].class,
                    int.class);
            method.invoke(this, req, 0);
        } catch (Throwable t) {
        }
    }

    @TargetApi(23)
    private List<String> findUngrantedPermissions(String[] permissions) {
        try {
            List<String> lackedPermission = new ArrayList<String>();
            if (Build.VERSION.SDK_INT < 23) {
                return lackedPermission;
            }
            if (getApplicationInfo().targetSdkVersion < 23) {
                return lackedPermission;
            }

            for (String perm : permissions) {
                if (getPermissionStatus(perm) != PackageManager.PERMISSION_GRANTED
                        || shouldShowRationale(perm)) {
                    lackedPermission.add(perm);
                }
            }
            return lackedPermission;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 when the reflective call fails, which is not PERMISSION_GRANTED, so the
     * permission is treated as missing.
     */
    private int getPermissionStatus(String perm) {
        try {
            Method method = getClass().getMethod("checkSelfPermission", String.class);
            int ret = (Integer) method.invoke(this, perm);
            return ret;
        } catch (Throwable t) {
        }
        return -1;
    }

    /**
     * Returns false on failure, so only the grant status then decides.
     */
    private boolean shouldShowRationale(String perm) {
        try {
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale",
                    String.class);
            boolean ret = (Boolean) method.invoke(this, perm);
            return ret;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * An empty results array counts as all granted, so permissionsGranted stays true and the next
     * resume asks again; an exception part-way also yields true.
     */
    private boolean allGranted(int[] grantResults) {
        try {
            for (int rst : grantResults) {
                if (rst != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                return;
            }

            // Code 0 matches the one passed to requestPermissions; any denial stops further
            // requests from onResume.
            if (requestCode == 0) {
                if (!allGranted(grantResults)) {
                    permissionsGranted = false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
