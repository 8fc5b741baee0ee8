/*
 * Receives batch events: a start signal, each item's result, the full result array, then a final
 * finish.
 */
package com.calratro.iot.producter.task;

import com.calratro.iot.producter.vo.ResData;

/**
 * 批量获取数据回调接口
 */
public interface BatchCallback {
	void onStart();
	
	void onItem(ResData resData);
	
	void onComplete(ResData[] resDatas);
	
	void onFinish();
}
