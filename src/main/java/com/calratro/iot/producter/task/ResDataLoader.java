/*
 * Sends one signed request through HttpHelper.sendSigned on an AsyncTask and hands the ResData to
 * the callback's onResult on the main thread. The isCache flag reaches sendSigned negated:
 * load(path, params) uses isCache false, so sendSigned receives true. With no network the task
 * returns a code-10001 ResData and sends nothing. While a task is on the stack, load, setCallback
 * and setData are ignored.
 */
package com.calratro.iot.producter.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.ResData;

import java.util.Iterator;
import java.util.Stack;

/**
 * 
 * 异步获取数据处理类
 */
public class ResDataLoader {

	private final Context context;
	
	private ResDataCallback callback;
	/**
	 * Non-empty while a request is pending; deliver and onCancelled remove entries.
	 */
	private Stack<LoadTask> tasks = null;
	private SparseArray<Object> extras;

	public ResDataLoader(Context context, ResDataCallback callback) {
		this.context = context;
		this.callback = callback;
		this.tasks = new Stack<LoadTask>();
		extras = new SparseArray<Object>();
	}
	
	public void setCallback(ResDataCallback callback) {
		if(!this.isIdle()) {
			return;
		}
		
		this.callback = callback;
	}

	public void setData(Object data) {
		setData(0, data);
	}
	
	public void setData(int id, Object data) {
		if(!this.isIdle()) {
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
	
	public void load(String path, String params) {
		// Defaults isCache to false, which the task turns into sendSigned(..., true).
		load(path, params, false);
	}
	
	public void load(String path, String params, boolean isCache) {
		if(!this.isIdle()) {
			return;
		}
		
		synchronized (this) {
			// Below API 11 execute() is used; otherwise THREAD_POOL_EXECUTOR keeps the request
			// from queuing behind other AsyncTasks.
			if(Build.VERSION.SDK_INT < 11) {
				LoadTask task = new LoadTask(path, params, isCache, callback);
				task.execute();
				tasks.add(task);
			} else {
				LoadTask task = new LoadTask(path, params, isCache, callback);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				tasks.add(task);
			}
		}
	}
	
	public void cancelAll() {
		if(isIdle()) {
			return;
		}
		
		Iterator<LoadTask> taskIt = tasks.iterator();
		
		while(taskIt.hasNext()) {
			try {
				LoadTask task = taskIt.next();
				// Only RUNNING tasks are cancelled with interruption; such a task skips deliver,
				// so onResult is not called.
				if(task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isIdle() {
		return tasks.size() == 0;
	}
	
	private class LoadTask extends AsyncTask<Void, Integer, ResData> {
		private String path;
		private String params;
		private boolean isCache = false;
		private ResDataCallback callback;

		public LoadTask(String path, String params, boolean isCache, ResDataCallback callback) {
			super();
			this.path = path;
			this.params = params;
			this.isCache = isCache;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ResData doInBackground(Void... params) {
			return fetch(params);
		}

		@Override
		protected void onPostExecute(ResData result) {
			deliver(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			tasks.remove(this);
			
			if (callback != null) {
				callback.onStart();
			}
		}
		
		protected ResData fetch(Void... params) {
			ResData resData = null;
			// No network short-circuits to a code-10001 result without calling HttpHelper.
			if(!NetworkUtils.isNetworkAvailable(context)) {
				resData = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
			} else if (isCache) {
				resData = HttpHelper.sendSigned(context, path, this.params, false);
			} else {
				resData = HttpHelper.sendSigned(context, path, this.params, true);
			}
			
			return resData;
		}
		
		protected void deliver(ResData resData) {
			// Removed first so isIdle is true within onResult, letting the callback start another
			// load.
			tasks.remove(this);
			
			if (callback != null) {
				callback.onResult(resData);
				callback.onStart();
			}
		}
	}

}
