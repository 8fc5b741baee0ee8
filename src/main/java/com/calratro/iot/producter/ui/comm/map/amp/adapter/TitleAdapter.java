/*
 * Binds the strings held by BaseRecyclerAdapter to a RecyclerView, one single-title row per
 * string. onCreateViewHolder inflates each row against the parent without attaching it, so the
 * RecyclerView adds the row itself and the parent's layout params apply. onBindViewHolder puts the
 * string at the bound position into the holder's text view.
 */
package com.calratro.iot.producter.ui.comm.map.amp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BaseRecyclerAdapter;

public class TitleAdapter extends BaseRecyclerAdapter<String> {

    public TitleAdapter(final Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(getContext())
                .inflate(R.layout.listitem_single_title, parent, false);

        return new TitleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final TitleViewHolder holder = (TitleViewHolder) viewHolder;
        final String _item = getItem(position);
        holder.titleView.setText(_item);
    }

    /**
     * Finds the title view once per row, so binding only has to set text.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
