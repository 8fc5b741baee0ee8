/*
 * Renders DeviceQualityVo rows for a paged list in one of two styles, chosen once by the
 * DeviceInfoType given at construction. EXCEPTION shows a warning icon and a one-line formatted
 * solution with the time hidden. Any other type shows a two-line under-warranty and
 * out-of-warranty summary plus the life cycle in days. Rows reuse recycled views through a
 * ButterKnife-bound ViewHolder kept in each view's tag.
 */
package com.calratro.iot.producter.ui.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.util.ContentFormatUtils;
import com.calratro.iot.producter.vo.DeviceQualityVo;
import com.calratro.iot.producter.vo.enums.DeviceInfoType;

public class CommonInfoAdapter extends BasePageListAdapter<DeviceQualityVo> {

    private DeviceInfoType infoType;

    public CommonInfoAdapter(Context context,DeviceInfoType type) {
        super(context);
        this.infoType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view already carries its holder in its tag, so a row is inflated and bound
        // only when convertView is null.
        if(convertView != null){
            holder = (ViewHolder)convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_info_comm,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        DeviceQualityVo vo = getItem(position);
        if(vo == null){
            return null;
        }
        holder.tvTitle.setText(vo.getName());

        if(DeviceInfoType.EXCEPTION == infoType){
            holder.ivLeft.setImageResource(R.drawable.ic_warn);
            holder.tvTime.setVisibility(View.GONE);
            holder.tvContentOne.setSingleLine(true);
            holder.tvContentOne.setEllipsize(TextUtils.TruncateAt.END);
            // The solution is trimmed before ContentFormatUtils formats it, and the single-line
            // setting with an end ellipsis cuts it to one visible line.
            holder.tvContentOne.setText(ContentFormatUtils.formatContent(vo.getSolution().trim()));
        }else{
            holder.ivLeft.setImageResource(R.drawable.ic_record_zhibao);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvContentOne.setMaxLines(2);
            holder.tvContentOne.setEllipsize(TextUtils.TruncateAt.END);
            // The first line holds the under-warranty label and names and the second the
            // out-of-warranty label and names, within the two-line limit. A lifeCycle of 365
            // displays as "365天".
            holder.tvContentOne.setText("在保："+vo.getUnderWarrantyName()+"\n"+"不在保："+vo.getOutWarrantyName());
            holder.tvTime.setText(vo.getLifeCycle() + "天");

        }

        return convertView;
    }

    /**
     * Its fields are filled by the generated binding that ButterKnife.bind applies in the
     * constructor.
     */
    class ViewHolder{
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivLeft)
        ImageView ivLeft;
        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.tvContentOne)
        TextView tvContentOne;
        @BindView(R.id.tvContentTwo)
        TextView tvContentTwo;

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }

    }

}
