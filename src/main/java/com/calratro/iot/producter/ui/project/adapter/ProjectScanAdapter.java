/*
 * Renders the scanned devices while a project's circuits are being created, in one of two forms
 * chosen by device type. Type "19" rows show a gateway layout with a four-tab channel selector and
 * an embedded ProjectScanChildAdapter list of the gateway's parts, filtered to the selected
 * channel. Each channel change is stored back into the ScanVO, so a rebind restores it. All other
 * rows show a code and an editable name that is copied into the backing ScanVO as the user types.
 * Both kinds of row register their delete buttons for child-click callbacks.
 */
package com.calratro.iot.producter.ui.project.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.vo.ScanVO;
import com.calratro.iot.widget.ChildListView;

/**
 * 项目新建回路扫描
 * 结合 {@link ProjectScanChildAdapter}
 */
public class ProjectScanAdapter extends BaseQuickAdapter<ScanVO, BaseViewHolder> {
    public ProjectScanAdapter(int layoutResId) {
        super(R.layout.item_part_scan);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanVO item) {
        bindScanView(helper, item);
    }

    private int rowIndex;

    protected void bindScanView(BaseViewHolder helper, final ScanVO scan) {
        if (scan.getDeviceType().equals("19")) {
            // setGone with true shows a view and with false hides it, so this branch hides the
            // common layout and shows the gateway one.
            helper.setGone(R.id.llComm, false)
                    .setGone(R.id.llGateway, true)
                    .setText(R.id.tvGateWayCode, scan.getUniqueCode());
            SegmentTabLayout segmentTabLayout = helper.getView(R.id.stabChannel);
            segmentTabLayout.setTabData(new String[]{"通道一", "通道二", "通道三", "通道四"});
            ChildListView childListView = helper.getView(R.id.childList);
            // A new child adapter is created on every bind, so the child list is always rebuilt
            // from scan.getGdPartList(). Deletions made inside the child adapter appear this way
            // after it asks this adapter to refresh.
            final ProjectScanChildAdapter childAdapter = new ProjectScanChildAdapter(mContext);
            childListView.setAdapter(childAdapter);
            if (scan.getGdPartList() != null) {
                childAdapter.setScan(scan);
                childAdapter.setParentAdapter(this);
                // The child data is replaced without a notify, then the filter runs with the
                // stored channel number. The filter snapshots this full list on its first run and
                // publishes only that channel's parts.
                childAdapter.clearDatasNotNotify();
                childAdapter.appendDatasNotNotify(scan.getGdPartList());
                childAdapter.getFilter().filter(scan.getChannelNum());
            } else {
                // With no part list, the filter's source is reset to null, so its first run
                // snapshots whatever data the new adapter holds.
                childAdapter.setPartList(null);
            }
            segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int i) {
                    //按所选通道过滤
                    scan.setChannelNum("" + (i + 1));
                    childAdapter.getFilter().filter("" + (i + 1));
                }

                @Override
                public void onTabReselect(int i) {
                }
            });
        } else {
            helper.setGone(R.id.llComm, true)
                    .setGone(R.id.llGateway, false)
                    .setText(R.id.tvCode, scan.getUniqueCode());
            final EditText edittext = helper.getView(R.id.etName);
            // The tag holds the row's current layout position. The watcher reads it at change
            // time, so a recycled view writes to the item it shows now.
            edittext.setTag(helper.getLayoutPosition());
            edittext.clearFocus();
            edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change copies the whole text into the ScanVO at the tagged position.
                    // The name therefore survives scrolling and is read from the data list, not
                    // the view.
                    int position = (Integer) edittext.getTag();
                    ((ScanVO) getData().get(position)).setName(s + "");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Setting the text fires the watcher, which stores the same name back into the item.
            // The cursor is then moved to the end of the text.
            if (StringUtils.isNotBlank(scan.getName())) {
                edittext.setText(scan.getName());
                edittext.setSelection(scan.getName().length());
            } else {
                edittext.setText("");
            }
        }
        helper.addOnClickListener(R.id.ivDel)
                .addOnClickListener(R.id.ivGatewayDelete);
    }
}
