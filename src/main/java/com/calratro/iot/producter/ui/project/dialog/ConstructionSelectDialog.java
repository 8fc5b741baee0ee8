/*
 * Dialog that shows a grid of construction options and reports the tapped one to a listener.
 * createContentView builds the grid and its FunGridAdapter, and setType fills that adapter.
 * setType must therefore be called after the content view exists, and no items appear until it is.
 * The close button dismisses the dialog. A grid tap passes the IconTitleVo at that position to the
 * OnItemSelectListener, if one is set.
 */
package com.calratro.iot.producter.ui.project.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseDialog;
import com.calratro.iot.producter.ui.record.adapter.FunGridAdapter;
import com.calratro.iot.producter.vo.IconTitleVo;

/**
 * 施工界面选择弹框
 *
 */
public class ConstructionSelectDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridView;
    private FunGridAdapter adapter;
    private OnItemSelectListener listener;
    //1：显示全部功能，其他：只显示视频监控
    private int type = 1;

    public ConstructionSelectDialog(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
        populateItems();
    }

    @Override
    protected View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_construction, null);
        ImageView ibtnClose = (ImageView) contentView.findViewById(R.id.ibtnClose);
        ibtnClose.setOnClickListener(this);
        gridView = (GridView) contentView.findViewById(R.id.gridView);
        adapter = new FunGridAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return contentView;
    }

    private void populateItems() {
        // Type 1 adds four entries, labelled from the smart_electricity, smart_yb, video_monitor
        // and gd_92 strings. Any other type adds only the video_monitor entry. Positions therefore
        // differ by type: video monitor is position 2 for type 1 and position 0 otherwise.
        if (1 == type) {
            adapter.appendData(new IconTitleVo(R.drawable.img_electricity, getContext().getString(R.string.smart_electricity)));
            adapter.appendData(new IconTitleVo(R.drawable.icon_yb, getContext().getString(R.string.smart_yb)));
            adapter.appendData(new IconTitleVo(R.drawable.img_video, getContext().getString(R.string.video_monitor)));
            adapter.appendData(new IconTitleVo(R.drawable.icon_yb, getContext().getString(R.string.gd_92)));
        } else {
            adapter.appendData(new IconTitleVo(R.drawable.img_video, getContext().getString(R.string.video_monitor)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnClose) {
            dismiss();
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the grid's adapter, so it is the same IconTitleVo that
        // populateItems appended.
        IconTitleVo vo = (IconTitleVo) parent.getItemAtPosition(position);
        if (listener != null) {
            listener.onItemClick(view, vo, position);
        }
    }

    public interface OnItemSelectListener {
        void onItemClick(View view, IconTitleVo entry, int position);
    }
}
