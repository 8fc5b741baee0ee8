/*
 * Screen for registering a camera onto a device. Fields that arrive filled in the passed
 * AddCameraParams are shown and locked, and the rest are typed or picked. Manufacturer and model
 * choices come from dictionary requests shown in a picker, and choosing a manufacturer stores its
 * id, which the model request sends as a filter. Pressing OK checks the fields in order, copies
 * the form into the params, attaches them to the passed device and posts the device to one of two
 * endpoints chosen by the device type. The params and device are kept across recreation under the
 * same keys the intent uses.
 */
package com.calratro.iot.producter.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.third.util.StringUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.task.ResDataPoster;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.DictionaryVo;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.params.AddCameraParams;

import java.util.ArrayList;
import java.util.List;

public class AddCameraActivity extends BaseActivity {

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvManufacturer)
    TextView tvManufacturer;
    @BindView(R.id.tvModel)
    TextView tvModel;
    @BindView(R.id.etVerCode)
    TextView etVerCode;
    @BindView(R.id.etSerialNumber)
    TextView etSerialNumber;
    @BindView(R.id.etIp)
    EditText etIp;
    @BindView(R.id.etPort)
    EditText etPort;
    @BindView(R.id.etLocation)
    EditText etLocation;
    @BindView(R.id.btnOk)
    Button btnOk;

    /**
     * Picker kinds; they are also passed as the type argument of loadDictionary and compared in
     * showPicker.
     */
    private static final int TYPE_MANUFACTURER = 0;

    private static final int TYPE_MODEL = 1;

    private ResDataFetcher dictionaryLoader;
    private ResDataPoster submitter;
    private AddCameraParams cameraParams;
    /**
     * Id of the chosen manufacturer as text; it stays null until a manufacturer is picked, and
     * until then the model tap only shows a toast.
     */
    private String manufacturerId = null;
    /**
     * Stays 0 when the intent has no type extra, which sends the submission to the important-parts
     * endpoint.
     */
    private int deviceType;
    /**
     * Device the camera is attached to before submission; it arrives through the intent or from
     * restored state.
     */
    private DeviceManageVO device;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the params and device under the same keys that initData reads from the intent.
        if(outState != null) {
            outState.putSerializable("extra_data", cameraParams);
            outState.putSerializable("extra_device", device);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            cameraParams = (AddCameraParams)savedInstanceState.getSerializable("extra_data");
        }
        // The device is read only when its key is present in the bundle.
        if(savedInstanceState != null && savedInstanceState.containsKey("extra_device")) {
            device = (DeviceManageVO)savedInstanceState.getSerializable("extra_device");
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * A prefilled field is shown and disabled, while a blank one stays editable. Without an
     * extra_data extra the params stay null, and submitCamera then sends nothing.
     */
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if(intent.hasExtra("extra_device"))
            device = (DeviceManageVO)intent.getSerializableExtra("extra_device");
        if(intent.hasExtra("extra_type"))
            deviceType = intent.getIntExtra("extra_type",1);
        if(intent.hasExtra("extra_data")) {
            cameraParams = (AddCameraParams) intent.getSerializableExtra("extra_data");
            if (cameraParams != null) {
                // 填充数据
                if (StringUtils.isNotBlank(cameraParams.getTrademark())) {
                    tvManufacturer.setText(cameraParams.getTrademark());
                    tvManufacturer.setEnabled(false);
                } else {
                    tvManufacturer.setEnabled(true);
                    // Type 0 with pick 0 only caches the manufacturer list in the background; the
                    // picker is not opened.
                    loadDictionary("http://server.example/mw/manufacturers", 0, TYPE_MANUFACTURER);
                }
                if (StringUtils.isNotBlank(cameraParams.getModelNum())) {
                    tvModel.setText(cameraParams.getModelNum().trim());
                    tvModel.setEnabled(false);
                } else {
                    tvModel.setEnabled(true);
                }
                if (StringUtils.isNotBlank(cameraParams.getAuthCode())) {
                    etVerCode.setText(cameraParams.getAuthCode());
                    etVerCode.setEnabled(false);
                } else {
                    etVerCode.setEnabled(true);
                }
                if (StringUtils.isNotBlank(cameraParams.getCode())) {
                    etSerialNumber.setText(cameraParams.getCode());
                    etSerialNumber.setEnabled(false);
                } else {
                    etSerialNumber.setEnabled(true);
                }

            }
        }
    }

    @OnClick({R.id.tvManufacturer, R.id.tvModel, R.id.btnOk})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tvManufacturer:    // 厂商
                hideKeyboard(getWindow().getCurrentFocus());
                // 显示供选择的项
                if (manufacturers == null || manufacturers.isEmpty()) {
                    // Passing TYPE_MANUFACTURER + 1 makes pick equal 1, so the fetched list opens
                    // in the picker; when a list is already cached, the picker opens directly.
                    loadDictionary("http://server.example/mw/manufacturers", TYPE_MANUFACTURER, TYPE_MANUFACTURER + 1);
                } else {
                    showPicker(manufacturers, TYPE_MANUFACTURER);
                }
                break;
            case R.id.tvModel:    // 型号
                hideKeyboard(getWindow().getCurrentFocus());
                // Models are fetched again on each tap using the current manufacturer id.
                if (StringUtils.isBlank(manufacturerId)) {
                    showToast("请先选择厂商");
                } else {
                    loadDictionary("http://server.example/mw/part_models", TYPE_MODEL, 1);
                }
                break;
            case R.id.btnOk:
                verify();
                break;
        }
    }

    /**
     * Checks the fields from top to bottom and shows a toast only for the first blank one;
     * submitCamera runs only when none is blank.
     */
    public void verify() {
        if (StringUtils.isBlank(etName.getText().toString())) {
            showToast("摄像头名称不能为空");
        }else if (StringUtils.isBlank(tvManufacturer.getText().toString())) {
            showToast("厂商不能为空");
        }else if (StringUtils.isBlank(tvModel.getText().toString())) {
            showToast("型号不能为空");
        }else if (StringUtils.isBlank(etVerCode.getText().toString())) {
            showToast("验证码不能为空");
        }else if (StringUtils.isBlank(etSerialNumber.getText().toString())) {
            showToast("序列号不能为空");
        }else if (StringUtils.isBlank(etIp.getText().toString())) {
            showToast("IP不能为空");
        }else if (StringUtils.isBlank(etPort.getText().toString())) {
            showToast("端口不能为空");
        }else if (StringUtils.isBlank(etLocation.getText().toString())) {
            showToast("位置不能为空");
        }else
            submitCamera();
    }

    /**
     * The poster is built once and reused. A 201 code means the camera was added, so the message
     * is shown and the screen closes; any other code only shows the server message.
     */
    private void submitCamera() {
        if(submitter == null) {
            submitter = new ResDataPoster(getActivityContext(), new ResDataCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(ResData resData) {
                    // 状态码为201表示新增成功
                    if(resData.getCode() != 201) {
                        showToast(resData.getMessage());
                    } else {
                        showToast(resData.getMessage());
                        finish();
                    }
                }
            });
        }
        if(cameraParams == null)
            return;
        cameraParams.setName(etName.getText().toString().trim());
        // Prefilled values from the intent take priority over the widgets, and only blank ones are
        // taken from the form; name, IP, port and position are taken from the form in every case.
        if (StringUtils.isBlank(cameraParams.getTrademark()))
            cameraParams.setTrademark(tvManufacturer.getText().toString().trim());
        if (StringUtils.isBlank(cameraParams.getModelNum()))
            cameraParams.setModelNum(tvModel.getText().toString().trim());
        if (StringUtils.isBlank(cameraParams.getAuthCode()))
            cameraParams.setAuthCode(etVerCode.getText().toString().trim());
        if (StringUtils.isBlank(cameraParams.getCode()))
            cameraParams.setCode(etSerialNumber.getText().toString().trim());
        cameraParams.setIp(etIp.getText().toString().trim());
        cameraParams.setPort(etPort.getText().toString().trim());
        cameraParams.setPosition(etLocation.getText().toString().trim());
        // The device carries the params, and its string form becomes the request body.
        device.setCameraVO(cameraParams);
        // Type 1 posts to the devices endpoint; any other type, including the default 0, posts to
        // the important-parts endpoint.
        if (1 == deviceType) {

            submitter.post("http://server.example/mw/devices",device.toString(),true);

        }else{

            submitter.post("http://server.example/mw/important_parts",device.toString(),true);
        }
    }

    private List<DictionaryVo> manufacturers = new ArrayList<>();

    private List<DictionaryVo> models        = new ArrayList<>();

    /**
     * Each call creates a new fetcher whose callback keeps this call's type and pick. Only code
     * 201 with a non-empty list counts: the list then replaces the cache for its type, and pick 1
     * also opens the picker. Other codes and empty lists change nothing.
     */
    private void loadDictionary(final String url,final int type,final int pick) {
        // 每次请求新建，回调按本次的 type 和 pick 处理结果
        dictionaryLoader = new ResDataFetcher(getActivityContext(), new ResDataCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(ResData resData) {
                // 状态码为201表示获取成功
                if(resData.getCode() == 201) {
                    List<DictionaryVo> list = fromJsonArray(resData.getData(), DictionaryVo.class);
                    if(list != null && list.size() > 0) {
                        if(pick == 1) {
                            showPicker(list, type);
                        }
                        switch (type) {
                            case TYPE_MANUFACTURER:
                                manufacturers = list;
                                break;
                            case TYPE_MODEL:
                                models = list;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
        String params = null;
        // 请求型号时需要根据厂商ID进行过滤
        if(type == TYPE_MODEL) {
            if(StringUtils.isNotBlank(manufacturerId)) {
                params = "{\"mfId\":"+manufacturerId+"}";
            }
        }
        dictionaryLoader.load(url, params);
    }

    /**
     * The picker opens on the index chosen last time for that type. A selection updates the
     * matching text view and index, and a manufacturer selection also stores its id for later
     * model requests.
     */
    private void showPicker(final List<DictionaryVo> items, final int type) {
        if(items == null)
            return;
        OptionsPickerView<DictionaryVo> pvOptions = new OptionsPickerBuilder(getActivityContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(type==TYPE_MANUFACTURER){
                    tvManufacturer.setText(items.get(options1).getName());
                    manufacturerIndex = options1;
                    manufacturerId = items.get(options1).getId().toString();

                }else if(type==TYPE_MODEL){
                    tvModel.setText(items.get(options1).getName());
                    modelIndex = options1;
                }
            }
        }).build();
        if(type==TYPE_MANUFACTURER){
            pvOptions.setTitleText("厂商");
            pvOptions.setSelectOptions(manufacturerIndex);
        }else if(type==TYPE_MODEL){
            pvOptions.setTitleText("型号");
            pvOptions.setSelectOptions(modelIndex);

        }
        pvOptions.setPicker(items);
        pvOptions.show();
    }

    /**
     * Last picked positions, used to preselect the picker; both start at the first item.
     */
    private int manufacturerIndex = 0;

    private int modelIndex = 0;

    @Override
    public void finish() {
        // Every close reports -1, the value of Activity.RESULT_OK, whichever path led to finish.
        setResult(-1);
        super.finish();
    }
}
