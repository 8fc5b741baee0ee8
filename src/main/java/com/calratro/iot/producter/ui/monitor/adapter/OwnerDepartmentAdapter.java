/*
 * Lists owner departments by name in single-title rows and filters them by a query that may match
 * the name, the full pinyin or the short pinyin. The first filter call copies the current data
 * into a master list, and the clear and replace overrides keep that copy current afterwards.
 * Filtered results are loaded with clearAndAppendDataNotNotify, so the master copy survives each
 * search. A shared lock guards the master list between the filtering worker thread and updates
 * made on the UI thread.
 */
package com.calratro.iot.producter.ui.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.vo.OwnerDepartmentVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OwnerDepartmentAdapter extends BaseListAdapter<OwnerDepartmentVO> implements Filterable {


    /**
     * Full unfiltered departments; null until the first search.
     */
    private List<OwnerDepartmentVO> filteredDatas;

    private final Object lock = new Object();

    private OwnerDepartmentFilter filter;

    public OwnerDepartmentAdapter(Context context) {
        super(context);
    }

    class ViewHolder {

        TextView titleView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title_arrow, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        //获取该行数据
        OwnerDepartmentVO item = getItem(position);
        holder.titleView.setText(item.getName());
        return convertView;
    }

    @Override
    public void clearDatas() {
        // Before any search there is no master copy, so only the base data is cleared.
        if(filteredDatas != null) {
            synchronized (lock) {
                filteredDatas.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<OwnerDepartmentVO> list) {
        // Once filtering has started, new data also becomes the base for later searches.
        if(filteredDatas != null) {
            synchronized (lock) {
                filteredDatas.clear();
                filteredDatas.addAll(list);
            }
        }
        super.clearAndAppendData(list);
    }

    @Override
    public Filter getFilter() {
        if(filter == null) {
            filter = new OwnerDepartmentFilter();
        }
        return filter;
    }

    private class OwnerDepartmentFilter extends Filter {

        /**
         * An empty query returns every department. Otherwise each department is tested against its
         * name, then its pinyin, then its short pinyin, and the else-if chain adds it at most once
         * even when several fields match. For example, the query "bj" matches a short pinyin
         * "BJGS" after both are lowercased.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();
            // Captures the adapter's data on the first search only.
            if (filteredDatas == null) {
                synchronized (lock) {
                    filteredDatas = new ArrayList<>(getDatas());
                }
            }
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    List<OwnerDepartmentVO> list = new ArrayList<>(filteredDatas);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                // This branch copies the snapshot under the lock before reading it.
                List<OwnerDepartmentVO> values;
                synchronized (lock) {
                    values = new ArrayList<>(filteredDatas);
                }
                int count = values.size();
                List<OwnerDepartmentVO> result = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    OwnerDepartmentVO vo = values.get(i);
                    String name = vo.getName();
                    String pinyin = vo.getPinyin();
                    String shortPinyin = vo.getShortPinyin();
                    if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        result.add(vo);
                    } else if (StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        result.add(vo);
                    } else if (StringUtils.isNotBlank(shortPinyin) && shortPinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        result.add(vo);
                    }
                }
                results.values = result;
                results.count = result.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Loads the results without touching the master list, then notifies the list as
            // changed, or as invalidated when the search found nothing.
            @SuppressWarnings("unchecked")
            ArrayList<OwnerDepartmentVO> items = (ArrayList<OwnerDepartmentVO>) results.values;
            clearAndAppendDataNotNotify(items);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
