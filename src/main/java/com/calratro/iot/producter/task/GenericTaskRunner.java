/*
 * Runs the callback's produce on an AsyncTask worker, then passes the returned value to consume
 * and calls done, both on the main thread. A cancelled task skips consume and only calls done.
 * While a task is on the stack, load, setCallback and setData do nothing, so one callback serves
 * one pending run at a time.
 */
package com.calratro.iot.producter.task;

import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.Stack;

/**
 * 
 * 异步获取数据处理类
 */
public class GenericTaskRunner<T> {
	
	private GenericCallback<T> callback;
	/**
	 * Non-empty while a task is pending; deliver and onCancelled remove it.
	 */
	private Stack<GenericTask>   tasks  = null;
	private SparseArray<Object>  extras;
	
	public GenericTaskRunner(GenericCallback<T> callback) {
		this.callback = callback;
		this.tasks = new Stack<GenericTask>();
		extras = new SparseArray<Object>();
	}
	
	public void setCallback(GenericCallback callback) {
		if (!this.isIdle()) {
			return;
		}
		
		this.callback = callback;
	}
	
	public void setData(Object data) {
		setData(0, data);
	}
	
	public void setData(int id, Object data) {
		if (!this.isIdle()) {
			return;
		}
		
		extras.put(id, data);
	}
	
	public Object getData() {
		return getData(0);
	}
	
	public Object getData(int id) {
		return extras.get(id);
	}
	
	public void load() {
		if (!this.isIdle()) {
			return;
		}
		
		synchronized (this) {
			// Below API 11 execute() is used; otherwise THREAD_POOL_EXECUTOR lets the task run
			// alongside other AsyncTasks instead of queuing on the serial default.
			if (Build.VERSION.SDK_INT < 11) {
				GenericTask task = new GenericTask(callback);
				task.execute();
				tasks.add(task);
			} else {
				GenericTask task = new GenericTask(callback);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				tasks.add(task);
			}
		}
	}
	
	public void cancelAll() {
		if (isIdle()) {
			return;
		}
		
		Iterator<GenericTask> taskIt = tasks.iterator();
		
		while (taskIt.hasNext()) {
			try {
				GenericTask task = taskIt.next();
				// Only RUNNING tasks are cancelled; cancel(true) interrupts the worker, which
				// produce may observe.
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isIdle() {
		return tasks.size() == 0;
	}
	
	private class GenericTask extends AsyncTask<Void, Integer, T> {
		private GenericCallback<T> callback;
		
		public GenericTask(GenericCallback<T> callback) {
			super();
			this.callback = callback;
		}
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected T doInBackground(Void... params) {
			return fetch(params);
		}
		
		@Override
		protected void onPostExecute(T result) {
			deliver(result);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			tasks.remove(this);
			
			if (callback != null) {
				callback.done();
			}
		}
		
		protected T fetch(Void... params) {
			T dataObj = null;
			// With no callback the task yields null and nothing is consumed.
			if (callback != null) {
				dataObj = callback.produce();
			}
			
			return dataObj;
		}
		
		protected void deliver(T dataObj) {
			// Removed first so isIdle is true inside consume and done, allowing a follow-up load.
			tasks.remove(this);
			
			if (callback != null) {
				callback.consume(dataObj);
				callback.done();
			}
		}
	}
}
