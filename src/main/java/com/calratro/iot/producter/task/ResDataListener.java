/*
 * ResDataFetcher calls onResult on the worker thread with each fetched network result.
 */
package com.calratro.iot.producter.task;

import com.calratro.iot.producter.vo.ResData;

/**
 * 异步获取数据监听接口
 */
public interface ResDataListener {
	void onResult(ResData resData);
}
