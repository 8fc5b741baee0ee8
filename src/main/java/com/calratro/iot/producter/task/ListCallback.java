/*
 * Pairs a background list producer with a list consumer and a closing finish signal.
 */
package com.calratro.iot.producter.task;

import java.util.List;

/**
 * 
 * 异步获取数据回调接口
 */
public interface ListCallback<T> {
	
	List<T> produce();
	
	void consume(List<T> list);
	
	void finish();
}
