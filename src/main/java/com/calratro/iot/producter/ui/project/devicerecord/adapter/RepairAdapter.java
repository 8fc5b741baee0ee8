/*
 * Binds device repair records (DeviceRepairVO) to list rows. Each row shows repair time, repairer
 * and phone, repair reason, report time, reporter and phone, and report content, plus an optional
 * photo with a divider above it. Both times are formatted with DateUtil.minuteFormat and shown
 * empty when absent or unformattable. The photo is half of imageSize high, loaded with Glide, and
 * opens in the image viewer through ThumbClickListener.
 */
package com.calratro.iot.producter.ui.project.devicerecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.util.DateUtil;
import com.calratro.iot.producter.vo.DeviceRepairVO;

/**
 * 维修记录适配器
 *
 */
public class RepairAdapter extends BasePageListAdapter<DeviceRepairVO> {

    /**
     * Row photo height is half this value in the image's layout params, using integer division, so
     * 500 gives 250.
     */
    private int imageSize;

    public RepairAdapter(Context context, int imageSize) {
        super(context);
        this.imageSize = imageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RepairHolder holder;
        // A recycled row returns with its holder, and each text and visibility is set again below.
        if (convertView != null) {
            holder = (RepairHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.listitem_maintenance_repairs, null);
            holder = new RepairHolder();
            holder.repairTimeView = convertView.findViewById(R.id.tvRepairTime);
            holder.repairUserView = convertView.findViewById(R.id.tvRepairUser);
            holder.repairUserTelView = convertView.findViewById(R.id.tvRepairUserTel);
            holder.remarkView = convertView.findViewById(R.id.tvRemark);
            holder.reportTimeView = convertView.findViewById(R.id.tvReportTime);
            holder.reportUserView = convertView.findViewById(R.id.tvReportUser);
            holder.reportUserTelView = convertView.findViewById(R.id.tvReportUserTel);
            holder.contentView = convertView.findViewById(R.id.tvContent);
            holder.fileTopLineView = convertView.findViewById(R.id.viewLineFileTop);
            holder.fileImage = convertView.findViewById(R.id.ivFile);
            convertView.setTag(holder);
        }
        DeviceRepairVO vo = getItem(position);
        // A missing repair time clears the text, so a recycled row does not keep the previous
        // record's time. If formatting throws, time stays null and the view shows empty text.
        if (vo.getRepairTime() != null) {
            String time = null;
            try {
                time = DateUtil.minuteFormat.format(vo.getRepairTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.repairTimeView.setText(time);
        } else {
            holder.repairTimeView.setText("");
        }
        holder.repairUserView.setText(vo.getRepairUserName());
        holder.repairUserTelView.setText(vo.getRepairUserTel());
        // The remark view is filled with the repair reason.
        holder.remarkView.setText(vo.getRepairReason());
        // The report time follows the same rule as the repair time: cleared when null, and empty
        // when formatting fails.
        if (vo.getReportTime() != null) {
            String time = null;
            try {
                time = DateUtil.minuteFormat.format(vo.getReportTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.reportTimeView.setText(time);
        } else {
            holder.reportTimeView.setText("");
        }
        holder.reportUserView.setText(vo.getReportUser());
        holder.reportUserTelView.setText(vo.getReportUserPhone());
        holder.contentView.setText(vo.getReportContent());
        // The photo and its divider line are shown or hidden together. Whitespace-only file values
        // count as no photo.
        if (StringUtils.isNotBlank(vo.getFile())) {
            holder.fileImage.setVisibility(View.VISIBLE);
            holder.fileTopLineView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearImageParams = (LinearLayout.LayoutParams) holder.fileImage.getLayoutParams();
            // The cast requires the image to sit in a LinearLayout. The params are changed in
            // place before Glide loads into the view.
            linearImageParams.height = imageSize / 2;
            Glide
                    .with(getContext()).asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .apply(RequestOptions.fitCenterTransform())
                    .load(vo.getFile()).into(holder.fileImage);
            // Opens the same file path in the full-screen image viewer.
            holder.fileImage.setOnClickListener(new ThumbClickListener(getContext(), vo.getFile()));
        } else {
            holder.fileImage.setVisibility(View.GONE);
            holder.fileTopLineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Per-row view cache, created once at inflation and read back from the tag on reuse.
     */
    class RepairHolder {
        TextView repairTimeView;
        TextView repairUserView;
        TextView repairUserTelView;
        TextView remarkView;
        TextView reportTimeView;
        TextView reportUserView;
        TextView reportUserTelView;
        TextView contentView;
        ImageView fileImage;
        View fileTopLineView;
    }
}
