/*
 * Form for creating one device record under a project. The user types a name and a loop count,
 * picks a type from a fixed list and a model from a list loaded at start, and chooses an owning
 * relation on another screen. initData builds an empty DeviceManageVO, fills the types, takes the
 * project from the intent and starts a two-request batch whose first result supplies the models.
 * Picker choices and the returned relation are written straight into the shared device object, so
 * saveDevice only adds the product name, org id, name and loop count. The complete menu action
 * validates the fields and posts the device; a 201 reply closes the screen with RESULT_OK.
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
import com.calratro.iot.producter.task.BatchCallback;
import com.calratro.iot.producter.task.IndexedBatchLoader;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataPoster;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.DeviceVO;
import com.calratro.iot.producter.vo.DictionaryVo;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.RelationVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.UserVO;
import com.calratro.iot.producter.vo.params.PaginationParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目>大部件管理>新建大部件>视窗/设备
 */

public class NewDeviceActivity extends BaseActivity {
	@BindView(R.id.etDeviceName)
	EditText etDeviceName;
	@BindView(R.id.tvDeviceType)
	TextView tvDeviceType;
	@BindView(R.id.tvDeivceModel)
	TextView tvDeivceModel;
	@BindView(R.id.etDeviceNo)
	EditText etDeviceNo;
	@BindView(R.id.tvRelation)
	TextView tvRelation;
	@BindView(R.id.etLoopNum)
	EditText etLoopNum;

	/**
	 * Built on the first save and reused if the user saves again.
	 */
	private ResDataPoster deviceSaver;
	private IndexedBatchLoader templateLoader;
	private TemplateCallback templateCallback;

	/**
	 * Filled in step by step by the pickers and the relation result, then posted as a whole.
	 */
	private DeviceManageVO device;
	/**
	 * Null until the template batch returns 201 for its first request; until then, tapping the
	 * model label does nothing.
	 */
	private List<DeviceVO> deviceModels;
	private List<DictionaryVo> deviceTypes;
	private ProjectVO project;

	/**
	 * Positions last chosen in each picker, used to preselect that row the next time the picker
	 * opens; both start at 0.
	 */
	private int typeIndex, modelIndex;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
		if (device == null) {
			device = new DeviceManageVO();
		}
		if (deviceTypes == null) {
			deviceTypes = new ArrayList<DictionaryVo>();
		}

