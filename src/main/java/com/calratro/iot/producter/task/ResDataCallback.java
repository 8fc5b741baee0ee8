/*
 * Receives a single request's ResData through onResult, plus an onStart signal.
 */
package com.calratro.iot.producter.task;

import com.calratro.iot.producter.vo.ResData;

/**
 * 
 * 异步获取数据回调接口
 */
public interface ResDataCallback {

	void onStart();
	
	void onResult(ResData resData);
	
}
