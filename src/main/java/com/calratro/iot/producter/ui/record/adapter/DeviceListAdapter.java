/*
 * Shows devices in a list with a letter header above the first row of each sort-key letter, and
 * filters them by name, full pinyin or short pinyin. The first filter pass copies the displayed
 * data into sourceData, and each later pass matches against that copy. The lock guards this shared
 * list between the worker thread that filters and the calls that replace or clear data.
 * publishResults replaces only the displayed rows, so sourceData stays the full list. Afterwards
 * publishResults hands the new rows to an optional DeviceListCallback.
 */
package com.calratro.iot.producter.ui.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.ui.record.adapter.callback.DeviceListCallback;
import com.calratro.iot.producter.vo.DeviceVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceListAdapter extends BasePageListAdapter<DeviceVO> implements Filterable, SectionIndexer {

    private DeviceFilter deviceFilter;
    private DeviceListCallback resultListener;
    private final Object lock = new Object();
    /**
     * Null until the first filter pass. Once set, clearDatas and clearAndAppendData keep it equal
     * to the full, unfiltered data.
     */
    private List<DeviceVO> sourceData;/*用作过滤的数据源*/

    public DeviceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceVO deviceVO = getItem(position);
        DeviceHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new DeviceHolder();
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.list_device_list_info, null);
            holder.titleView = (TextView) rowView.findViewById(R.id.title);
            holder.catalogView = (TextView) rowView.findViewById(R.id.catalog);
            rowView.setTag(holder);
        } else {
            holder = (DeviceHolder) rowView.getTag();
        }
        // Example with sort keys "apple", "avocado", "bee": row 0 has section 65 ('A') and
        // getPositionForSection(65) returns 0, so it shows "A". Row 1 also maps to 0 and hides its
        // header. Row 2 maps to 66 and shows "B".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(deviceVO.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA));
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.titleView.setText(deviceVO.getName());
        return rowView;
    }

    @Override
    public int getSectionForPosition(int position) {
        DeviceVO vo = getItem(position);
        if (vo == null || StringUtils.isBlank(vo.getSortKey())) {
            return 0;
        }
        return vo.getSortKey().toUpperCase().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first row whose key starts with that character; -1 if none. Rows
        // with blank keys are skipped, so they never match their own section and show no header.
        for (int i = 0; i < getCount(); i++) {
            DeviceVO vo = getItem(i);
            if (vo == null || StringUtils.isBlank(vo.getSortKey())) {
                continue;
            }
            char firstChar = vo.getSortKey().toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private String toSortLetter(String str) {
        String letter = str.trim().substring(0, 1).toUpperCase(Locale.CHINA);
        if (letter.matches("[A-Z]")) {
            return letter;
        }
        return "#";
    }

    @Override
    public void clearDatas() {
        if (sourceData != null) {
            synchronized (lock) {
                sourceData.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<DeviceVO> data) {
        // Keeps the filter source in step with newly loaded data, so the next filter pass searches
        // the new list and not a stale copy.
        if (sourceData != null) {
            synchronized (lock) {
                sourceData.clear();
                sourceData.addAll(data);
            }
        }
        super.clearAndAppendData(data);
    }

    @Override
    public Filter getFilter() {
        if (deviceFilter == null) {
            deviceFilter = new DeviceFilter();
        }
        return deviceFilter;
    }

    private class DeviceFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // Filter runs this method on a worker thread. The first call snapshots whatever the
            // adapter shows at that moment as the full source.
            if (sourceData == null) {
                synchronized (lock) {
                    sourceData = new ArrayList<DeviceVO>(getDatas());
                }
            }
            // An empty or null prefix yields a copy of the whole source, which restores the
            // unfiltered list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    ArrayList<DeviceVO> list = new ArrayList<DeviceVO>(sourceData);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                // This branch filters a copy of the source list taken under the lock.
                List<DeviceVO> values;
                synchronized (lock) {
                    values = new ArrayList<DeviceVO>(sourceData);
                }
                final int count = values.size();
                final ArrayList<DeviceVO> newValues = new ArrayList<DeviceVO>(count);
                for (int i = 0; i < count; i++) {
                    final DeviceVO value = values.get(i);
                    final String name = value.getName();
                    String pinyin = value.getPinyin();
                    String headPinyin = value.getShortPinyin();
                    // Matching is case-insensitive and by substring, tried on name, then pinyin,
                    // then short pinyin. The else-if chain adds each device at most once; for
                    // example, prefix "BJ" becomes "bj" and matches a short pinyin of "bjsb".
                    if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    } else if (StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    } else if (StringUtils.isNotBlank(headPinyin) && headPinyin.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            ArrayList<DeviceVO> values = (ArrayList<DeviceVO>) results.values;
            // Uses the non-overridden replace, so sourceData keeps the full list while only the
            // displayed rows change.
            clearAndAppendDataNotNotify(values);

            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                // With no matches the data set is reported as invalidated instead of changed.
                notifyDataSetInvalidated();
            }
            if (resultListener != null) {
                resultListener.onDevicesChanged(values);
            }
        }
    }


    public void setResultListener(DeviceListCallback resultListener) {
        this.resultListener = resultListener;
    }

    static final class DeviceHolder {
        TextView titleView;
        TextView catalogView;
    }
}
