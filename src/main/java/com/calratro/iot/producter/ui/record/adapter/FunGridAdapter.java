/*
 * Renders IconTitleVo entries as grid cells showing only an icon and a title, reusing recycled
 * cells through a holder stored in the view's tag. Unlike the archives grid, it sets no colors
 * from the item.
 */
package com.calratro.iot.producter.ui.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.vo.IconTitleVo;

public class FunGridAdapter extends BaseListAdapter<IconTitleVo> {

    public FunGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FunViewHolder holder = null;
        View view = convertView;
        // Views are looked up only when a new cell is inflated; a recycled cell gets its holder
        // from the tag, so that tag must hold a FunViewHolder.
        if(view == null){
            holder = new FunViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_fun,null);
            holder.icon = (ImageView) view.findViewById(R.id.ivIcon);
            holder.title= (TextView) view.findViewById(R.id.tvTitle);
            view.setTag(holder);
        }else{
            holder = (FunViewHolder) view.getTag();
        }
        IconTitleVo vo = getItem(position);
        holder.icon.setImageResource(vo.getIconResId());
        holder.title.setText(vo.getTitle());
        return view;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static final class FunViewHolder{
        ImageView icon;
        TextView title;
    }
}
