/*
 * Produces a value on a worker thread, then consumes it and signals done.
 */
package com.calratro.iot.producter.task;

/**
 * 
 * 异步获取处理回调接口
 */
public interface GenericCallback<T> {
	
	T produce();
	
	void consume(T data);
	
	void done();
}
