/*
 * Screen for creating an important part under a project: it loads the part-type list, lets the
 * user pick a type in a wheel picker and an area in SelectRelationActivity, checks that all four
 * fields are filled, then posts a DeviceManageVO to the server. The device object is shared state:
 * the type picker, the relation result and submitPart each write parts of it before the post. The
 * type list must finish loading before the type picker can open, and project must be set before
 * submitting.
 */
package com.calratro.iot.producter.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.task.ResDataPoster;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.DictionaryVo;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.RelationVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.UserVO;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class NewImpPartActivity extends BaseActivity {

    @BindView(R.id.etImpPartName)
    EditText etImpPartName;
    @BindView(R.id.tvImpPartType)
    TextView tvImpPartType;
    @BindView(R.id.etImpPartPosition)
    EditText etImpPartPosition;
    @BindView(R.id.tvRelation)
    TextView tvRelation;

    /**
     * Project the part belongs to, read from the "extra_data" extra; it is the only field kept
     * across an instance-state save, so device and the type list start over after recreation.
     */
    private ProjectVO project;
    /**
     * Part being built up: the picker, the relation result and submitPart fill its fields, and its
     * toString() output becomes the post body.
     */
    private DeviceManageVO device;
    /**
     * Type choices from the dictionary; it is empty until a load answers with HTTP 201, and the
     * picker's row index maps straight into it.
     */
    private List<DictionaryVo> partTypes;
    /**
     * Last chosen row in partTypes, used to preselect the picker; it starts at 0.
     */
    private int selectedTypeIndex;

    private ResDataFetcher dictionaryLoader;
    private ResDataPoster partSaver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_imp_part;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_complete;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null project is skipped, so restore then finds no key and leaves project alone.
        if (project != null) {
            outState.putSerializable("extra_data", project);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_data")) {
            project = (ProjectVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The null checks keep existing objects if initData runs more than once, so an already
        // chosen belongsId or type is not dropped.
        if (device == null) {
            device = new DeviceManageVO();
        }
        if (partTypes == null) {
            partTypes = new ArrayList<>();
        }
        // The load is asynchronous: partTypes stays empty until its callback fires, so tapping the
        // type field before then does nothing.
        loadPartTypes();
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            project = (ProjectVO) intent.getSerializableExtra("extra_data");
        }
    }

    /**
     * Starts the part-type dictionary load. The loader is created once and reused on later calls.
     */
    private void loadPartTypes() {
        if (dictionaryLoader == null) {
            dictionaryLoader = new ResDataFetcher(getActivityContext(), new ResDataCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(ResData result) {
                    // Any code other than 201 keeps the earlier list and shows no message.
                    if (result.getCode() == HttpURLConnection.HTTP_CREATED) {
                        partTypes = fromJsonArray(result.getData(), DictionaryVo.class);
                    }
                }
            });
        }
        String url = "http://iot-server.example/mw/dictionary_datas/importantPartType/data";
        dictionaryLoader.load(url);
    }

    @OnClick({R.id.tvImpPartType, R.id.tvRelation})
    public void onViewClicked(View view) {
        List<String> list = new ArrayList<>();
        switch (view.getId()) {
            case R.id.tvImpPartType:
                hideKeyboard(getWindow().getCurrentFocus());
                // Names are added in partTypes order so the picker's selected row points back to
                // the same entry.
                if (partTypes != null && partTypes.size() > 0) {
                    for (int i = 0; i < partTypes.size(); i++) {
                        list.add(partTypes.get(i).getName());
                    }
                    showOptionPicker(list, 2);
                }
                break;
            case R.id.tvRelation:
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data", project);
                // Request code 0 is matched in onActivityResult; the project goes along under the
                // same extra key.
                navigateForResult(getActivityContext(), SelectRelationActivity.class, bundle, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return leaves the relation and device unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 0:
                if (data == null) return;
                RelationVO relation = (RelationVO) data.getSerializableExtra("extra_data");
                if (relation != null) {
                    tvRelation.setText(relation.getAllName());
                    // Only the id goes into the device; the shown full name is what the blank
                    // check in checkInputs looks at.
                    device.setBelongsId(relation.getId());
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_complete) {
            checkInputs();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkInputs() {
        // Fields are checked top to bottom and only the first blank one is reported, so submitPart
        // runs only when all four have text.
        if (StringUtils.isBlank(etImpPartName.getText().toString())) {
            showToast("请输入重点部位名称");
        } else if (StringUtils.isBlank(tvImpPartType.getText().toString())) {
            showToast("请选择重点部位类型");
        } else if (StringUtils.isBlank(etImpPartPosition.getText().toString())) {
            showToast("请输入所在位置");
        } else if (StringUtils.isBlank(tvRelation.getText().toString())) {
            showToast("请选择区域归属");
        } else {
            submitPart();
        }
    }

    private void submitPart() {
        // Created once; later taps of complete reuse the same poster.
        if (partSaver == null) {
            partSaver = new ResDataPoster(getActivityContext(), new ResDataCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(ResData result) {
                    // On failure the screen stays open with the server message so the user can
                    // correct and resubmit; on 201 it returns RESULT_OK to the caller and closes.
                    if (result.getCode() != HttpURLConnection.HTTP_CREATED) {
                        showToast(result.getMessage());
                    } else {
                        showToast(result.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO user = userManager.getCurrentUser();
        // Charge-person fields are filled only when a user with an org name is present; otherwise
        // they keep their earlier values.
        if (user != null && user.getOrgName() != null) {
            device.setProductName(user.getOrgName());
            device.setChargePersonName(user.getUserName());
            device.setChargePersonTel(user.getPhone());
            device.setChargePersonId("000000000000000000");
        }
        // project is read without a null check, so it must have come from the intent or the saved
        // state.
        device.setProjectId(project.getId());
        device.setOrgId(project.getProjectOrgId());
        device.setDeviceType("5");//新增重点部位时默认为5
        device.setName(etImpPartName.getText().toString());
        device.setPosition(etImpPartPosition.getText().toString());
        device.setFloor("1");//新增重点部位时默认为1
        device.setDutyCode("1");
        String url = "http://iot-server.example/mw/important_parts";
        // The body is whatever DeviceManageVO.toString() produces for the filled device.
        partSaver.post(url, device.toString(), false);
    }

    private void showOptionPicker(final List<String> list, final int type) {
        if (list == null) {
            return;
        }
        OptionsPickerView pvTypeOptions = new OptionsPickerBuilder(getActivityContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (type == 2) {
                    // options1 is the chosen row: with three types and the second row picked,
                    // options1 is 1, so the device gets partTypes[1]'s value, the field shows its
                    // name, and the next opening starts on row 1.
                    device.setImportantPartType(partTypes.get(options1).getValue());
                    tvImpPartType.setText(partTypes.get(options1).getName());
                    selectedTypeIndex = options1;
                }
            }
        }).build();
        // Type 2 is the only kind handled; any other value shows an untitled picker whose choice
        // is ignored.
        if (type == 2) {
            pvTypeOptions.setTitleText("设备类型");
            pvTypeOptions.setSelectOptions(selectedTypeIndex);
        }
        pvTypeOptions.setPicker(list);
        pvTypeOptions.show();
    }

    @Override
    protected void onDestroy() {
        // Pending loads and posts are cancelled before super.onDestroy() so their callbacks stop
        // acting on this screen.
        if (dictionaryLoader != null) {
            dictionaryLoader.cancelAll();
        }
        if (partSaver != null) {
            partSaver.cancelAll();
        }
        super.onDestroy();
    }
}
