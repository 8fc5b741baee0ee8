/*
 * Shows a fixed grid of five record categories and opens the matching screen when one is tapped,
 * but only once UserManager has a current device. The grid is built locally in loadItems with no
 * network call: initData sets up the adapter and a swipe layout that cannot be pulled, and
 * initListeners fills the grid. Clicks are matched by comparing an item's title with string
 * resources, so the titles set in loadItems must match those checked in onItemClick.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseFragment;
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

@Deprecated
public class RecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;

    private DeviceArchivesAdapter iconAdapter;

    /**
     * The bundle is stored as the fragment's arguments, where onCreate reads it.
     */
    public static RecordFragment newInstance(Bundle bundle) {
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    public void initData() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // Pulling is disabled, so the user cannot start a refresh; the grid is filled once, from
        // initListeners.
        swipeLayout.setEnabled(false);
        iconAdapter = new DeviceArchivesAdapter(getActivity());
        gridView.setAdapter(iconAdapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        loadItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
        }
    }

    /**
     * Without a current device, the click shows a toast and opens the model picker instead of the
     * chosen screen.
     */
    @OnItemClick(R.id.gridView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String title = ((IconTitleVo) parent.getItemAtPosition(position)).getTitle();

        // getString needs the fragment to be attached, so clicks that arrive after it is detached
        // are ignored.
        if (title == null || !isAdded()) return;

        UserManager manager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        if (manager.getCurrentDevice() == null) {
            showToast("请先选择型号！");
            navigateTo(getContext(), DeviceTypeListActivity.class, null);
            return;
        }

        // A title that matches none of these resources does nothing.
        if (title.equals(getString(R.string.record_item_title_basics_info))) { // 基础信息
            navigateTo(getContext(), BasicsInfoActivity.class, null);
        } else if (title.equals(getString(R.string.record_item_title_abnormal_info))) {// 异常信息
            navigateTo(getContext(), ExceptionInfoActivity.class, null);
        } else if (title.equals(getString(R.string.record_item_title_warranty_info))) { // 保修/维护信息
            navigateTo(getContext(), QualityInfoActivity.class, null);
        } else if (title.equals(getString(R.string.record_item_title_attention_info))) {// 注意信息
            navigateTo(getContext(), AttentionInfoActivity.class, null);
        } else if (title.equals(getString(R.string.record_item_title_document))) {// 设备文档
            navigateTo(getContext(), DocumentActivity.class, null);
        }
    }

    @Override
    public void onRefresh() {
        loadItems();
    }

    /**
     * The adapter is cleared first so repeated calls do not duplicate the tiles. The five tiles
     * are appended in grid order, alternating between an orange background with white text and a
     * white background with orange text.
     */
    private void loadItems() {
        iconAdapter.clearDatasNotNotify();
        iconAdapter.appendData(
                new IconTitleVo(R.drawable.ic_alarm_archives_basic_info, getString(R.string.record_item_title_basics_info), "#ff770d", "#FFFFFF")
        );
        iconAdapter.appendData(
                new IconTitleVo(R.drawable.ic_alarm_archives_device_doc_orange, getString(R.string.record_item_title_document), "#FFFFFF", "#ff770d")
        );
        iconAdapter.appendData(
                new IconTitleVo(R.drawable.ic_alarm_archives_upkeep_record, getString(R.string.record_item_title_warranty_info), "#ff770d", "#FFFFFF")
        );
        iconAdapter.appendData(
                new IconTitleVo(R.drawable.ic_alarm_archives_device_doc_orange, getString(R.string.record_item_title_abnormal_info), "#FFFFFF", "#ff770d")

        );
        iconAdapter.appendData(
                new IconTitleVo(R.drawable.ic_alarm_archives_upkeep_record, getString(R.string.record_item_title_attention_info), "#ff770d", "#FFFFFF")
        );
        // Clears any spinner left by onRefresh once the items are rebuilt.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
