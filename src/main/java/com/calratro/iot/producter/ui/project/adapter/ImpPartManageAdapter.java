/*
 * Binds DeviceManageVO rows into the device item layout, reusing the device list's views with
 * different content. The number slot shows getImportantPartTypeName, the circuit count is hidden
 * and the part label reads a fixed 装置管理 text. Taps on the part area and the bind button go to the
 * owning screen as child clicks.
 */
package com.calratro.iot.producter.ui.project.adapter;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageQuickAdapter;
import com.calratro.iot.producter.vo.DeviceManageVO;

/**
 * 用于加载重点部位装置管理的适配器.
 *
 */

public class ImpPartManageAdapter extends BasePageQuickAdapter {
    public ImpPartManageAdapter(int layoutResId) {
        super(R.layout.item_device_manage);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPartView(helper, (DeviceManageVO) item);
    }

    protected void bindPartView(BaseViewHolder helper, DeviceManageVO item) {
        helper.addOnClickListener(R.id.llPart).addOnClickListener(R.id.tvCardBind);
        helper.setText(R.id.tvNo, item.getImportantPartTypeName());//显示部位类型
        helper.setText(R.id.tvModel, item.getModel());
        helper.setText(R.id.tvDeviceName, item.getName());//装置名称
        helper.setText(R.id.tvAddress, item.getBelongsName());
        // In BaseViewHolder, setGone with false hides the view, so these rows show no circuit
        // count.
        helper.setGone(R.id.tvPartNum, false);
        helper.setText(R.id.tvPart, "装置管理");
        // This is the same bound rule as the device list: a non-blank card code gives a blue icon
        // and a hidden bind button, and a blank one gives a gray icon and a visible button.
        if (StringUtils.isNotBlank(item.getCardCode())) {
            //已绑定
            helper.setImageResource(R.id.ivBindShow, R.drawable.icon_card_blue);
            helper.setGone(R.id.tvCardBind, false);
        } else {
            //未绑定
            helper.setImageResource(R.id.ivBindShow, R.drawable.icon_card_gray);
            helper.setGone(R.id.tvCardBind, true);
        }
    }
}
