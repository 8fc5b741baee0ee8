/*
 * Grid version of the device-record hub: five icon tiles are built in code, and a tap is
 * dispatched on the tile's title. As on the other hub screen, a tap first checks UserManager for a
 * current device and sends the user to the model picker when none is set. The swipe layout is
 * wired for refresh but disabled, so the tiles are built once in initData, and onRefresh would
 * rebuild the same list.
 */
package com.calratro.iot.producter.ui.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.record.AttentionInfoActivity;
import com.calratro.iot.producter.ui.record.BasicsInfoActivity;
import com.calratro.iot.producter.ui.record.DeviceTypeListActivity;
import com.calratro.iot.producter.ui.record.DocumentActivity;
import com.calratro.iot.producter.ui.record.ExceptionInfoActivity;
import com.calratro.iot.producter.ui.record.QualityInfoActivity;
import com.calratro.iot.producter.ui.record.adapter.DeviceArchivesAdapter;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.vo.IconTitleVo;
import com.calratro.iot.widget.ImprovedSwipeLayout;

public class EquipmentCloudFileActivityV1 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;
    @BindView(R.id.gridView)
    GridView gridView;

    private DeviceArchivesAdapter iconAdapter;

    @Override
    protected void initView() {
        super.initView();

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // Disabling the layout turns off the pull gesture, so onRefresh runs only if something
        // else triggers it.
        swipeLayout.setEnabled(false);
        iconAdapter = new DeviceArchivesAdapter(getActivityContext());
        gridView.setAdapter(iconAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        initIcons();
    }

    @OnItemClick(R.id.gridView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IconTitleVo item = (IconTitleVo) parent.getItemAtPosition(position);
        // Dispatch uses the title string, not the position, so each title here must match the one
        // given to the tile in initIcons. A title that matches none makes the tap do nothing.
        String itemTitle = item.getTitle();
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        if (userManager.getCurrentDevice() == null) {
            showToast("请先选择型号！");
            navigateTo(getActivityContext(), DeviceTypeListActivity.class, null);
            return;
        }
        // getString reads the same resources that initIcons used, so the comparison holds in any
        // locale.
        if (itemTitle.equals(getString(R.string.record_item_title_basics_info))) {
            navigateTo(getActivityContext(), BasicsInfoActivity.class, null);
        } else if (itemTitle.equals(getString(R.string.record_item_title_abnormal_info))) {
            navigateTo(getActivityContext(), ExceptionInfoActivity.class, null);
        } else if (itemTitle.equals(getString(R.string.record_item_title_warranty_info))) {
            navigateTo(getActivityContext(), QualityInfoActivity.class, null);
        } else if (itemTitle.equals(getString(R.string.record_item_title_attention_info))) { /*产品注意*/
            navigateTo(getActivityContext(), AttentionInfoActivity.class, null);
        } else if (itemTitle.equals(getString(R.string.record_item_title_document))) {
            navigateTo(getActivityContext(), DocumentActivity.class, null);
        }
    }

    @Override
    public void onRefresh() {
        initIcons();
    }

    private void initIcons() {
        //生成功能图标列表
        iconAdapter.clearDatasNotNotify();
        // The two colour strings swap places from tile to tile, which alternates orange and white
        // across the grid; how they are applied is up to DeviceArchivesAdapter.
        iconAdapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_basic_info, getString(R.string.record_item_title_basics_info), "#ff770d", "#FFFFFF"));
        iconAdapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_device_doc_orange, getString(R.string.record_item_title_document), "#FFFFFF", "#ff770d"));
        iconAdapter.appendData(new IconTitleVo(R.drawable.ic_alarm_archives_upkeep_record, getString(R.string.record_item_title_warranty_info), "#ff770d", "#FFFFFF"));
        iconAdapter.appendData(new IconTitleVo(R.drawable.yc, getString(R.string.record_item_title_abnormal_info), "#FFFFFF", "#ff770d"));
        iconAdapter.appendData(new IconTitleVo(R.drawable.zy, getString(R.string.record_item_title_attention_info), "#ff770d", "#FFFFFF"));

        // This stops the refresh spinner, which matters only when the method runs from onRefresh.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The select menu item always opens the model picker, whether or not a device is already
        // set.
        if (item.getItemId() == R.id.action_select) {
            navigateTo(getActivityContext(), DeviceTypeListActivity.class, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_cloud_file;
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