		initDeviceTypes();
		Intent intent = getIntent();
		if (intent.hasExtra("extra_data")) {
			project = (ProjectVO) intent.getSerializableExtra("extra_data");
		}
		loadTemplates();
	}

	/**
	 * Fills the fixed device-type list. Each call appends again, so it must run only once per list.
	 */
	private void initDeviceTypes() {
		deviceTypes.add(new DictionaryVo(390604L, "高压柜"));
		deviceTypes.add(new DictionaryVo(390502L, "低压柜"));
		deviceTypes.add(new DictionaryVo(390501L, "配电箱"));
		deviceTypes.add(new DictionaryVo(390401L, "变压器"));
	}

	@OnClick({R.id.tvDeivceModel, R.id.tvDeviceType, R.id.tvRelation})
	public void onViewClicked(View view) {
		List<String> data = new ArrayList<>();
		switch (view.getId()) {
			case R.id.tvRelation:
				Bundle bundle = new Bundle();
				// The relation screen gets the project; its result comes back with request code 0.
				bundle.putSerializable("extra_data", project);
				navigateForResult(getActivityContext(), SelectRelationActivity.class, bundle, 0);
				break;
			case R.id.tvDeviceType: // 设备类型
				// Hides the keyboard first so it does not cover the picker.
				hideKeyboard(getWindow().getCurrentFocus());
				if (deviceTypes != null && deviceTypes.size() > 0) {
					for (int i = 0; i < deviceTypes.size(); i++) {
						data.add(deviceTypes.get(i).getName());
					}
					// The type picker is tagged 2 and the model picker 1; showPicker uses the same
					// numbers to choose its branch.
					showPicker(data, 2);
				}
				break;
			case R.id.tvDeivceModel: // 设备型号
				hideKeyboard(getWindow().getCurrentFocus());
				if (deviceModels != null && deviceModels.size() > 0) {
					for (int i = 0; i < deviceModels.size(); i++) {
						data.add(deviceModels.get(i).getName());
					}
					showPicker(data, 1);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0: // 大部件关系
					// The label shows the relation's full name and its id becomes the device's
					// belongsId; validateInput later checks only that this label is not blank.
					if (data == null) return;
					RelationVO relationVO = (RelationVO) data.getSerializableExtra("extra_data");
					if (relationVO != null) {
						tvRelation.setText(relationVO.getAllName());
						device.setBelongsId(relationVO.getId());
					}
					break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_complete) {
			validateInput();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void validateInput() {
		// Checks stop at the first blank field and show that field's prompt. Type, model and
		// relation are checked by their label text, which only a picker choice or a relation
		// result fills in.
		if (StringUtils.isBlank(etDeviceName.getText().toString())) {
			showToast("请输入设备名称");
			return;
		}
		if (StringUtils.isBlank(tvDeviceType.getText().toString())) {
			showToast("请选择设备类型");
			return;
		}
		if (StringUtils.isBlank(tvDeivceModel.getText().toString())) {
			showToast("请选择设备型号");
			return;
		}
		if (StringUtils.isBlank(tvRelation.getText().toString())) {
			showToast("请选择归属关系");
			return;
		}
		if (StringUtils.isBlank(etLoopNum.getText().toString())) {
			showToast("请输入回路数量");
			return;
		}
		saveDevice();
	}

	private void saveDevice() {
		if (deviceSaver == null) {
			// Either way the server's message is shown; only a 201 sets RESULT_OK and closes the
			// screen.
			deviceSaver = new ResDataPoster(getActivityContext(), new ResDataCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public void onResult(ResData result) {
					if (result.getCode() != 201) {
						showToast(result.getMessage());
						return;
					}
					showToast(result.getMessage());
					setResult(RESULT_OK);
					finish();
				}
			});
		}
		// The product name comes from the current user's org name and is left unset when there is
		// no user or no org name.
		UserVO userVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
		if (userVO != null) {
			if (userVO.getOrgName() != null) {
				device.setProductName(userVO.getOrgName());
			}
		}

		// The project must be non-null by now.
		device.setOrgId(project.getProjectOrgId());
		device.setName(etDeviceName.getText().toString());
		// Blank input has already been rejected earlier; out-of-range input gets the same prompt.
		try {
			// For example, "12" becomes 12, while "12a" falls into the catch and nothing is
			// posted.
			device.setCircuitNum(StringUtils.isBlank(etLoopNum.getText().toString()) ? 0L : Long.valueOf(etLoopNum.getText().toString()));
		} catch (NumberFormatException e) {
			showToast("请输入回路数量");
			return;
		}
		deviceSaver.post("http://api.example/mw/devices", device.toString(), false);
	}

	private void loadTemplates() {
		if (templateCallback == null) {
			templateCallback = new TemplateCallback();
		} else {
			// A call made while the batch is still running is ignored.
			if (templateLoader != null && !templateLoader.isIdle()) {
				return;
			}
		}
		if (templateLoader == null) {
			templateLoader = new IndexedBatchLoader(getActivityContext(), templateCallback);
		}
		// Order matters: onComplete reads results[0] as models and results[1] as relations, and
		// the params array lines up with these URLs by index, with an empty string for the second
		// request.
		String urls[] = new String[]{
				"http://api.example/mw/model_templates",
				"http://api.example/mw/device_belongs"};
		String params[] = new String[]{new PaginationParams(1, 100000).toString(), ""};
		templateLoader.load(urls, params);

	}

	/**
	 * The picker lists names in the same order as the source list, so options1 indexes straight
	 * back into deviceModels or deviceTypes. For example, choosing the second type sets device
	 * type sid 390502 and typeIndex 1.
	 */
	private void showPicker(final List<String> data, final int pickerType) {
		if (data == null) return;
		OptionsPickerView picker = new OptionsPickerBuilder(getActivityContext(), new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				if (pickerType == 1) {
					device.setModel(deviceModels.get(options1).getName());
					tvDeivceModel.setText(deviceModels.get(options1).getName());
					modelIndex = options1;
				} else if (pickerType == 2) {
					device.setDeviceTypeSid(deviceTypes.get(options1).getId());
					tvDeviceType.setText(deviceTypes.get(options1).getName());
					typeIndex = options1;
				}
			}
		}).build();
		if (pickerType == 1) {
			picker.setTitleText("设备型号");
			picker.setSelectOptions(modelIndex);
		} else if (pickerType == 2) {
			picker.setTitleText("设备类型");
			picker.setSelectOptions(typeIndex);
		}
		picker.setPicker(data);
		picker.show();
	}

	@Override
	protected void onDestroy() {
		if (templateLoader != null) {
			templateLoader.cancelAll();
		}
		if (deviceSaver != null) {
			deviceSaver.cancelAll();
		}
		super.onDestroy();
	}

	/**
	 * Only onComplete does anything, and it reads the results by their request index.
	 */
	class TemplateCallback implements BatchCallback {
		@Override
		public void onStart() {

		}

		@Override
		public void onItem(ResData result) {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onComplete(ResData[] results) {
			// The model list is replaced only on 201; otherwise the previous list, which may be
			// null, is kept.
			if (results[0].getCode() == 201) {
				deviceModels = fromJsonArray(results[0].getData(), DeviceVO.class);
			}
			if (results[1].getCode() == 201) {
				// 归属关系结果暂未使用
			}
		}

		@Override
		public void onFinish() {

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_device;
	}

	@Override
	protected boolean showBackButton() {
		return true;
	}

	@Override
	protected int getMenuResId() {
		return R.menu.menu_complete;
	}
}
