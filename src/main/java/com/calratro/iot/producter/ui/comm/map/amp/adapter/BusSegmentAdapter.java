/*
 * Wraps each BusStep in a SchemeBusStep and flags it while building the list: boarding when it has
 * a bus line, transfer when it and the step before both ride a line. The first and last segments
 * are then marked, the last also as the arrival, and getView reads these flags to label each row.
 */
package com.calratro.iot.producter.ui.comm.map.amp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.route.BusStep;
import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.ui.comm.map.amp.vo.SchemeBusStep;

import java.util.List;

/**
 * The segments of a bus route, in order: each ride with its line and stops, each walk with its
 * distance; the first and last are marked, and a ride after a ride is a transfer.
 */
public class BusSegmentAdapter extends BaseListAdapter<SchemeBusStep> {

    public BusSegmentAdapter(Context context, List<BusStep> steps) {
        super(context);
        SchemeBusStep previous = null;
        for (BusStep step : steps) {
            SchemeBusStep segment = new SchemeBusStep(step);
            segment.setBoarding(step.getBusLine() != null);
            // previous is the segment just added, so ride, ride, walk flags only the second as a
            // transfer, while ride, walk, ride flags none.
            segment.setTransfer(previous != null && previous.getBusLine() != null && step.getBusLine() != null);
            getDatas().add(segment);
            previous = segment;
        }
        // With no steps there is nothing to mark and the list stays empty.
        if (!getDatas().isEmpty()) {
            getDatas().get(0).setFirstStep(true);
            getDatas().get(getDatas().size() - 1).setLastStep(true);
            getDatas().get(getDatas().size() - 1).setArrival(true);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_bus_segment, parent, false);
        SchemeBusStep segment = getItem(position);
        TextView name = row.findViewById(R.id.tvSegmentName);
        TextView detail = row.findViewById(R.id.tvSegmentDetail);
        if (segment.getBusLine() != null) {
            name.setText((segment.isTransfer() ? "换乘 " : "乘坐 ") + segment.getBusLine().getBusLineName());
            // The addition runs before the concatenation, so 4 passed stations shows "5站",
            // counting the stop where the ride ends.
            detail.setText(segment.getBusLine().getPassStationNum() + 1 + "站");
        } else if (segment.getWalk() != null) {
            name.setText(segment.isArrival() ? "步行到达终点" : "步行");
            // The walk distance is truncated to a whole number before formatting, so 350.8 becomes
            // 350.
            detail.setText(com.amap.util.AMapUtil.getFriendlyLength((int) segment.getWalk().getDistance()));
        }
        return row;
    }
}
