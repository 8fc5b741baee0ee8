/*
 * Binds each MeasurePointVO to a row that shows its name, measured value and unit.
 */
package com.calratro.iot.producter.ui.project.adapter;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageQuickAdapter;
import com.calratro.iot.producter.vo.MeasurePointVO;

/**
 * 测量点适配器
 *
 */

public class PointInfoAdapter extends BasePageQuickAdapter {
    public PointInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPointView(helper, (MeasurePointVO) item);
    }

    protected void bindPointView(BaseViewHolder helper, MeasurePointVO item) {
        helper.setText(R.id.tvName, item.getName());
        //测量值
        if (StringUtils.isNotBlank(item.getPointValue())) {
            helper.setText(R.id.tvValue, item.getPointValue());
        } else {
            helper.setText(R.id.tvValue, "~");
        }
        helper.setText(R.id.tvUnit, item.getUnit());
    }
}
