/*
 * Fetches one signed, cached GET result on an AsyncTask and passes it to the callback's onResult
 * on the main thread. An optional ResDataListener receives the same result earlier, on the worker
 * thread, right after the request returns. Without network the task returns a code-10001 ResData
 * without making a request or calling the listener. Callback and listener are captured when load
 * creates the task; while it is pending, load, setCallback and setData are ignored.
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
 * 异步查询处理类
 */
public class ResDataFetcher {
	private final Context context;
	
	private ResDataCallback callback;
	/**
	 * Unlike the callback, this can be changed while busy, but the change only reaches the next
	 * load.
	 */
	private ResDataListener listener;
	private Stack<FetchTask> tasks = null;
	private SparseArray<Object> extras;

	public ResDataFetcher(Context context, ResDataCallback callback) {
		this.context = context;
		this.callback = callback;
		this.tasks = new Stack<FetchTask>();
		extras = new SparseArray<Object>();
	}
	
	public void setCallback(ResDataCallback callback) {
		if(!this.isIdle()) {
			return;
		}
		
		this.callback = callback;
	}

	public void setListener(ResDataListener listener) {
		this.listener = listener;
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

	public void load(String path) {
		// Loads with null params and cache time 0.
		load(path, null);
	}
	
	public void load(String path, String params) {
		load(path, params, 0);
	}
	
	public void load(String path, String params, int cacheTime) {
		if(!this.isIdle()) {
			return;
		}
		
		synchronized (this) {
			if(Build.VERSION.SDK_INT < 11) {
				FetchTask task = new FetchTask(path, params, cacheTime, callback, listener);
				tasks.add(task);
				task.execute();
			} else {
				FetchTask task = new FetchTask(path, params, cacheTime, callback, listener);
				// Pushed before execute so isIdle is already false when the task starts running.
				tasks.add(task);
				
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	
	public void cancelAll() {
		if(isIdle()) {
			return;
		}
		
		Iterator<FetchTask> taskIt = tasks.iterator();
		
		while(taskIt.hasNext()) {
			try {
				FetchTask task = taskIt.next();
				// Only RUNNING tasks get cancel(true), which interrupts the worker; the cancelled
				// task never reaches deliver, so onResult is skipped.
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
	
	private class FetchTask extends AsyncTask<Void, Integer, ResData> {
		private String path;
		private String params;
		private int cacheTime = 0;
		private ResDataCallback callback;
		private ResDataListener listener;

		public FetchTask(String path, String params, int cacheTime, ResDataCallback callback, ResDataListener listener) {
			super();
			this.path = path;
			this.params = params;
			this.cacheTime = cacheTime;
			this.callback = callback;
			this.listener = listener;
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
			// Early return: the no-network result reaches onResult but never the listener.
			if(!NetworkUtils.isNetworkAvailable(context)) {
				return new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
			}
			HttpHelper helper = new HttpHelper();
			//查询数据
			ResData resData = helper.getSignedCached(context, path, this.params, cacheTime);
			if(listener != null) {
				// Runs on the worker thread before onPostExecute, so the listener must not touch
				// views.
				listener.onResult(resData);
			}
			return resData;
		}
		
		protected void deliver(ResData resData) {
			// Removing first makes isIdle true inside onResult, so a follow-up load from there is
			// accepted.
			tasks.remove(this);
			
			if (callback != null) {
				callback.onResult(resData);
				callback.onStart();
			}
		}
	}
}
