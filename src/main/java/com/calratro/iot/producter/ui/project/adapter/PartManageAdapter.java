/*
 * Binds PartManageVO circuit rows to a name, a type and an online or offline badge. It registers
 * the point-info button so the owning screen gets its taps as child clicks.
 */
package com.calratro.iot.producter.ui.project.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageQuickAdapter;
import com.calratro.iot.producter.vo.PartManageVO;

/**
 * 回路信息适配器
 */

public class PartManageAdapter extends BasePageQuickAdapter {

    public PartManageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPartView(helper, (PartManageVO) item);
    }

    protected void bindPartView(BaseViewHolder helper, PartManageVO item) {
        helper.addOnClickListener(R.id.tvPointInfo);
        helper.setText(R.id.tvDeviceName, item.getName());
        helper.setText(R.id.tvPartType, item.getTypeName());
        // Only the state code "1" shows offline. Any other value, including null, shows online
        // with the online background. The literal is on the left, so a null code does not throw.
        if ("1".equals(item.getPartStateCode())) {
            //离线
            helper.setText(R.id.tvPartState, "离线");
            helper.setBackgroundRes(R.id.tvPartState, R.drawable.bg_rc_outline);
        } else {
            //在线
            helper.setText(R.id.tvPartState, "在线");
            helper.setBackgroundRes(R.id.tvPartState, R.drawable.bg_rc_online);
        }
    }
}
