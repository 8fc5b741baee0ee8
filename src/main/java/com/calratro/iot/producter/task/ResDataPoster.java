/*
 * Submits one signed request on an AsyncTask and hands the ResData to the callback's onResult on
 * the main thread. The isCache flag chooses the method: false, the default of post(path, params),
 * calls HttpHelper.postSigned, and true calls putSigned. With no network the task returns a
 * code-10001 ResData without sending anything. While a task is on the stack, post, setCallback and
 * setData are ignored.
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
 * 异步提交处理类
 */
public class ResDataPoster {
	private final Context context;
	
	private ResDataCallback callback;
	/**
	 * Non-empty while a submission is pending; deliver and onCancelled remove entries.
	 */
	private Stack<PostTask> tasks = null;
	/**
	 * Caller data by int id; the id-less setData and getData use key 0.
	 */
	private SparseArray<Object> extras;

	public ResDataPoster(Context context, ResDataCallback callback) {
		this.context = context;
		this.callback = callback;
		this.tasks = new Stack<PostTask>();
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
	
	public void post(String path, String params) {
		post(path, params, false);
	}
	
	public void post(String path, String params, boolean isCache) {
		if(!this.isIdle()) {
			return;
		}
		
		synchronized (this) {
			// Below API 11 execute() is used; otherwise THREAD_POOL_EXECUTOR runs the submission
			// in parallel with other AsyncTasks.
			if(Build.VERSION.SDK_INT < 11) {
				PostTask task = new PostTask(path, params, isCache, callback);
				task.execute();
				tasks.add(task);
			} else {
				PostTask task = new PostTask(path, params, isCache, callback);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				tasks.add(task);
			}
		}
	}
	
	public void cancelAll() {
		if(isIdle()) {
			return;
		}
		
		Iterator<PostTask> taskIt = tasks.iterator();
		
		while(taskIt.hasNext()) {
			try {
				PostTask task = taskIt.next();
				// Only RUNNING tasks get cancel(true); a cancelled task never reaches deliver, so
				// onResult is skipped.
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
	
	private class PostTask extends AsyncTask<Void, Integer, ResData> {
		private String path;
		private String params;
		private boolean isCache = false;
		private ResDataCallback callback;

		public PostTask(String path, String params, boolean isCache, ResDataCallback callback) {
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
			// No network: returns a code-10001 result and sends nothing.
			if(!NetworkUtils.isNetworkAvailable(context)) {
				resData = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
			} else if (isCache) {
				resData = HttpHelper.putSigned(context, path, this.params);
			} else {
				resData = HttpHelper.postSigned(context, path, this.params);
			}
			
			return resData;
		}
		
		protected void deliver(ResData resData) {
			// Removed first so isIdle is true inside onResult and a follow-up post is accepted.
			tasks.remove(this);
			
			if (callback != null) {
				callback.onResult(resData);
				callback.onStart();
			}
		}
	}
}
