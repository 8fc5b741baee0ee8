/*
 * Hub screen for the selected device model's records, where each of five tiles opens a different
 * record screen. A tile only opens after the shared UserManager confirms that a current device is
 * set. Without one, the screen shows a prompt toast and opens the model picker instead, which is
 * also what the menu_select options action does.
 */
package com.calratro.iot.producter.ui.mine;

import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.record.AttentionInfoActivity;
import com.calratro.iot.producter.ui.record.BasicsInfoActivity;
import com.calratro.iot.producter.ui.record.DeviceTypeListActivity;
import com.calratro.iot.producter.ui.record.DocumentActivity;
import com.calratro.iot.producter.ui.record.ExceptionInfoActivity;
import com.calratro.iot.producter.ui.record.QualityInfoActivity;
import com.calratro.iot.producter.util.UserManager;

public class EquipmentCloudFileActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.tvBasicInfo, R.id.tvDocument, R.id.tvWarrantyInfo, R.id.tvAbnormalInfo, R.id.tvAttentionInfo})
    public void onViewClicked(View v) {
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        // The device check runs before the switch, so no tile opens a record screen while no model
        // is chosen; the user lands on DeviceTypeListActivity instead.
        if (userManager.getCurrentDevice() == null) {
            showToast("请先选择型号！");
            navigateTo(getActivityContext(), DeviceTypeListActivity.class, null);
            return;
        }
        // Each of the five ids bound in @OnClick has exactly one case here, so adding a tile needs
        // both an annotation entry and a case.
        switch (v.getId()) {
            case R.id.tvBasicInfo:
                navigateTo(getActivityContext(), BasicsInfoActivity.class, null);
                break;
            case R.id.tvDocument:
                navigateTo(getActivityContext(), DocumentActivity.class, null);
                break;
            case R.id.tvWarrantyInfo:
                navigateTo(getActivityContext(), QualityInfoActivity.class, null);
                break;
            case R.id.tvAbnormalInfo:
                navigateTo(getActivityContext(), ExceptionInfoActivity.class, null);
                break;
            case R.id.tvAttentionInfo:
                navigateTo(getActivityContext(), AttentionInfoActivity.class, null);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select) {
            navigateTo(getActivityContext(), DeviceTypeListActivity.class, null);
            // Returning true marks the select action as handled, so the superclass is not
            // consulted.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_cloud_file_list;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_select;
    }
}
