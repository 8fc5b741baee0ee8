/*
 * Shows one project's details in text views and lets the user open its device management screen or
 * edit the project. The project arrives as a serializable "extra_data" intent extra in initData.
 * It survives recreation through saved instance state and is passed on under the same key to the
 * device and edit screens. When a started screen returns RESULT_OK, loadProject fetches the
 * project by id and redraws the views from the parsed response. The fetcher is created on first
 * use and cancelled in onDestroy, and finish always reports RESULT_OK to the caller.
 */
package com.calratro.iot.producter.ui.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;

import java.util.Locale;

public class ProjectDetailActivity extends BaseActivity {

    @BindView(R.id.tvProjectName)
    TextView tvProjectName;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvLeader)
    TextView tvLeader;
    @BindView(R.id.tvTel)
    TextView tvTel;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvHighVoltageBoard)
    TextView tvHighVoltageBoard;
    @BindView(R.id.tvTransformer)
    TextView tvTransformer;
    @BindView(R.id.tvLowPressureTank)
    TextView tvLowPressureTank;
    @BindView(R.id.tvSwitchBox)
    TextView tvSwitchBox;
    /**
     * Project currently shown; it stays null if no extra was supplied, and it is replaced by the
     * parsed copy after a successful reload.
     */
    private ProjectVO project;
    /**
     * Created on the first reload and reused afterwards, so onDestroy has nothing to cancel if no
     * reload ever ran.
     */
    private ResDataFetcher requester;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_edit;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only when there is a project, which is why onRestoreInstanceState
        // checks containsKey before reading.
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

    @OnClick(R.id.tvDetail)
    public void onViewClicked() {
        Bundle b = new Bundle();
        // Uses the same key this activity reads its own project from, and passes the field as it
        // is.
        b.putSerializable("extra_data", project);
        navigateTo(getActivityContext(), DeviceManageActivity.class, b);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The edit item is shown only when the launching intent's "extra_type" is exactly
        // "project"; otherwise this method shows nothing.
        if (getIntent().hasExtra("extra_type") && "project".equals(getIntent().getStringExtra("extra_type"))) {
            showMenuItem(R.id.action_edit);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            Bundle b = new Bundle();
            b.putSerializable("extra_data", project);
            // onActivityResult does not check this request code; it reacts to any RESULT_OK.
            navigateForResult(getActivityContext(), NewProjectActivity.class, b, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            project = (ProjectVO) intent.getSerializableExtra("extra_data");
        }
        // showProject returns at once for null, so with no extra the views keep whatever the
        // layout gives them.
        showProject(project);
    }

    @SuppressLint("SetTextI18n")
    private void showProject(ProjectVO project) {
        if (project == null) return;
        tvProjectName.setText(project.getName());
        tvArea.setText(project.getAreaName());
        tvAddress.setText(project.getAddress());
        tvLeader.setText(project.getLeader());
        tvTel.setText(project.getLeaderPhone());
        tvType.setText(project.getIndustryCategoryName());
        tvHighVoltageBoard.setText(project.getGgdNum().toString());
        tvTransformer.setText(project.getTransformerNum().toString());
        tvLowPressureTank.setText(project.getHvcNum().toString());
        tvSwitchBox.setText(project.getDistributorBoxNum().toString());
    }

    /**
     * 重新抓取数据。
     */
    private void loadProject() {
        // Builds a single fetcher whose callback reads and writes the project field, so later
        // reloads reuse the same callback.
        if (requester == null) {
            requester = new ResDataFetcher(getActivityContext(), new ResDataCallback() {
                @Override
                public void onStart() {
                    // Redraws the data already held as soon as a load starts, before any response
                    // arrives.
                    showProject(project);
                }

                @Override
                public void onResult(ResData result) {
                    // Only code 201 counts as success; any other code shows the server message as
                    // a toast and leaves both the field and the views unchanged.
                    if (result.getCode() != 201) {
                        showToast(result.getMessage());
                    } else {
                        project = fromJsonObject(result.getData(), ProjectVO.class);
                        showProject(project);
                    }
                }
            });
        }
        // The id fills %1$s, so an id of 42 gives a path ending in "/org_manufacturer_project/42";
        // the fixed locale keeps the formatting independent of device settings.
        String url = String.format(Locale.CHINA, "http://api.example/mw/org_manufacturer_project/%1$s", project.getId());
        requester.load(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers a reload, whichever screen was started for a result.
        if (resultCode == RESULT_OK) {
            // 编辑信息后成功，重载项目信息
            loadProject();
        }
    }

    @Override
    public void finish() {
        // The result is set here so every exit path, including the back button, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (requester != null) {
            // Cancels requests still held by the fetcher before the activity is torn down.
            requester.cancelAll();
        }
        super.onDestroy();
    }


}
