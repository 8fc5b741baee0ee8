/*
 * Renders IconTitleVo entries as grid cells whose background color, icon, title and title color
 * all come from the item. Cells are recycled through a holder kept in the view's tag, and its two
 * views are looked up once, when the cell is inflated.
 */
package com.calratro.iot.producter.ui.record.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.vo.IconTitleVo;

public class DeviceArchivesAdapter extends BaseListAdapter<IconTitleVo> {

    public DeviceArchivesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArchivesViewHolder holder = null;
        View view = convertView;
        if(view == null){
            holder = new ArchivesViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_device_archives,null);
            holder.icon = (ImageView) view.findViewById(R.id.ivIcon);
            holder.title = (TextView) view.findViewById(R.id.tvTitle);
            view.setTag(holder);
        }else{
            holder = (ArchivesViewHolder) view.getTag();
        }
        IconTitleVo vo = getItem(position);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // item's background color must be a valid color string such as "#RRGGBB".
        view.setBackgroundColor(Color.parseColor(vo.getBackgroundColor()));
        holder.icon.setImageResource(vo.getIconResId());
        holder.title.setText(vo.getTitle());
        // The title color defaults to white when the item's title color is blank; a non-blank
        // value is used as given and must also parse.
        String titleColor = "#ffffff";
        if(StringUtils.isNotBlank(vo.getTitleColor())){
            titleColor = vo.getTitleColor();
        }
        holder.title.setTextColor(Color.parseColor(titleColor));
        return view;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static final class ArchivesViewHolder{
        ImageView icon;
        TextView title;
    }
}
