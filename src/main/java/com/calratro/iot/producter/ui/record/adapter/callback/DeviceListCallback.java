/*
 * Receives the device list that a filter pass has just displayed.
 */
package com.calratro.iot.producter.ui.record.adapter.callback;

import com.calratro.iot.producter.vo.DeviceVO;

import java.util.List;

public interface DeviceListCallback {

     void onDevicesChanged(List<DeviceVO> data);
}
