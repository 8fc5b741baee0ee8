/*
 * Feeds an expandable list where each group row is an authorized device showing its name and each
 * child row is one of that device's measure points, with its value, unit, online icon, trend icon
 * and, when the adapter is operable, a switch button. Text filtering goes through the inner
 * filter. The first filter call copies the full data into a master list, and later searches match
 * device names against that copy. Results are loaded back with clearAndAppendDataNotNotify, which
 * leaves the master copy intact. Once that copy exists, the clear and replace overrides keep it in
 * step with new data under a shared lock, because filtering runs off the UI thread. Switch clicks
 * reach the listener set through setPointClickListener.
 */
package com.calratro.iot.producter.ui.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageExpandableAdapter;
import com.calratro.iot.producter.vo.AccreditDeviceVO;
import com.calratro.iot.producter.vo.MeasurePointVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>功能描述: 授权设备信息的Adapter
 *
 */
public class AccreditDeviceAdapter extends BasePageExpandableAdapter<AccreditDeviceVO> implements Filterable {

    /**
     * Unfiltered master copy of the devices; it stays null until the first filter call, so the
     * clear and replace overrides skip it before then.
     */
    private List<AccreditDeviceVO> filteredDevices;

    /**
     * Created lazily by getFilter and reused afterwards, so one filter instance serves every
     * search.
     */
    private AccreditDeviceFilter filter;

    /**
     * Receives each published filter result after the list itself has been refreshed.
     */
    private FilterResultListener filterListener;

    /**
     * Guards filteredDevices between the worker thread that performs filtering and the UI thread
     * that clears or replaces data.
     */
    private final Object lock = new Object();

    /**
     * False by default, which hides the switch button on every child row until setOperable(true)
     * is called.
     */
    private boolean operable = false;

    private OnPointClickListener pointClickListener;

    public AccreditDeviceAdapter(Context context) {
        super(context);
    }

    /**
     * Takes effect on rows bound afterwards; rows already on screen keep their switch state until
     * they are drawn again.
     */
    public void setOperable(boolean operable) {
        this.operable = operable;
    }

    /**
     * Returns null when the device has no point list or childPosition is past its end, and also
     * when looking up the group throws, after printing the stack trace.
     */
    public MeasurePointVO getChildPoint(int groupPosition, int childPosition) {
        try {
            AccreditDeviceVO device = getGroup(groupPosition);
            List<MeasurePointVO> children = device.getMeasurePoints();
            if (children == null || children.size() <= childPosition) {
                return null;
            } else {
                return children.get(childPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PointViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.listitem_realtimemonitor_child,
                            parent, false);
            holder = new PointViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvPointName);
            holder.valueView = (TextView) convertView.findViewById(R.id.tvPointValue);
            holder.unitView = (TextView) convertView.findViewById(R.id.tvPointUnit);
            holder.graphView = (ImageView) convertView.findViewById(R.id.ivGraphLine);
            holder.stateView = (ImageView) convertView.findViewById(R.id.ivPointState);
            holder.switchView = (ImageView) convertView.findViewById(R.id.ivSwitchControlled);
            convertView.setTag(holder);
        } else {
            holder = (PointViewHolder) convertView.getTag();
        }

        MeasurePointVO point = getChildPoint(groupPosition, childPosition);
        holder.nameView.setText(point.getName());

        holder.valueView.setText(point.getPointValue());

        // 折线符号
        holder.graphView.setVisibility(point.getDisplayIcon() != null && point.getDisplayIcon() == 1 ? View.VISIBLE : View.GONE);
        // 根据状态显示不同的图标
        if("1".equals(point.getState())) {
            // Only a state of exactly "1" counts as online; null or any other value gets the
            // offline icon.
            holder.stateView.setImageResource(R.drawable.icon_point_state_online);
        } else {
            holder.stateView.setImageResource(R.drawable.icon_point_state_offline);
        }

        // INVISIBLE rather than GONE keeps the unit view's space in the row, and the placeholder
        // text gives it a width, so the row keeps the same shape whether or not the point has a
        // unit.
        if (StringUtils.isBlank(point.getUnit())) {
            holder.unitView.setText("A");
            holder.unitView.setVisibility(View.INVISIBLE);
        } else {
            holder.unitView.setText(point.getUnit());
            holder.unitView.setVisibility(View.VISIBLE);
        }

        // Visibility is reset on every bind because a recycled row view may carry state from the
        // point it showed before.
        holder.valueView.setVisibility(View.VISIBLE);
        // 是否允许操作该设备并且为可控制的测点
        if (operable && point.getDisplayButton() == 1) {
            // A point whose value is already "1" gets a disabled switch; a value such as "0"
            // enables it.
            if ("1".equals(point.getPointValue())) {
                holder.switchView.setEnabled(false);
            } else {
                holder.switchView.setEnabled(true);
            }
            holder.switchView.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, so a recycled row forwards clicks for the
            // point it now shows and not for the one it held before.
            holder.switchView.setOnClickListener(new PointClickListener(point));
        } else{
            // Clearing the listener matters for recycled rows that showed a switch earlier.
            holder.switchView.setVisibility(View.GONE);
            holder.switchView.setOnClickListener(null);
        }
        return convertView;
    }

