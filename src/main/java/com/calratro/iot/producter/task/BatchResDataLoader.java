/*
 * Sends a batch of signed POST requests on one AsyncTask, pairing each path with the params string
 * at the same index. Each result goes to onItem from the worker thread as it arrives; afterwards
 * onComplete gets the whole array and onFinish follows, both on the main thread. The tasks stack
 * is the busy flag: while it holds a task, load, setCallback and setData return without effect.
 * extras holds caller data by int id, with key 0 for the id-less overloads.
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
 * 批量获取异步数据处理类
 */
public class BatchResDataLoader {
	private final Context context;
	
	private BatchCallback callback;
	/**
	 * deliver or onCancelled removes each task; isIdle is true only when this is empty.
	 */
	private Stack<BatchTask> tasks = null;
	private SparseArray<Object> extras;

	public BatchResDataLoader(Context context, BatchCallback callback) {
		this.context = context;
		this.callback = callback;
		this.tasks = new Stack<BatchTask>();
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
	
	public void load(String[] paths, String[] params) {
		if(!this.isIdle()) {
			return;
		}
		
		synchronized (this) {
			if(Build.VERSION.SDK_INT < 11) {
				BatchTask task = new BatchTask(paths, params, callback);
				task.execute();
				tasks.add(task);
			} else {
				BatchTask task = new BatchTask(paths, params, callback);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				tasks.add(task);
			}
		}
	}
	
	public void cancelAll() {
		if(isIdle()) {
			return;
		}
		
		Iterator<BatchTask> taskIt = tasks.iterator();
		
		while(taskIt.hasNext()) {
			try {
				BatchTask task = taskIt.next();
				// Only RUNNING tasks are cancelled; cancel(true) interrupts the worker, and
				// onCancelled then calls onFinish without onComplete.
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

	private class BatchTask extends AsyncTask<Void, Integer, ResData[]> {
		private String[] paths;
		private String[] params;
		private BatchCallback callback;

		public BatchTask(String[] paths, String[] params, BatchCallback callback) {
			super();
			this.paths = paths;
			this.params = params;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			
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
			
			if (callback != null) {
				callback.onFinish();
			}
		}
		
		protected ResData[] fetch(Void... params) {
			ResData[] resDatas = new ResData[paths.length];
			
			// params is read at each index of paths, so it needs at least paths.length entries;
			// with paths {a, b}, results fill resDatas[0] and [1] with positions 0 and 1.
			for(int i=0;i<paths.length;i++) {
				
				ResData resData;
				// Checked per item, so if the network drops mid-batch the remaining items get the
				// code-10001 result without a request.
				if(!NetworkUtils.isNetworkAvailable(context)) {
					resData = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
				} else {
					resData = HttpHelper.postSigned(context, paths[i], this.params[i]);
				}
				resData.setPosition(i);
				// Runs on the worker thread, so the callback must not touch views here.
				callback.onItem(resData);
				resDatas[i] = resData;
			}
			
			return resDatas;
		}
		
		protected void deliver(ResData[] resDatas) {
			// Removing first makes isIdle true inside onComplete and onFinish, so they can start
			// another load.
			tasks.remove(this);
			
			if (callback != null) {
				callback.onComplete(resDatas);
				callback.onFinish();
			}
		}
	}
}
