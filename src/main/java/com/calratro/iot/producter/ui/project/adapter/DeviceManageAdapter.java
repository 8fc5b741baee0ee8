/*
 * Binds each DeviceManageVO row of a paged list to the device item layout, showing serial, model,
 * name and owner text, a circuit count and a card-bound icon. Taps on the part area and on the
 * bind button are registered with the holder, so the owning screen receives them through the
 * adapter's child-click callback rather than the row click.
 */
package com.calratro.iot.producter.ui.project.adapter;

import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageQuickAdapter;
import com.calratro.iot.producter.vo.DeviceManageVO;

/**
 * 项目中的装置适配器.
 *
 */

public class DeviceManageAdapter extends BasePageQuickAdapter {
    public DeviceManageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items arrive untyped from the base adapter, and the cast assumes every item in the list
        // is a DeviceManageVO.
        bindDeviceView(helper, (DeviceManageVO) item);
    }

    protected void bindDeviceView(BaseViewHolder helper, DeviceManageVO item) {
        helper.addOnClickListener(R.id.llPart)
                .addOnClickListener(R.id.tvCardBind);
        helper.setText(R.id.tvNo, item.getSid());
        helper.setText(R.id.tvModel, item.getModel());
        helper.setText(R.id.tvDeviceName, item.getName());
        helper.setText(R.id.tvAddress, item.getBelongsName());
        // A null circuit count is shown as "0" rather than as empty text.
        if (item.getCircuitNum() != null) {
            helper.setText(R.id.tvPartNum, item.getCircuitNum().toString());
        } else {
            helper.setText(R.id.tvPartNum, "0");
        }
        // A non-blank card code counts as bound: the icon turns blue and setGone with false hides
        // the bind button. Otherwise the icon is gray and the button is shown so the user can bind
        // a card.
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