    public void setPointClickListener(OnPointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero children for a missing device or for a device without a point list.
        AccreditDeviceVO device = getGroup(groupPosition);
        if (device == null)
            return 0;
        List<MeasurePointVO> children = device.getMeasurePoints();
        if (children != null)
            return children.size();
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_realtimemonitor_group, parent, false);
            holder = new GroupViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvDeviceName);
            holder.locationView = (TextView) convertView.findViewById(R.id.tvDeviceLoc);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Only the device name is written; a failed group lookup is printed and the row view is
        // still returned.
        try {
            AccreditDeviceVO device = getGroup(groupPosition);
            holder.nameView.setText(device.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public void clearDatas() {
        // The master copy is cleared only once filtering has created it; the base list is cleared
        // in every case.
        if(filteredDevices != null) {
            synchronized (lock) {
                filteredDevices.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<AccreditDeviceVO> list) {
        // Replacing data also replaces the master copy, so the next search runs against the new
        // devices rather than the old ones.
        if(filteredDevices != null) {
            synchronized (lock) {
                filteredDevices.clear();
                filteredDevices.addAll(list);
            }
        }
        super.clearAndAppendData(list);
    }

    @Override
    public Filter getFilter() {
        if(filter == null) {
            filter = new AccreditDeviceFilter();
        }
        return filter;
    }

    public void setFilterListener(FilterResultListener filterListener) {
        this.filterListener = filterListener;
    }

    private static class GroupViewHolder {
        private TextView nameView;
        private TextView locationView;
    }

    private static class PointViewHolder {
        private TextView nameView;
        private TextView valueView;
        private TextView unitView;
        private ImageView graphView;
        private ImageView stateView;
        private ImageView switchView;
    }

    private class AccreditDeviceFilter extends Filter {

        /**
         * Runs on the filter's worker thread. A null or empty query returns a copy of the whole
         * master list. Otherwise a device matches when its lowercased name contains the lowercased
         * query anywhere, so "pump" matches "Water PUMP 2". Devices with blank names never match.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();
            // The first search captures the adapter's current data as the master list that every
            // later search reads.
            if (filteredDevices == null) {
                synchronized (lock) {
                    filteredDevices = new ArrayList<>(getDatas());
                }
            }
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    List<AccreditDeviceVO> list = new ArrayList<>(filteredDevices);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // A fixed locale keeps the lowercasing independent of the device's language
                // setting.
                String prefixString = prefix.toString().toLowerCase(Locale.CHINA);
                // This branch copies the snapshot under the lock before reading it.
                List<AccreditDeviceVO> values;
                synchronized (lock) {
                    values = new ArrayList<>(filteredDevices);
                }
                int count = values.size();
                List<AccreditDeviceVO> result = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    AccreditDeviceVO vo = values.get(i);
                    String name = vo.getName();
                    if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)) {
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
            // Runs on the UI thread. The non-notifying load keeps the master copy from being
            // replaced by the filtered subset. The list is then notified as changed when something
            // matched and as invalidated when nothing did.
            @SuppressWarnings("unchecked")
            ArrayList<AccreditDeviceVO> items = (ArrayList<AccreditDeviceVO>) results.values;
            clearAndAppendDataNotNotify(items);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            if(filterListener != null) {
                filterListener.publishResults(items);
            }
        }
    }

    /**
     * Captures the point at bind time. The adapter's listener is read at click time, so a listener
     * set later still receives clicks, and clicks are dropped while none is set.
     */
    class PointClickListener implements View.OnClickListener {

        MeasurePointVO point;

        public PointClickListener(MeasurePointVO mp) {
            this.point = mp;
        }

        @Override
        public void onClick(View view) {
            if (AccreditDeviceAdapter.this.pointClickListener != null) {
                AccreditDeviceAdapter.this.pointClickListener.onClick(view, point);
            }
        }
    }

    public interface OnPointClickListener {
        public void onClick(View view, MeasurePointVO point);
    }

    /**
     * Delegates to getChildPoint, so out-of-range positions yield null instead of throwing.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildPoint(groupPosition, childPosition);
    }
}
