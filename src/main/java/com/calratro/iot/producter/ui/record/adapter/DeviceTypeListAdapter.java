/*
 * Lists OwnerDepartmentVO names, one title per row. It defines NameFilter, which matches a
 * lowercased query against each entry's name, pinyin or short pinyin. sourceList keeps the
 * unfiltered entries: it is copied from the current data the first time the filter runs, and once
 * it exists, clearDatas and clearAndAppendData keep it in step. Filter results replace only the
 * displayed data, so an empty query restores the full list from sourceList.
 */
package com.calratro.iot.producter.ui.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.vo.OwnerDepartmentVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceTypeListAdapter extends BaseListAdapter<OwnerDepartmentVO> implements Filterable {
    private NameFilter filter;

    /**
     * Guards sourceList, because Filter runs performFiltering on a worker thread while the clear
     * methods run on the caller's thread.
     */
    private final Object lock = new Object();

    /**
     * The full unfiltered list; it stays null until the filter first runs, so the clear methods
     * skip it until then.
     */
    private List<OwnerDepartmentVO> sourceList;


    public DeviceTypeListAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title_arrow,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Reads by position from getDatas(), which after a filter run holds only the matching
        // entries.
        holder.tvTitle.setText(getDatas().get(position).getName());
        return convertView;
    }

    @Override
    public void clearDatas() {
        // Clears the master copy as well, so a later empty query cannot bring back entries that
        // were removed.
        if (sourceList != null) {
            synchronized (lock) {
                sourceList.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<OwnerDepartmentVO> data) {
        // Replaces the master copy under the lock, so later filter runs match against the new data
        // rather than the old.
        if (sourceList != null) {
            synchronized (lock) {
                sourceList.clear();
                sourceList.addAll(data);
            }
        }
        super.clearAndAppendData(data);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    class ViewHolder{
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            final FilterResults results = new FilterResults();
            // On the first run, the displayed data is snapshotted and becomes the master list for
            // every later query.
            if (sourceList == null) {
                synchronized (lock) {
                    sourceList = new ArrayList<>(getDatas());
                }
            }

            // A null or empty query returns a copy of the whole master list.
            if(prefix == null || prefix.length() == 0){
                synchronized (lock) {
                    List<OwnerDepartmentVO> list = new ArrayList<>(sourceList);
                    results.values = list;
                    results.count = list.size();
                }
            }else{
                // Matching is a case-insensitive substring test using Locale.CHINA lowercasing.
                // sourceList is copied under the lock and iterated outside it, which keeps the
                // lock held only briefly. For example, the query "BJ" becomes "bj" and matches an
                // entry whose short pinyin is "bjb" even when its name and pinyin do not.
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                final List<OwnerDepartmentVO> values;
                synchronized (lock) {
                    values = new ArrayList<>(sourceList);
                }
                final int count = values.size();

                final List<OwnerDepartmentVO> newValues = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    final OwnerDepartmentVO value = values.get(i);

                    String name = value.getName();
                    String pinyin = value.getPinyin();
                    String shortPinyin = value.getShortPinyin();
                    // The else-if chain adds each entry at most once, and blank fields are skipped
                    // rather than matched.
                    if(StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }else if(StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }else if(StringUtils.isNotBlank(shortPinyin) && shortPinyin.toLowerCase(Locale.CHINA).contains(prefixString)){
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The filtered list replaces the displayed data without a
            // notification, then exactly one notification follows: changed when anything matched,
            // invalidated when nothing did.
            final ArrayList<OwnerDepartmentVO> filterList = (ArrayList<OwnerDepartmentVO>) results.values;
            clearAndAppendDataNotNotify(filterList);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
