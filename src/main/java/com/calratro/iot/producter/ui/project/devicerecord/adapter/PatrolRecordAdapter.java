/*
 * Binds patrol-entry records (PatrolRecordVO) to list rows. Each row shows department, formatted
 * patrol time, device, patrol name, custodian, patrol type, check result and remark, plus an
 * optional photo. The photo height is half the imageSize given to the constructor. The photo is
 * loaded with Glide, and tapping it opens the full image through ThumbClickListener. The content
 * button opens PatrolStandardValueActivity with the whole record when its submit type is 2, and
 * otherwise shows a toast.
 */
package com.calratro.iot.producter.ui.project.devicerecord.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.calratro.iot.producter.ui.project.devicerecord.PatrolStandardValueActivity;
import com.calratro.iot.producter.util.DateUtil;
import com.calratro.iot.producter.vo.PatrolRecordVO;

import java.util.Date;

/**
 * 巡检录入记录适配器
 *
 */
public class PatrolRecordAdapter extends BasePageListAdapter<PatrolRecordVO> {

    /**
     * Row photo height is half this value, set straight into the layout params. Integer division
     * means 600 gives 300 and 601 also gives 300.
     */
    private int imageSize;

    public PatrolRecordAdapter(Context context, int imageSize) {
        super(context);
        this.imageSize = imageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatrolRecordHolder holder;
        if (convertView != null) {
            // A recycled row reuses its holder, and every field below is rewritten so nothing from
            // the previous record remains.
            holder = (PatrolRecordHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.listitem_business_patrol_records, null);
            holder = new PatrolRecordHolder();
            holder.depNameView = convertView.findViewById(R.id.tvDepName);
            holder.patrolTimeView = convertView.findViewById(R.id.tvPatrolTime);
            holder.deviceNameView = convertView.findViewById(R.id.tvDeviceName);
            holder.patrolNameView = convertView.findViewById(R.id.tvPatrolName);
            holder.custodianView = convertView.findViewById(R.id.tvCustodian);
            holder.patrolTypeView = convertView.findViewById(R.id.tvPatrolType);
            holder.contentButton = convertView.findViewById(R.id.btnContent);
            holder.checkResultView = convertView.findViewById(R.id.tvPatrolResult);
            holder.remarkView = convertView.findViewById(R.id.tvRemark);
            holder.fileImage = convertView.findViewById(R.id.ivFile);
            convertView.setTag(holder);
        }
        PatrolRecordVO vo = getItem(position);
        holder.depNameView.setText(vo.getDepName());
        String patrolTime = null;
        // The patrol time is used as epoch milliseconds. If it is null or formatting throws, null
        // is set, which TextView shows as empty text.
        if (vo.getPatrolTime() != null) {
            try {
                patrolTime = DateUtil.dateTimeFormat.format(new Date(vo.getPatrolTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.patrolTimeView.setText(patrolTime);
        holder.deviceNameView.setText(vo.getDeviceName());
        holder.patrolNameView.setText(vo.getPatrolName());
        holder.custodianView.setText(vo.getCustodian());
        holder.patrolTypeView.setText(vo.getPatrolTypeName());
        // A new listener per bind keeps the button tied to the record now shown, not to one from
        // an earlier use of the row.
        holder.contentButton.setOnClickListener(new PatrolRecordClickListener(vo));
        holder.checkResultView.setText(vo.getCheckResult());
        holder.remarkView.setText(vo.getRemark());
        // Whitespace-only file values count as no photo and hide the image.
        if (StringUtils.isNotBlank(vo.getFile())) {
            holder.fileImage.setVisibility(View.VISIBLE);
            // The cast requires the ImageView's parent in the row layout to be a LinearLayout. The
            // height is changed on the existing params object before loading.
            LinearLayout.LayoutParams linearImageParams = (LinearLayout.LayoutParams) holder.fileImage.getLayoutParams();
            linearImageParams.height = imageSize / 2;
            // Caches both source and transformed images on disk, loads at normal priority and fits
            // the image inside the view. Calling into() on the same ImageView replaces any earlier
            // load for a recycled row.
            Glide
                    .with(getContext()).asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .apply(RequestOptions.fitCenterTransform())
                    .load(vo.getFile()).into(holder.fileImage);
            holder.fileImage.setOnClickListener(new ThumbClickListener(getContext(), vo.getFile()));
        } else {
            holder.fileImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Per-row view cache stored in the row tag. It is filled once when the row is inflated.
     */
    class PatrolRecordHolder {
        TextView depNameView;
        TextView deviceNameView;
        TextView patrolTimeView;
        TextView patrolNameView;
        TextView custodianView;
        TextView patrolTypeView;
        TextView checkResultView;
        TextView remarkView;
        Button contentButton;
        ImageView fileImage;
    }

    /**
     * Bound to one record at bind time. That record is read only when the content button is
     * clicked.
     */
    class PatrolRecordClickListener implements View.OnClickListener {
        PatrolRecordVO record;

        public PatrolRecordClickListener(PatrolRecordVO record) {
            this.record = record;
        }

        @Override
        public void onClick(View v) {
            //提交类型为2时查看标准值
            if (record.getSubmitType() != null && record.getSubmitType() == 2) {
                Intent intent = new Intent(getContext(), PatrolStandardValueActivity.class);
                intent.putExtra("extra_data", record);
                getContext().startActivity(intent);
            } else {
                showToast("正常提交");
            }
        }
    }
}
