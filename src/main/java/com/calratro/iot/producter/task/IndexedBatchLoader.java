/*
 * Issues a batch of signed, cached GET requests on one AsyncTask, each path using the params
 * string and cache time at the same index. onStart fires on the main thread before work begins,
 * onItem receives each result from the worker thread, and onComplete with the full array followed
 * by onFinish run on the main thread. The shorter load overloads create missing arrays sized to
 * paths.length, so every index the task reads exists. While a task is on the stack, load,
 * setCallback and setData are ignored.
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
 * 异步批量查询处理类
 */
public class IndexedBatchLoader {
	private final Context context;
	
	private BatchCallback callback;
	private Stack<IndexedBatchTask> tasks = null;
	private SparseArray<Object> extras;

	public IndexedBatchLoader(Context context, BatchCallback callback) {
		this.context = context;
		this.callback = callback;
		this.tasks = new Stack<IndexedBatchTask>();
		extras = new SparseArray<Object>();
	}
	
	public void setCallback(BatchCallback callback) {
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

	public void load(String[] paths) {
		// new int[n] holds zeros; for 3 paths this passes cacheTimes {0, 0, 0} and, via the next
		// overload, params {null, null, null}.
		load(paths, new int[paths.length]);
	}

	/**
	 * Each entry of the created params array is null, not an empty string.
	 */
	public void load(String[] paths, int[] cacheTimes) {
		// Empty params are used with the given cacheTimes.
		load(paths, new String[paths.length], cacheTimes);
	}

	public void load(String[] paths, String[] params) {
		// Every path gets cache time 0; how 0 is treated is up to HttpHelper.getSignedCached.
		load(paths, params, new int[paths.length]);
	}
	
	public void load(String[] paths, String[] params, int[] cacheTimes) {
		if(!this.isIdle()) {
			return;
		}
		
		synchronized (this) {
			if(Build.VERSION.SDK_INT < 11) {
				IndexedBatchTask task = new IndexedBatchTask(paths, params, cacheTimes, callback);
				// Pushed before execute because execute runs onPreExecute, and so onStart,
				// synchronously; isIdle is already false when onStart runs.
				tasks.add(task);
				task.execute();
			} else {
				IndexedBatchTask task = new IndexedBatchTask(paths, params, cacheTimes, callback);
				tasks.add(task);
				
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	
	public void cancelAll() {
		// There is no idle check here; iterating an empty stack simply does nothing.
		Iterator<IndexedBatchTask> taskIt = tasks.iterator();
		
		while(taskIt.hasNext()) {
			try {
				IndexedBatchTask task = taskIt.next();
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
	
	private class IndexedBatchTask extends AsyncTask<Void, Integer, ResData[]> {
		private String[] paths;
		private String[] params;
		private int[] cacheTimes = null;
		private BatchCallback callback;

		public IndexedBatchTask(String[] paths, String[] params, int[] cacheTimes, BatchCallback callback) {
			super();
			this.paths = paths;
			this.params = params;
			this.cacheTimes = cacheTimes;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			callback.onStart();
		}

		@Override
		protected ResData[] doInBackground(Void... params) {
			return fetch(params);
		}

		@Override
		protected void onPostExecute(ResData[] result) {
			deliver(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			tasks.remove(this);
			
			callback.onFinish();
		}
		
		protected ResData[] fetch(Void... params) {
			ResData[] resDatas = new ResData[paths.length];
			
			// The overloads keep params and cacheTimes as long as paths; a direct caller of the
			// three-array load must do the same, or indexing throws
			// ArrayIndexOutOfBoundsException.
			for(int i=0;i<paths.length;i++) {
				
				ResData resData;
				if(!NetworkUtils.isNetworkAvailable(context)) {
					resData = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
				} else {
					//查询数据
					resData = HttpHelper.getSignedCached(context, paths[i], this.params[i], cacheTimes[i]);
				}
				// The position lets the onItem receiver map the result back to its index in paths.
				resData.setPosition(i);
				callback.onItem(resData);
				resDatas[i] = resData;
			}
			
			return resDatas;
		}
		
		protected void deliver(ResData[] resDatas) {
			// Removed before the callbacks so onComplete or onFinish can start a new load.
			tasks.remove(this);
			
			callback.onComplete(resDatas);
			callback.onFinish();
		}
	}
}
