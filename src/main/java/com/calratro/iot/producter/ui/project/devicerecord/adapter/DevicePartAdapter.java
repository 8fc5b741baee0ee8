/*
 * Shows a paged list of device parts, one row per DevicePartVO, with nine text fields: name,
 * specification, type code, device, manufacturer code, price, used and inventory counts, and
 * purchase time. Rows are recycled through a DevicePartHolder kept in the view tag. Every field is
 * rewritten on each bind, and any missing value is shown as the placeholder "无". Price gets a "元"
 * suffix, and the purchase time is formatted with DateUtil.dateFormat.
 */
package com.calratro.iot.producter.ui.project.devicerecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.adapter.BasePageListAdapter;
import com.calratro.iot.producter.util.DateUtil;
import com.calratro.iot.producter.vo.DevicePartVO;

/**
 * Items come from the BasePageListAdapter base through getItem, so this class only turns one item
 * into one row view.
 */
public class DevicePartAdapter extends BasePageListAdapter<DevicePartVO> {

    public DevicePartAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DevicePartHolder holder;
        // A new row is inflated against the parent for correct layout params, but not attached,
        // because the list adds it itself. The nine TextViews are looked up once and cached in the
        // tag, so later binds of a recycled row skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.listitem_device_main_parts, parent, false);
            holder = new DevicePartHolder();
            holder.partsNameView = convertView.findViewById(R.id.tvPartsName);
            holder.specificationView = convertView.findViewById(R.id.tvSpecification);
            holder.partsTypeView = convertView.findViewById(R.id.tvPartsType);
            holder.deviceNameView = convertView.findViewById(R.id.tvDeviceName);
            holder.manufacturerView = convertView.findViewById(R.id.tvManufacturer);
            holder.priceView = convertView.findViewById(R.id.tvPrice);
            holder.usedView = convertView.findViewById(R.id.tvUsed);
            holder.inventoryView = convertView.findViewById(R.id.tvInventory);
            holder.purchaseTimeView = convertView.findViewById(R.id.tvPurchaseTime);
            convertView.setTag(holder);
        } else {
            // A recycled row can still hold the previous item's text, which is harmless because
            // each of the nine fields is set again below.
            holder = (DevicePartHolder) convertView.getTag();
        }
        DevicePartVO vo = getItem(position);
        // isBlank also treats whitespace-only strings as missing, so a name of "  " shows "无"
        // rather than spaces.
        holder.partsNameView.setText(StringUtils.isBlank(vo.getPartsName()) ? "无" : vo.getPartsName());
        holder.specificationView.setText(StringUtils.isBlank(vo.getSpecification()) ? "无" : vo.getSpecification());
        holder.partsTypeView.setText(StringUtils.isBlank(vo.getPartsTypeCode()) ? "无" : vo.getPartsTypeCode());
        holder.deviceNameView.setText(StringUtils.isBlank(vo.getDeviceName()) ? "无" : vo.getDeviceName());
        holder.manufacturerView.setText(StringUtils.isBlank(vo.getManufacturerCode()) ? "无" : vo.getManufacturerCode());
        // String concatenation renders the boxed value with its toString, so a price of 12.5 shows
        // as "12.5元". Null shows "无".
        holder.priceView.setText(vo.getPrice() == null ? "无" : vo.getPrice() + "元");
        holder.usedView.setText(vo.getUsed() == null ? "无" : vo.getUsed().toString());
        holder.inventoryView.setText(vo.getInventory() == null ? "无" : vo.getInventory().toString());
        // purchaseTime stays null if there is no buy time or if formatting throws. Both cases fall
        // through to the "无" branch below, so a bad date never leaves the previous row's text in
        // place.
        String purchaseTime = null;
        if (vo.getBuyTime() != null) {
            try {
                purchaseTime = DateUtil.dateFormat.format(vo.getBuyTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtils.isNotBlank(purchaseTime)) {
            holder.purchaseTimeView.setText(purchaseTime);
        } else {
            holder.purchaseTimeView.setText("无");
        }
        return convertView;
    }

    /**
     * The view cache stored in each row's tag. Its fields are package-visible and filled only in
     * getView.
     */
    public class DevicePartHolder {
        TextView partsNameView;
        TextView specificationView;
        TextView partsTypeView;
        TextView deviceNameView;
        TextView manufacturerView;
        TextView priceView;
        TextView usedView;
        TextView inventoryView;
        TextView purchaseTimeView;
    }
}
