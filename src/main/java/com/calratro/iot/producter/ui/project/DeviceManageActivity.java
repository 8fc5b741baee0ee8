/*
 * Shows a project's devices in four swipeable tabs, with one DeviceFragment per device category.
 * Each fragment receives the project and its own category code as arguments. The project arrives
 * as an intent extra and is saved and restored across state loss. A menu action opens
 * NewDeviceActivity for projects whose state is "0", and any RESULT_OK that comes back is posted
 * on EventBus so listeners can reload.
 */
package com.calratro.iot.producter.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.project.fragment.DeviceFragment;
import com.calratro.iot.producter.util.event.KeyValue;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.enums.DeviceManageType;

import org.greenrobot.eventbus.EventBus;

public class DeviceManageActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SmartTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private ProjectVO project;

    /**
     * May return null when the intent carried no project.
     */
    public ProjectVO getProjectVO() {
        return project;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.project != null) {
            outState.putSerializable("extra_data", this.project);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("extra_data")) {
                this.project = (ProjectVO) savedInstanceState.getSerializable("extra_data");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // The project must be read before the adapter is built, because buildFragmentArgs copies
        // the current field into each tab's arguments; reading it later would give every tab a
        // null project.
        if (intent.hasExtra("extra_data")) {
            this.project = (ProjectVO) intent.getSerializableExtra("extra_data");
        }

        // 1.高压柜
        // 2.变压器
        // 3.低压柜
        // 4.配电箱
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
            getSupportFragmentManager(), FragmentPagerItems.with(this)
            .add("高压柜", DeviceFragment.class, buildFragmentArgs(DeviceManageType.HVC.getTypeInt()))
            .add("变压器", DeviceFragment.class, buildFragmentArgs(DeviceManageType.TRANSFORMER.getTypeInt()))
            .add("低压柜", DeviceFragment.class, buildFragmentArgs(DeviceManageType.GGD.getTypeInt()))
            .add("配电箱", DeviceFragment.class, buildFragmentArgs(DeviceManageType.DISTRIBUTORBOX.getTypeInt()))
            .create());
        viewpager.setAdapter(adapter);
        tabLayout.setViewPager(viewpager);
    }

    /**
     * Every tab gets the same project under extra_data and its own category code under extra_type.
     */
    private Bundle buildFragmentArgs(int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", project);
        bundle.putInt("extra_type", type);
        return bundle;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_new;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new) {
            // State "0" is the only state that allows adding. A null project or any other state
            // shows a toast saying the project has been delivered and no information can be added.
            if (this.project != null && "0".equals(this.project.getState())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data", this.project);
                // The request code 0 is not checked on return; onActivityResult reacts to any
                // request that ends with RESULT_OK.
                navigateForResult(getActivityContext(), NewDeviceActivity.class, bundle, 0);
            } else {
                showToast("该项目已交付，不可添加信息");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {// 信息更新，则通知Fragment重新加载数据
            // Posts a KeyValue keyed "device" on the default EventBus; subscribers that receive it
            // decide what to reload.
            EventBus.getDefault().post(new KeyValue("device"));// 设备
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manage;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }
}
