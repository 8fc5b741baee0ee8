/*
 * Shows devices in a list whose rows carry a letter header at the start of each group of sort
 * keys, and filters that list by name, pinyin or short pinyin. getView asks getSectionForPosition
 * for a row's first sort-key character and getPositionForSection for the first row with that
 * character, and shows the header only when the two positions match, so headers mark groups only
 * when rows are ordered by sort key. The first filter run takes a snapshot of the shown data into
 * originalDatas. Each run filters a copy of that snapshot off the UI thread, then replaces the
 * shown rows and tells the listener. Once the snapshot exists, the clear and replace overrides
 * keep it in step, always under lock.
 */
package com.calratro.iot.producter.ui.project.adapter;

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
import com.calratro.iot.producter.ui.record.adapter.callback.DeviceManageListCallback;
import com.calratro.iot.producter.vo.DeviceManageVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 设备列表适配器
 *
 */
public class DeviceManageAdapter2 extends BasePageListAdapter<DeviceManageVO> implements Filterable, SectionIndexer {

    public DeviceManageAdapter2(Context context) {
        super(context);
    }

    /**
     * Created on the first getFilter call and reused after that, so every filter request goes
     * through one Filter instance.
     */
    private DeviceFilter filter;

    /** 存储原始数据源 */
    private List<DeviceManageVO> originalDatas;
    /**
     * Guards originalDatas, which performFiltering creates and reads on a worker thread while
     * clearDatas and clearAndAppendData change it from the caller's thread.
     */
    private final Object lock = new Object();



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DeviceManageVO item = getItem(position);
        final DeviceViewHolder holder;

        /*------- 重用ListView的行布局 ------*/
        if (convertView == null) {
            holder = new DeviceViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_device_list_info, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        /*------- 重用ListView的行布局 ------*/

        // 根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为此位置为新的分类的第一个元素
        if (position == getPositionForSection(section)) {
            // The header text is the sort key's first character in upper case; e.g. sort key
            // "beng" gives section 66 ('B'), and the first row in that section shows the header
            // "B".
            final String sectionKey = item.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(sectionKey);
        } else {
            // A recycled row may still show a header from an earlier position, so it must be
            // hidden explicitly here.
            holder.catalogView.setVisibility(View.GONE);
        }

        String title = item.getName();
        holder.titleView.setText(title);

        return convertView;
    }

    /**
     * Returns the upper-cased first character of the sort key as its char code, e.g. "abc" gives
     * 65; a null item or a blank key falls into section 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        final DeviceManageVO item = getItem(position);
        if (item != null && !StringUtils.isBlank(item.getSortKey())) {
            return item.getSortKey().toUpperCase().charAt(0);
        }
        return 0;
    }

    /**
     * Scans for the first row whose upper-cased sort key starts with the section character, and
     * returns -1 when no row does. getView calls it once for every bound row, so its cost grows
     * with getCount.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i=0; i<getCount(); i++) {
            final DeviceManageVO item = getItem(i);
            if (item != null && StringUtils.isNotBlank(item.getSortKey())) {
                if (item.getSortKey().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 获取分类key
     * @param sortKey 排序关键字
     */
    private String getSectionKey(String sortKey) {
        String key = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINA);
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }


    /**
     * The snapshot is cleared only if a filter has already created it; before the first filter run
     * there is nothing to keep in step.
     */
    @Override
    public void clearDatas() {
        if (this.originalDatas != null) {
            synchronized (lock) {
                this.originalDatas.clear();
            }
        }
        super.clearDatas();
    }

    /**
     * Replacing the data also replaces the filter's snapshot, so a later filter works on the new
     * list; e.g. with 3 old and 5 new items, the next empty query yields the 5 new ones.
     */
    @Override
    public void clearAndAppendData(List<DeviceManageVO> data) {
        if (this.originalDatas != null) {
            synchronized (lock) {
                this.originalDatas.clear();
                this.originalDatas.addAll(data);
            }
        }
        super.clearAndAppendData(data);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new DeviceFilter();
        }
        return filter;
    }


    private DeviceManageListCallback listener;

    public void setListener(DeviceManageListCallback listener) {
        this.listener = listener;
    }



    private class DeviceFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filterString) {
            FilterResults results = new FilterResults();
            // On the first run the currently shown data is copied, so later filters always start
            // from the full list even after filtered results have replaced what is shown.
            if (originalDatas == null) {
                synchronized (lock) {
                    originalDatas = new ArrayList<>(getDatas());
                }
            }

            // A null or empty query restores a copy of the full snapshot.
            if (filterString == null || filterString.length() == 0) {
                synchronized (lock) {
                    ArrayList<DeviceManageVO> data = new ArrayList<>(originalDatas);
                    results.values = data;
                    results.count = data.size();
                }
            } else {

                // Lower-casing both the query and each field makes the match case-insensitive;
                // e.g. "BE" and "Be" both match the pinyin "beng".
                filterString = filterString.toString().toLowerCase(Locale.CHINA);

                final List<DeviceManageVO> object;
                // The copy is taken under lock, so the loop below runs without holding the lock
                // while other methods may change originalDatas.
                synchronized (lock) {
                    object = new ArrayList<>(originalDatas);
                }

                int count = object.size();
                final List<DeviceManageVO> newData = new ArrayList<>(count);
                DeviceManageVO item;
                String name;
                String pinyin;
                String shortPinyin;
                for (int i = 0; i < count; i++) {
                    item = object.get(i);
                    name = item.getName();
                    pinyin = item.getPinyin();
                    shortPinyin = item.getShortPinyin();
                    // The else-if chain stops at the first field that contains the query, so each
                    // item is added at most once; blank fields are skipped.
                    if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(filterString)) {
                        newData.add(item);
                    } else if (StringUtils.isNotBlank(pinyin) && pinyin.toLowerCase(Locale.CHINA).contains(filterString)) {
                        newData.add(item);
                    } else if (StringUtils.isNotBlank(shortPinyin) && shortPinyin.toLowerCase(Locale.CHINA).contains(filterString)) {
                        newData.add(item);
                    }
                }
                results.values = newData;
                results.count = newData.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The filtered list becomes the adapter's data without an
            // immediate notify, and the notify below is chosen by the result count.
            final ArrayList<DeviceManageVO> newData = (ArrayList<DeviceManageVO>) results.values;
            clearAndAppendDataNotNotify(newData);
            // An empty result invalidates the list instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            // 回调设备列表内容有变更
            if (listener != null) {
                // The listener gets the filtered list, or the full copy after an empty query.
                listener.onDeviceManagesChanged(newData);
            }
        }
    }


    /**
     * 设备列表视图持有者
     */
    static final class DeviceViewHolder {
        TextView titleView;
        TextView catalogView;
    }

}
