/*
 * Callback that receives the device list a filter pass has just published to the adapter.
 */
package com.calratro.iot.producter.ui.monitor.adapter;

import com.calratro.iot.producter.vo.AccreditDeviceVO;

import java.util.List;

/**
 *
 * 功能描述: 数据过滤结果监听
 *
 */
public interface FilterResultListener {

    public void publishResults(List<AccreditDeviceVO> items);

}
