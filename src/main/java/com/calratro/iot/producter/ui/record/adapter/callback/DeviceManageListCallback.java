/*
 * Receives an updated list of DeviceManageVO entries in a single call.
 */
package com.calratro.iot.producter.ui.record.adapter.callback;

import com.calratro.iot.producter.vo.DeviceManageVO;

import java.util.List;

public interface DeviceManageListCallback {

     void onDeviceManagesChanged(List<DeviceManageVO> data);
}
