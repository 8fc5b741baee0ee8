/*
 * Base for helpers that track their own AsyncTasks in a stack and keep results keyed by int, with
 * key 0 as the default. A subclass calls addTask when it starts a task and removeTask when it
 * ends, because isIdle only reports idle once the stack is empty. Results can only be written
 * while idle. cancelAll asks running tasks to stop but does not take them off the stack.
 */
package com.calratro.iot.producter.util.task.base;

import android.os.AsyncTask;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.Stack;

public class TaskRegistry extends PrefJsonHelper {

	/**
	 * 任务启动数组
	 */
	private Stack<AsyncTask<Void, Integer, ?>> runningTasks = null;
	/**
	 * 最终任务结果
	 */
	private SparseArray<Object> results = new SparseArray<Object>();

	public TaskRegistry() {
		runningTasks = new Stack<AsyncTask<Void, Integer, ?>>();
	}

	/**
	 * 加入任务
	 * @param task
	 */
	protected void addTask(AsyncTask<Void, Integer, ?> task) {
		runningTasks.add(task);
	}

	/**
	 * 移除任务
	 * @param task
	 */
	protected void removeTask(AsyncTask<Void, Integer, ?> task) {
		runningTasks.remove(task);
	}

	/**
	 * 停止所有运行中的任务
	 */
	public void cancelAll() {
		Iterator<AsyncTask<Void, Integer, ?>> iterator = runningTasks.iterator();
		while (iterator.hasNext()) {
			try {
				AsyncTask<Void, Integer, ?> task = iterator.next();
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 是否闲置中
	 * @return
	 */
	public boolean isIdle() {
		return runningTasks.size() == 0;
	}

	/**
	 * 赋值默认任务结果
	 * @param object
	 */
	public void putDefaultResult(Object object) {
		putResult(0, object);
	}

	/**
	 * 赋值任务结果
	 * @param key
	 * @param value
	 */
	public void putResult(int key, Object value) {
		// Writes made while any task is registered are dropped without notice, so getResult keeps
		// returning the earlier value, or null if none was stored.
		if (!isIdle()) {
			return;
		}
		results.put(key, value);
	}

	/**
	 * 获取默认任务结果
	 * @return
	 */
	public Object getDefaultResult() {
		return getResult(0);
	}

	/**
	 * 获取任务结果
	 * @param key
	 * @return
	 */
	public Object getResult(int key) {
		return results.get(key);
	}

}
