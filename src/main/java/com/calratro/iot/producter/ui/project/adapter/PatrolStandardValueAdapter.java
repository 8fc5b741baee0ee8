/*
 * Shows patrol standard values as rows that pair a standard's name with its result, with the unit
 * appended when both the result and the unit are present.
 */
package com.calratro.iot.producter.ui.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.vo.PatrolStandardValueVO;

/**
 * 巡检标准值结果适配器
 */
public class PatrolStandardValueAdapter extends BasePageListAdapter<PatrolStandardValueVO> {

    public PatrolStandardValueAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*------- 重用ListView的行布局 ------*/
        PatrolValueViewHolder holder;
        // The holder stored as the view's tag on inflate lets recycled rows skip the findViewById
        // lookups.
        if (convertView != null) {
            holder = (PatrolValueViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_sec_col_title_value, null);
            holder = new PatrolValueViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        }
        /*------- 重用ListView的行布局 ------*/

        PatrolStandardValueVO vo = getItem(position);
        holder.titleView.setText(vo.getStandardName());
        // E.g. result "36.5" with unit "kPa" shows "36.5kPa", a result without a unit shows
        // "36.5", and a blank result shows empty text even when a unit exists.
        if(StringUtils.isNotBlank(vo.getResult()) && StringUtils.isNotBlank(vo.getUnit())){
            holder.contentView.setText(vo.getResult()+vo.getUnit());
        } else if(StringUtils.isNotBlank(vo.getResult())){
            holder.contentView.setText(vo.getResult());
        } else {
            // The text must be cleared, or a recycled row would keep the previous item's text.
            holder.contentView.setText("");
        }
        return convertView;
    }

    class PatrolValueViewHolder {
        TextView titleView;
        TextView contentView;
    }
}
