/*
 * Shows each BusPath of one BusRouteResult as a ListView row with title and description text, and
 * opens GDBusRouteResultActivity for the tapped path. The constructor keeps the result's path
 * list, and getCount, getItem and getView all index that same list. Rows are recycled through a
 * holder stored in each view's tag. The click listener is rebuilt on every bind, so it always
 * carries the path the row now shows.
 */
package com.calratro.iot.producter.ui.comm.map.amp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.util.AMapUtil;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.ui.comm.map.amp.GDBusRouteResultActivity;

import java.util.List;

public class BusPathAdapter extends BaseAdapter {
    private Context context;
    private BusRouteResult busRouteResult;
    private List<BusPath> busPaths;

    /**
     * Both the whole result and its path list are kept because the click handler hands both to the
     * detail screen.
     */
    public BusPathAdapter(Context context, BusRouteResult busRouteResult) {
        this.context = context;
        this.busRouteResult = busRouteResult;
        busPaths = busRouteResult.getPaths();
    }

    @Override
    public int getCount() {
        return busPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return busPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BusPathViewHolder viewHolder;
        // A null view means no row is available for reuse, so a new one is inflated and its holder
        // is put in the tag. Otherwise the stored holder is reused, so findViewById runs once per
        // row view.
        if (view == null) {
            viewHolder = new BusPathViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bus_result, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.bus_path_title);
            viewHolder.descView = (TextView) view.findViewById(R.id.bus_path_des);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BusPathViewHolder) view.getTag();
        }
        final BusPath path = busPaths.get(position);
        viewHolder.titleView.setText(AMapUtil.getBusPathTitle(path));
        viewHolder.descView.setText(AMapUtil.getBusPathDes(path));
        // Set again on every bind, because a recycled row would otherwise still open the path it
        // showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getApplicationContext(),
                        GDBusRouteResultActivity.class);
                // The path and the full result travel under "bus_path" and "bus_result", the keys
                // the detail screen has to read. NEW_TASK lets the start work even when the passed
                // context is not an activity.
                intent.putExtra("bus_path", path);
                intent.putExtra("bus_result", BusPathAdapter.this.busRouteResult);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds the two row text views, looked up once when the row is inflated.
     */
    private class BusPathViewHolder {
        TextView titleView;
        TextView descView;
    }

}
