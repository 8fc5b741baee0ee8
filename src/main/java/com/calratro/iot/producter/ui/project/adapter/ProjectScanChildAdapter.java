/*
 * Shows the parts attached to one gateway ScanVO inside a parent scan row, filtered by channel
 * number. Data enters through the base list adapter. PartFilter keeps its own full copy in
 * partList and publishes the matching subset as the displayed data. Each row lets the user rename
 * or delete a part and, for some unique codes, type a short address. Short addresses and deletions
 * are written to scan.getGdPartList(), so setScan must be called before the short-address field is
 * used, and deletion does nothing unless the scan is type "19".
 */
package com.calratro.iot.producter.ui.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.vo.ScanVO;
import com.calratro.iot.producter.widget.ToastHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProjectScanChildAdapter extends BaseListAdapter<ScanVO.PartBean> implements Filterable {
    private LayoutInflater inflater;
    /**
     * The gateway row whose gdPartList is the master list for short-address writes and deletions.
     */
    private ScanVO scan;
    /**
     * Notified after a deletion, so the parent row is rebound and this child list is rebuilt.
     */
    private ProjectScanAdapter parentAdapter;

    public ProjectScanChildAdapter(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    public void setScan(ScanVO scan) {
        this.scan = scan;
    }

    public void setParentAdapter(ProjectScanAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated, with its holder stored in the tag, only when no recycled view is
        // offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_project_scan_child, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ScanVO.PartBean part = getItem(position);
        // A null item returns the recycled view unchanged, still showing its previous content.
        if (part == null) return convertView;
        // The label prefers the custom part name and falls back to the unique code. If both are
        // blank, the label keeps whatever text it had.
        if (StringUtils.isNotBlank(part.getDevicePartName())) {
            holder.tvCode.setText(part.getDevicePartName());
        } else if (StringUtils.isNotBlank(part.getUniqueCode())) {
            holder.tvCode.setText(part.getUniqueCode());
        }
        if (scan != null && "19".equals(scan.getDeviceType())) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivEdit.setVisibility(View.VISIBLE);
        } else {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        String uniqueCode = part.getUniqueCode();
        // The short-address field is hidden by default. It is shown only when the unique code has
        // more than 10 characters and its characters at indexes 6 to 9 are "9423". For example,
        // "ABCDEF9423XY" qualifies, while any 10-character code does not.
        holder.etShortAddress.setVisibility(View.GONE);
        if (uniqueCode != null && uniqueCode.length() > 10) {
            if ("9423".equals(uniqueCode.substring(6, 10))) {
                //编码第7到10位为9423时显示短地址输入框
                holder.etShortAddress.setVisibility(View.VISIBLE);
            }
        }

        //点击删除
        holder.ivDelete.setOnClickListener(v -> onDeleteClick(part, v));
        //点击编辑
        holder.ivEdit.setOnClickListener(v -> onEditClick(part, holder, v));

        //设置 EditText 失去焦点的事件，控制输入短地址的事情
        final ViewHolder itemHolder = holder;
        // When the field loses focus, the typed short address is written both to the entry in
        // scan.getGdPartList() with the same unique code and to this row's part. Nothing is stored
        // if the part is no longer in that list.
        holder.etShortAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    List<ScanVO.PartBean> gdPartList = scan.getGdPartList();
                    int indexPartBean = indexOfPart(part, gdPartList);
                    if (indexPartBean != -1) {
                        gdPartList.get(indexPartBean).setShortAddress(itemHolder.etShortAddress.getText().toString());
                        part.setShortAddress(itemHolder.etShortAddress.getText().toString());
                    }
                }
            }
        });

        holder.etShortAddress.clearFocus();
        // The field is filled from the part's stored short address, or emptied, so a recycled row
        // does not keep text typed for another part.
        if (StringUtils.isNotBlank(part.getShortAddress())) {
            holder.etShortAddress.setText(part.getShortAddress());
            holder.etShortAddress.setSelection(part.getShortAddress().length());
        } else {
            holder.etShortAddress.setText("");
        }

        return convertView;
    }

    private void onDeleteClick(ScanVO.PartBean part, View v) {
        showDeleteDialog(part);
    }

    private void onEditClick(ScanVO.PartBean part, ViewHolder holder, View v) {
        showRenameDialog(part, holder.tvCode);
    }

    /**
     * Linear search by unique code that returns the index of the first match, or -1. It calls
     * equals on the part's own unique code.
     */
    private int indexOfPart(ScanVO.PartBean part, List<ScanVO.PartBean> list) {
        int indexPartBean = -1;
        for (int i = 0; i < list.size(); ++i) {
            if (part.getUniqueCode().equals(list.get(i).getUniqueCode())) {
                indexPartBean = i;
                break;
            }
        }
        return indexPartBean;
    }

    private void showRenameDialog(final ScanVO.PartBean part, final TextView textView) {
        // Opens a text dialog prefilled with the part's number. Input type 1 is Android's plain
        // text class.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle("修改装置名称")
                .setInputType(1)
                .setPlaceholder("请输入装置名称")
                .setDefaultText((CharSequence) part.getNum())
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        // Confirming with empty input keeps the dialog open and shows a toast.
                        // Otherwise the new name is stored on the part and written straight to the
                        // row label, without a list refresh.
                        if (text != null && text.length() > 0) {
                            part.setDevicePartName(text.toString());
                            textView.setText(text.toString());
                            dialog.dismiss();
                        } else {
                            ToastHelper.show(getContext(), "请输入装置名称");
                        }
                    }
                }).create(R.style.QMUI_Dialog).show();
    }

    private void showDeleteDialog(final ScanVO.PartBean part) {
        // Cancel only dismisses the dialog, while confirm goes on to deletePart.
        new QMUIDialog.MessageDialogBuilder(getContext())
                .setMessage("确定删除" + part.getUniqueCode() + "装置")
                .addAction("取消", (dialog, index) -> dismissDialog(dialog, index))
                .addAction("确定", (dialog, index) -> deletePart(part, dialog, index)).create(R.style.QMUI_Dialog).show();
    }

    private static void dismissDialog(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    private void deletePart(ScanVO.PartBean part, QMUIDialog dialog, int index) {
        dialog.dismiss();
        // Deletion acts only when the scan is type "19". For any other scan the dialog closes and
        // nothing changes.
        if (scan != null && "19".equals(scan.getDeviceType())) {
            List<ScanVO.PartBean> list = scan.getGdPartList();
            int indexPartBean = -1;
            for (int i = 0; i < list.size(); ++i) {
                if (part.getUniqueCode().equals(list.get(i).getUniqueCode())) {
                    indexPartBean = i;
                    break;
                }
            }
            // The part is removed only from scan.getGdPartList(), not from partList or the shown
            // data. The parent refresh rebinds the row, which builds a new child adapter from the
            // shortened list.
            if (indexPartBean != -1) {
                list.remove(indexPartBean);
            }
            if (parentAdapter != null) {
                parentAdapter.notifyDataSetChanged();
            }
            notifyDataSetChanged();
        } else {
            return;
        }
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused on later calls.
        if (partFilter == null) {
            partFilter = new PartFilter();
        }
        return partFilter;
    }

    private final Object filterLock = new Object();
    /**
     * The full, unfiltered list that the filter searches. When it is null, the next filter run
     * takes it from the current data.
     */
    private List<ScanVO.PartBean> partList;
    private PartFilter partFilter;

    public void setPartList(List<ScanVO.PartBean> partList) {
        this.partList = partList;
    }

    class ViewHolder {
        @BindView(R.id.tvCode)
        TextView tvCode;
        @BindView(R.id.ivEdit)
        ImageView ivEdit;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.etShortAddress)
        EditText etShortAddress;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    private class PartFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // performFiltering runs on a worker thread. Its first run copies the displayed data as
            // the master list, so data must be loaded before the first filter call.
            if (partList == null) {
                synchronized (filterLock) {
                    partList = new ArrayList<>(getDatas());
                }
            }
            // An empty or null constraint returns a copy of every part in the master list.
            if (constraint == null || constraint.length() == 0) {
                // 无搜索内容 直接返回所有数据
                synchronized (filterLock) {
                    ArrayList<ScanVO.PartBean> list = new ArrayList<>(partList);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // 将搜索内容统一为小写
                String prefixString = constraint.toString().toLowerCase(Locale.CHINA);
                // partList 是全局变量 所有数据结合
                List<ScanVO.PartBean> values = partList;
                int count = values.size();
                ArrayList<ScanVO.PartBean> newValues = new ArrayList<>(count);
                // 遍历原始数据集合 找出通道号中含有搜索内容的装置
                for (int i = 0; i < count; i++) {
                    ScanVO.PartBean partBean = values.get(i);
                    String channelNum = partBean.getChannelNum();//通道
                    // The match is case-insensitive containment, not equality. The constraint "1"
                    // keeps channels "1" and "12" but not "2", and parts with a blank channel are
                    // never kept.
                    if (StringUtils.isNotBlank(channelNum) && channelNum.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(partBean);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread and replaces the displayed data with the
            // filtered list.
            ArrayList<ScanVO.PartBean> list = (ArrayList<ScanVO.PartBean>) results.values;
            // 绑定新的数据集合 并且刷新列表
            clearAndAppendDataNotNotify(list);
            // An empty result invalidates the list instead of only signalling a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
