/*
 * Drives a form for creating or editing one project: a ProjectVO passed in the launching intent
 * under "extra_data" switches it to edit mode, and fillForm copies that project into the fields
 * and into projectForm. initData also starts two background loads, for the area dictionary and the
 * industry categories. Taps on the area and category fields open pickers, and they load first if
 * the lists are still empty. The picker choices and the map result write IDs and position straight
 * into projectForm, while the typed text is copied in only when the complete action submits. A 201
 * reply from the save closes the screen with RESULT_OK, and onDestroy cancels any pending loads
 * and the save.
 */
package com.calratro.iot.producter.ui.project;

import android.annotation.SuppressLint;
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
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.task.IndexedBatchLoader;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataPoster;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.comm.SelectMapAreaActivity;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DictionaryLevelVo;
import com.calratro.iot.producter.vo.DictionaryVo;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.UserVO;
import com.calratro.iot.producter.vo.params.PaginationParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建项目
 */
public class NewProjectActivity extends BaseActivity {

  /**
   * 当前编辑项目
   */
  private ProjectVO editingProject;
  /**
   * 表单提交实体
   */
  private ProjectVO projectForm;

  /**
   * These view fields are assigned by NewProjectActivity_ViewBinding from the matching layout IDs
   * and set back to null by its unbind.
   */
  @BindView(R.id.etProjectName)
  EditText etProjectName;
  @BindView(R.id.tvArea)
  TextView tvArea;
  @BindView(R.id.tvAddress)
  TextView tvAddress;
  @BindView(R.id.etLeader)
  EditText etLeader;
  @BindView(R.id.etTel)
  EditText etTel;
  @BindView(R.id.etHighVoltageBoard)
  EditText etHighVoltageBoard;
  @BindView(R.id.tvDepType)
  TextView tvDepType;
  @BindView(R.id.etTransformer)
  EditText etTransformer;
  @BindView(R.id.etLowPressureTank)
  EditText etLowPressureTank;
  @BindView(R.id.etSwitchBox)
  EditText etSwitchBox;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_new_project;
  }

  @Override
  protected boolean showBackButton() {
    return true;
  }

  @Override
  protected int getMenuResId() {
    return R.menu.menu_complete;
  }

  /**
   * Only the edited project is kept, under the same key the launching intent uses, so a new
   * project stores nothing here.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if(editingProject != null) {
      outState.putSerializable("extra_data", editingProject);
    }
  }

  @Override
  protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The key is read only when present, so after recreation editingProject stays null for a new
    // project and the screen keeps create mode.
    if(savedInstanceState != null && savedInstanceState.containsKey("extra_data")) {
      editingProject = (ProjectVO)savedInstanceState.getSerializable("extra_data");
    }
  }

  @Override
  protected void initData() {
    super.initData();
    // fillForm writes hidden values into projectForm, so the form object must exist before the
    // intent is read.
    if(projectForm == null) {
      projectForm = new ProjectVO();
    }
    Intent intent = getIntent();
    if(intent.hasExtra("extra_data")) {
      editingProject = (ProjectVO)intent.getSerializableExtra("extra_data");
      // 先填充表单
      fillForm(editingProject);
    }
    // The phone field can take focus only when creating; in edit mode the loaded number stays as
    // filled.
    if(editingProject == null) {
      setToolbarTitle("新建项目");
      etTel.setFocusable(true);
    } else {
      setToolbarTitle("编辑项目");
      etTel.setFocusable(false);
    }

    // 加载数据
    loadAreas(0);
    // Both loads run with action 0, so they only prefetch the lists and no picker opens on start.
    loadIndustryCategories(0);
  }

  /**
   * 数量字段为空时显示空文本
   */
  private static String toText(Object value) {
    // For example, a count of 5 becomes "5" and a missing count becomes an empty field rather than
    // the text "null".
    return value == null ? "" : value.toString();
  }

  @SuppressLint("SetTextI18n")
  private void fillForm(ProjectVO project) {
    // Each setSelection uses the length of the text just set, which places the cursor after it.
    if(project == null) return;
    etProjectName.setText(project.getName());
    etProjectName.setSelection(getLength(project.getName()));
    tvArea.setText(project.getAreaName());
    tvAddress.setText(project.getAddress());
    etLeader.setText(project.getLeader());
    etLeader.setSelection(getLength(project.getLeader()));
    etTel.setText(project.getLeaderPhone());
    etTel.setSelection(getLength(project.getLeaderPhone()));
    tvDepType.setText(project.getIndustryCategoryName());
    etHighVoltageBoard.setText(toText(project.getGgdNum()));
    etHighVoltageBoard.setSelection(getLength(toText(project.getGgdNum())));
    etTransformer.setText(toText(project.getTransformerNum()));
    etTransformer.setSelection(getLength(toText(project.getTransformerNum())));
    etLowPressureTank.setText(toText(project.getHvcNum()));
    etLowPressureTank.setSelection(getLength(toText(project.getHvcNum())));
    etSwitchBox.setText(toText(project.getDistributorBoxNum()));
    etSwitchBox.setSelection(getLength(toText(project.getDistributorBoxNum())));
    // Values with no visible field are copied into projectForm so an edit sends them back
    // unchanged; the visible fields are read again at submit.
    projectForm.setPosition(project.getPosition());
    projectForm.setCreateUserId(project.getCreateUserId());
    projectForm.setAreaId(project.getAreaId());
    projectForm.setId(project.getId());
    projectForm.setIndustryCategory(project.getIndustryCategory());
    projectForm.setAreaId(project.getAreaId());
    projectForm.setCreateTime(project.getCreateTime());
    projectForm.setProjectId(project.getProjectId());
    projectForm.setState(project.getState());
    projectForm.setProjectOrgId(project.getProjectOrgId());
    projectForm.setOrgId(project.getOrgId());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the complete item is consumed here; every other item goes to the superclass.
    switch (item.getItemId()) {
      case R.id.action_complete:
        checkAndSubmit();
        return true;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }



  @OnClick({ R.id.tvArea, R.id.tvAddress, R.id.tvDepType })
  public void onViewClicked(View view) {
    // 隐藏键盘
    hideKeyboard(getWindow().getCurrentFocus());
    switch (view.getId()) {
      case R.id.tvArea:
        // An empty area list means the prefetch has not filled it yet, so a load with action 1 is
        // requested; otherwise the cached lists are shown.
        if(areaLevel1.size() == 0) {
          loadAreas(1);
        } else {
          showAreaPicker(areaLevel1, areaLevel2, areaLevel3);
        }
        break;
      case R.id.tvAddress:
        // 进入地图控件选择地址
        navigateForResult(getActivityContext(), SelectMapAreaActivity.class, null, 0);
        break;
      case R.id.tvDepType:
        // A null list, or one with no entries, triggers a load with action 1, which shows the
        // picker after a 201 reply.
        if(industryCategories == null || industryCategories.size() <= 0) {
          loadIndustryCategories(1);
        } else {
          showIndustryPicker(industryCategories);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A screen closed with no result intent is ignored before the request code is checked.
    if(data == null) {
      return;
    }
    switch (requestCode) {
      case 0:
        if(resultCode == RESULT_OK) {
          // The map screen returns the address text under "extra_data" and the position text under
          // "extra_position"; the position is stored as given.
          String address = data.getStringExtra("extra_data");
          String positionStr = data.getStringExtra("extra_position");
          positionStr.split(",");
          tvAddress.setText(address);
          projectForm.setPosition(positionStr);
        }
        break;
      default:
        break;
    }
  }
  private void checkAndSubmit() {
    // The checks run in field order and stop at the first failure with its prompt. The four counts
    // are not checked here; submitProject checks them.
    if(StringUtils.isBlank(etProjectName.getText().toString())) {
      showToast("请输入项目名称");
      return;
    }
    if(StringUtils.isBlank(tvArea.getText().toString())) {
      showToast("请选择所属区域");
      return;
    }
    if(StringUtils.isBlank(tvAddress.getText().toString())) {
      showToast("请输入项目地址");
      return;
    }
    if(StringUtils.isBlank(etLeader.getText().toString())) {
      showToast("请输入负责人");
      return;
    }
    if(StringUtils.isBlank(etTel.getText().toString())) {
      showToast("请输入联系方式");
      return;
    }
    if(!isValidPhone(etTel.getText().toString())) {
      showToast("请输入正确的联系方式");
      return;
    }
    if(StringUtils.isBlank(tvDepType.getText().toString())) {
      showToast("请选择单位类型");
      return;
    }
    submitProject();
  }

  private boolean isValidPhone(String phoneNumber) {
    // The number must have 11 digits, start with 1, and have 3 to 9 as its second digit. For
    // example "13812345678" passes, "12812345678" fails on its second digit, and "1381234567"
    // fails with only 10 digits.
    String regex = "^(1[3-9])\\d{9}$";
    return phoneNumber.matches(regex);
  }

  /**
   * The poster and its callback are built on the first submit and reused after that, and onDestroy
   * cancels it.
   */
  private ResDataPoster saveRequest;
  private void submitProject() {
    if(saveRequest == null) {
      saveRequest = new ResDataPoster(getActivityContext(), new ResDataCallback() {
        @Override
        public void onStart() {
        }
        @Override
        public void onResult(ResData data) {
          // Only code 201 counts as success. Any other code shows the server message and leaves
          // the form open so it can be sent again.
          if(data.getCode() != 201) {
            showToast(data.getMessage());
          } else {
            // 操作成功
            showToast(data.getMessage());
            setResult(RESULT_OK);
            finish();
          }
        }
      });
    }

    // The typed text is copied into projectForm only now, on top of whatever fillForm and the
    // pickers set earlier.
    projectForm.setName(etProjectName.getText().toString());
    projectForm.setAddress(tvAddress.getText().toString());
    projectForm.setLeader(etLeader.getText().toString());
    projectForm.setLeaderPhone(etTel.getText().toString());
    // A blank count box sends null. Text that Long.valueOf cannot parse, such as a count too long
    // for a long, is refused with a prompt and nothing is sent.
    try {
      // For example "12" becomes 12 and "1.5" is refused. Counts set before a refused one stay in
      // projectForm until the next submit sets them again.
      projectForm.setGgdNum(StringUtils.isBlank(etHighVoltageBoard.getText().toString()) ? null : Long.valueOf(etHighVoltageBoard.getText().toString()));
      projectForm.setHvcNum(StringUtils.isBlank(etLowPressureTank.getText().toString()) ? null : Long.valueOf(etLowPressureTank.getText().toString()));
      projectForm.setTransformerNum(StringUtils.isBlank(etTransformer.getText().toString()) ? null : Long.valueOf(etTransformer.getText().toString()));
      projectForm.setDistributorBoxNum(StringUtils.isBlank(etSwitchBox.getText().toString()) ? null : Long.valueOf(etSwitchBox.getText().toString()));
    } catch (NumberFormatException e) {
      showToast("请输入正确的数量");
      return;
    }
    // For a new project the org and creator come from the current user, each only when it is
    // present, and the state starts at "0". An edit keeps the values fillForm copied.
    if(editingProject == null) {
      // 获取用户信息
      UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
      if(user != null && user.getOrgId() != null) {
        projectForm.setOrgId(user.getOrgId());
        projectForm.setProjectOrgId(user.getOrgId());
      }
      if(user != null && user.getId() != null) {
        projectForm.setCreateUserId(user.getId());
      }
      projectForm.setState("0");
      // Create and edit post to the same address; only the last argument differs.
      saveRequest.post("http://mw.iot.example/mw/org_manufacturer_project", projectForm.toString(), false);
    } else {
      saveRequest.post("http://mw.iot.example/mw/org_manufacturer_project", projectForm.toString(), true);
    }
  }

  /**
   * Holds the last picked province, city and district positions so the picker reopens there; it
   * starts at the first entry of each.
   */
  private int[] selectedAreaIndex = { 0, 0, 0 };
  /**
   * fetchAreas assigns this last. Because it is volatile, a reader that sees the new first level
   * also sees the two lists assigned before it.
   */
  private volatile List<DictionaryLevelVo> areaLevel1 = new ArrayList<>();
  private List<List<DictionaryLevelVo>> areaLevel2 = new ArrayList<>();
  private List<List<List<DictionaryLevelVo>>> areaLevel3 = new ArrayList<>();

  /**
   * The three lists run in parallel: level2.get(i) holds the cities of province i, and
   * level3.get(i).get(j) holds the districts of city j in that province.
   */
  private void showAreaPicker(final List<DictionaryLevelVo> level1, final List<List<DictionaryLevelVo>> level2, final List<List<List<DictionaryLevelVo>>> level3) {
    OptionsPickerView areaPicker = new OptionsPickerBuilder(getActivityContext(), new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int option2, int options3, View v) {
        String province = level1.get(options1).getName();
        String city = level2.get(options1).get(option2).getName();
        String area = level3.get(options1).get(option2).get(options3).getName();
        // Only the third-level entry's id is stored; the first two levels supply display text.
        projectForm.setAreaId(level3.get(options1).get(option2).get(options3).getId());
        // When the province name contains one of these three names, only that name is shown.
        // Otherwise the text is the three names joined by spaces.
        if (province.contains("台湾") || province.contains("香港") || province.contains("澳门")) {
          tvArea.setText(province);
        } else {
          tvArea.setText(String.format("%s %s %s", province, city, area));
        }
        selectedAreaIndex[0] = options1;
        selectedAreaIndex[1] = option2;
        selectedAreaIndex[2] = options3;
      }
    }).build();
    areaPicker.setPicker(level1, level2, level3);
    areaPicker.setTitleText("所属区域");
    // Reopens at the last confirmed choice, so repeated picks start where the user left off.
    areaPicker.setSelectOptions(selectedAreaIndex[0], selectedAreaIndex[1], selectedAreaIndex[2]);
    areaPicker.show();
  }

  /**
   * The runner and its callback are built on the first call, and each later call reuses them.
   */
  GenericTaskRunner loadTask;
  /**
   * 加载区域数据字典
   * @param action 后续动作，0-表示无动作，1-表示后续显示选择器
   */
  private void loadAreas(final int action) {
    if(loadTask == null) {
      loadTask = new GenericTaskRunner<>(new GenericCallback() {
        @Override
        public Object produce() {
          return fetchAreas();
        }
        @Override
        public void consume(Object result) {
          onAreasLoaded((ResData) result);
        }

        public ResData fetchAreas() {
          PaginationParams params = new PaginationParams(1, 50000);
          ResData data = HttpHelper.getSigned(getActivityContext(), "http://mw.iot.example/mw/areas", params.toString());
          if (data.getCode() == 201) {
            List<DictionaryLevelVo> areas = fromJsonArray(data.getData(), DictionaryLevelVo.class);
            if (areas != null && areas.size() > 0) {
              // The lists are replaced only when the response has code 201 and at least one area.
              // An empty or failed load keeps the previous lists. They are built here and handed
              // over whole, first level last, as a tap on the area field reads them meanwhile.
              List<DictionaryLevelVo> areaLevel1 = new ArrayList<>();
              List<List<DictionaryLevelVo>> areaLevel2 = new ArrayList<>();
              List<List<List<DictionaryLevelVo>>> areaLevel3 = new ArrayList<>();
              for (DictionaryLevelVo area : areas) {
                // The first level is every entry whose level is "1", kept in response order.
                if (area.getLevel().equals("1")) {
                  areaLevel1.add(area);
                }
              }
              // For each first-level entry, every entry is scanned, and those with level "2" whose
              // parentId equals its id as text are kept. An entry whose id is one of the three
              // listed values is also added under the first-level entry with that same id, so such
              // an entry appears as its own child.
              for (int i = 0; i < areaLevel1.size(); i++) {
                List<DictionaryLevelVo> dic2 = new ArrayList<>();
                for (int j = 0; j < areas.size(); j++) {
                  if ("2".equals(areas.get(j).getLevel()) && areas.get(j).getParentId().equals(areaLevel1.get(i).getId().toString())) {
                    dic2.add(areas.get(j));
                  } else if ("3522".equals(areas.get(j).getId().toString()) && "3522".equals(areaLevel1.get(i).getId().toString())) {
                    dic2.add(areas.get(j));
                  } else if ("3523".equals(areas.get(j).getId().toString()) && "3523".equals(areaLevel1.get(i).getId().toString())) {
                    dic2.add(areas.get(j));
                  } else if ("3524".equals(areas.get(j).getId().toString()) && "3524".equals(areaLevel1.get(i).getId().toString())) {
                    dic2.add(areas.get(j));
                  }
                }
                areaLevel2.add(dic2);
              }
              // The third level is built the same way under each second-level entry, so the
              // indices line up with the picker. For example, a province at index 0 with 2 cities
              // gives areaLevel2.get(0) of size 2 and areaLevel3.get(0) holding 2 lists.
              for (int i = 0; i < areaLevel1.size(); i++) {
                List<List<DictionaryLevelVo>> dic3 = new ArrayList<>();
                for (int j = 0; j < areaLevel2.get(i).size(); j++) {
                  List<DictionaryLevelVo> adic3 = new ArrayList<>();
                  for (int k = 0; k < areas.size(); k++) {
                    if ("3".equals(areas.get(k).getLevel()) && areas.get(k).getParentId().equals(areaLevel2.get(i).get(j).getId().toString())) {
                      adic3.add(areas.get(k));
                    } else if ("3522".equals(areas.get(k).getId().toString()) && "3522".equals(areaLevel2.get(i).get(j).getId().toString())) {
                      adic3.add(areas.get(k));
                    } else if ("3523".equals(areas.get(k).getId().toString()) && "3523".equals(areaLevel2.get(i).get(j).getId().toString())) {
                      adic3.add(areas.get(k));
                    } else if ("3524".equals(areas.get(k).getId().toString()) && "3524".equals(areaLevel2.get(i).get(j).getId().toString())) {
                      adic3.add(areas.get(k));
                    }
                  }
                  dic3.add(adic3);
                }
                areaLevel3.add(dic3);
              }
              NewProjectActivity.this.areaLevel3 = areaLevel3;
              NewProjectActivity.this.areaLevel2 = areaLevel2;
              NewProjectActivity.this.areaLevel1 = areaLevel1;
            }
          }
          // The response is returned whatever its code, so onAreasLoaded also runs after a failed
          // load and, with action 1, shows the lists already held.
          return data;
        }

        public void onAreasLoaded(ResData data) {
          // 显示选择器
          if(action == 1) {
            // This reads the fields, not the local lists in fetchAreas, so it shows whichever
            // lists were last handed over.
            showAreaPicker(areaLevel1, areaLevel2, areaLevel3);
          }
        }

        @Override
        public void done() {
        }
      });
    }
    loadTask.load();
  }

  /**
   * The callback and loader are kept across calls so a later call can see whether a load is still
   * running.
   */
  private IndustryLoadCallback industryCallback;
  private IndexedBatchLoader industryLoader;
  /**
   * 加载行业分类数据字典
   * @param action 后续动作，0-表示无动作，1-表示后续显示选择器
   */
  private void loadIndustryCategories(int action) {
    if(industryCallback == null) {
      industryCallback = new IndustryLoadCallback();
    } else {
      // A later call made while the loader is busy returns without loading and without changing
      // the pending action.
      if(industryLoader != null && !industryLoader.isIdle()) {
        return;
      }
    }
    // The action is set before loading so onComplete reads the value for this call.
    industryCallback.setAction(action);
    if(industryLoader == null) {
      industryLoader = new IndexedBatchLoader(getActivityContext(), industryCallback);
    }
    // URLs and request data are paired by index; with a single entry, onComplete finds the only
    // result at index 0.
    String[] urls = new String[] {
        "http://mw.iot.example/mw/dictionary_datas/industryCategory/data"
    };
    String[] data = new String[] { "" };
    industryLoader.load(urls, data);
  }

  /**
   * This is an inner class so it can replace the activity's category list and open its picker.
   */
  class IndustryLoadCallback implements BatchCallback {

    /** 加载数据后的动作 */
    int action;

    /**
     * 设置后续动作
     * @param action    后续动作，0-表示无动作，1-表示后续显示选择器
     */
    public void setAction(int action) {
      this.action = action;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onItem(ResData data) {
    }

    @Override
    public void onComplete(ResData[] data) {
      // The list is replaced only on code 201. If parsing yields null, showIndustryPicker does
      // nothing, and the null check in onViewClicked loads again on the next tap.
      if (data[0].getCode() == 201) {
        industryCategories = fromJsonArray(data[0].getData(), DictionaryVo.class);
        if(action == 1) {
          showIndustryPicker(industryCategories);
        }
      }
    }

    @Override
    public void onFinish() {
    }
  }
  /**
   * Holds the last picked category position; the picker reopens there and starts at the first
   * entry.
   */
  private int industryIndex = 0;
  List<DictionaryVo> industryCategories = new ArrayList<>();
  private void showIndustryPicker(final List<DictionaryVo> industries) {
    if (industries == null) {
      return;
    }
    OptionsPickerView industryPicker = new OptionsPickerBuilder(getActivityContext(), new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // The field shows the entry's name, but the form stores that same entry's value.
        tvDepType.setText(industries.get(options1).getName());
        industryIndex = options1;
        projectForm.setIndustryCategory(industries.get(options1).getValue());
      }
    }).build();
    industryPicker.setPicker(industries);
    industryPicker.setTitleText("单位类型");
    industryPicker.setSelectOptions(industryIndex);
    industryPicker.show();
  }

  @Override
  protected void onDestroy() {
    // Any pending area load, category load or save is cancelled before the activity is torn down.
    if(loadTask != null) {
      loadTask.cancelAll();
    }
    if(industryLoader != null) {
      industryLoader.cancelAll();
    }
    if(saveRequest != null) {
      saveRequest.cancelAll();
    }
    super.onDestroy();
  }
}
