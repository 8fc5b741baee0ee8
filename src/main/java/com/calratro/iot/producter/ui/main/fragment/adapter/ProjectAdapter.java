/*
 * Binds each project row of a paged quick list the same way as the construction list. convert
 * casts the item to ProjectVO, and bindProject registers five child click targets, fills six text
 * fields and sets the delivery button's enabled state, label and background from the project
 * state.
 */
package com.calratro.iot.producter.ui.main.fragment.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageQuickAdapter;
import com.calratro.iot.producter.vo.ProjectVO;

public class ProjectAdapter extends BasePageQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        ProjectVO project = (ProjectVO) o;
        bindProject(baseViewHolder, project);
    }

    public ProjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindProject(BaseViewHolder holder, ProjectVO project) {
        // Unlike ConstructionAdapter, this registers no click target for tvImpPartManage, so a
        // child-click listener never receives that id from this adapter.
        holder
                .addOnClickListener(R.id.tvDeviceManage)
                .addOnClickListener(R.id.tvRealTimeMonitor)
                .addOnClickListener(R.id.tvRelation)
                .addOnClickListener(R.id.tvDelivery)
                .addOnClickListener(R.id.tvDeviceRecord);
        holder.setText(R.id.tvDep, project.getName());
        holder.setText(R.id.tvArea, project.getAreaName());
        holder.setText(R.id.tvAdress, project.getAddress());
        holder.setText(R.id.tvLeader, project.getLeader());
        holder.setText(R.id.tvTel, project.getLeaderPhone());
        holder.setText(R.id.tvType, project.getIndustryCategoryName());
        // A null state fails this comparison and falls into the disabled, grey branch.
        if ("0".equals(project.getState())) {
            holder.getView(R.id.tvDelivery).setEnabled(true);
            holder.setText(R.id.tvDelivery, "交付");
            holder.setBackgroundRes(R.id.tvDelivery, R.drawable.shape_rec_blue);
        } else {
            holder.getView(R.id.tvDelivery).setEnabled(false);
            holder.setText(R.id.tvDelivery, "已交付");
            holder.setBackgroundRes(R.id.tvDelivery, R.drawable.shape_rec_grey);
        }
    }
}
