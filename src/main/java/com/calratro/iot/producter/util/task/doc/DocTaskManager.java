/*
 * Runs paged device-document queries on a background AsyncTask and reports them to a
 * DocTaskListener. A new query starts only when the task stack is empty, so at most one query runs
 * at a time. The task fetches and parses the documents off the main thread, then marks each one
 * already present in the local cache. The task removes itself from the stack on completion or
 * cancellation. setListener and putResult are ignored while a query is running, and results is a
 * caller-owned store keyed by int with key 0 as the default.
 */
package com.calratro.iot.producter.util.task.doc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DeviceDocsVO;
import com.calratro.iot.producter.vo.DeviceVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.ArchivesType;
import com.calratro.iot.producter.vo.params.DidPaginationParams;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Device documents task manager
 */
public class DocTaskManager {

	/**
	 * 页面对象
	 */
	private Context context;
	/**
	 * 任务侦听
	 */
	private DocTaskListener listener;
	/**
	 * 任务启动数组
	 */
	private Stack<DocQueryTask> tasks = null;
	/**
	 * 最终任务结果
	 */
	private SparseArray<Object> results;

	/**
	 * 构造函数
	 * @param context
	 * @param listener
	 */
	public DocTaskManager(Context context, DocTaskListener listener) {
		this.context = context;
		this.listener = listener;
		this.tasks = new Stack<DocQueryTask>();
		this.results = new SparseArray<Object>();
	}

	/**
	 * 设置侦听器
	 * @param listener
	 */
	public void setListener(DocTaskListener listener) {
		if (!isIdle()) {
			return;
		}
		this.listener = listener;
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
		if (!isIdle()) {
			return;
		}
		this.results.put(key, value);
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
		return this.results.get(key);
	}

	/**
	 * 启动加载文档数据
	 * @param type
	 * @param deviceId
	 */
	public void startQuery(ArchivesType type, String deviceId, int pageIndex, int pageSize) {
		startQueryInOrg(type, deviceId, null, pageIndex, pageSize);
	}

	public void startQueryInOrg(ArchivesType type, String deviceId, String orgId, int pageIndex, int pageSize) {
		if (!isIdle()) {
			return;
		}
		synchronized (this) {
			final int sdk_version = android.os.Build.VERSION.SDK_INT;
			// The listener is captured here, so the task reports to the listener that was set when
			// the query started.
			final DocQueryTask task = new DocQueryTask(deviceId, orgId, type, pageIndex, pageSize, listener);
			// Before Honeycomb, execute already runs tasks in parallel. From Honeycomb on, execute
			// is serial by default, so the thread pool executor is chosen explicitly.
			if (sdk_version < android.os.Build.VERSION_CODES.HONEYCOMB) {
				task.execute();
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// Pushing the task makes isIdle false until the task removes itself in deliverResult
			// or onCancelled, which blocks further queries and listener changes.
			this.tasks.add(task);
		}
	}

	/**
	 * 停止所有运行中的任务
	 */
	public void cancelAll() {
		if (isIdle()) {
			return;
		}
		Iterator<DocQueryTask> iterator = this.tasks.iterator();
		while (iterator.hasNext()) {
			try {
				DocQueryTask task = iterator.next();
				// Only RUNNING tasks are cancelled, and with interruption. Their onCancelled then
				// runs instead of onPostExecute and takes them off the stack.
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
		return this.tasks.size() == 0;
	}

	/**
	 * 查询设备文档任务
	 */
	private class DocQueryTask extends AsyncTask<Void, Integer, DocResData> {

		private ArchivesType type;
		/**
		 * 任务侦听
		 */
		private DocTaskListener listener;

		private String deviceId;
		private String orgId;
		private int page;
		private int pageSize;
		public DocQueryTask(String deviceId, String orgId, ArchivesType type, int page, int pageSize, DocTaskListener listener) {
			this.deviceId = deviceId;
			this.type = type;
			this.listener = listener;
			this.page = page;
			this.pageSize = pageSize;
			this.orgId = orgId;
		}

		@Override
		protected void onPreExecute() {
			//不通知外部任务开始
		}

		@Override
		protected DocResData doInBackground(Void... params) {
			return queryDocs(params);
		}

		protected DocResData queryDocs(Void... params) {
			// Without a network the request is skipped and an error result is returned at once.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				return new DocResData(10001, "没有检测到可用网络，请检查网络是否开启！");
			}
			ResData httpResult;
			// DEVICE queries one device's documents by device and org ID. Any other type queries
			// by the current device's ID as model template plus the type code, on a different
			// endpoint. If there is no current device or it has no ID, the template ID is left
			// unset.
			if(this.type == ArchivesType.DEVICE){
                DidPaginationParams _requestParams = new DidPaginationParams(page,pageSize);
                _requestParams.setOrgId(this.orgId);
                _requestParams.setDeviceId(deviceId);
                httpResult = HttpHelper.getSigned(context, "http://api.example/mw/device_docs", _requestParams.toString());
            }else{
                DidPaginationParams _requestParams = new DidPaginationParams(page,pageSize);
                DeviceVO deviceVO = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentDevice();
                if(deviceVO != null) {
                    if (deviceVO.getId()!=null){
                        _requestParams.setModelTemplateId(deviceVO.getId().toString());
                    }
                }

                _requestParams.setDeviceDocsTypeCode(this.type.getTypeString());
                httpResult = HttpHelper.getSigned(context, "http://api.example/mw/devices/docs", _requestParams.toString());
            }

			// Only code 201 counts as success. Any other code is passed back with the server's
			// message.
			if (httpResult.getCode() != 201) {
				return new DocResData(httpResult.getCode(), httpResult.getMessage());
			}
            List<DeviceDocsVO> docs = null;
			try {
                // A parse failure is logged and leaves docs null, which then takes the same path
                // as an empty list.
                docs = JSONArray.parseArray(httpResult.getData(), DeviceDocsVO.class);
			} catch (Exception e) {
				e.printStackTrace();
				HttpHelper.logCrash("GetRulesStandardsTask", e);
			}
            if (docs == null || docs.size() == 0) {
                return new DocResData(-7, "暂时没有查询到记录，请稍后重试");
            }
            //读取已下载文件列表
            File dirFile = new File(NetworkUtils.getDocCacheDir(context));
            Map<String, String> cacheMap = new HashMap<>();
            if(dirFile.exists()&&dirFile.isDirectory()){
                File[] files = dirFile.listFiles();
                for (File file:files){
                    cacheMap.put(file.getName(),String.valueOf(file.length()));
                    Log.d("GetDocumentTask","file.getName():"+file.getName()+" -- file.length():"+file.length());
                }
            }
			// Copies the server fields into the ones used for downloading and points every
			// document at the cache directory.
			for(DeviceDocsVO _item:docs) {
				_item.setUrl(_item.getFilePath());
				_item.setSize(_item.getFileSize());
                _item.setFileName(_item.getName());
                _item.setFileDir(NetworkUtils.getDocCacheDir(context));
                String _name = _item.getName();
                String _size = cacheMap.get(_name);//判断缓存目录是否有文件
                Log.d("GetDocumentTask","fileName:"+_name+" -- fileSize:"+_size);
                // For example, a cached file of 2048 bytes against a reported size of 2048 marks
                // the document 100 percent finished. A document with no cached file keeps its
                // finished value as parsed.
                if(StringUtils.isNotBlank(_size)&&Long.parseLong(_size)>= _item.getSize()){
                    _item.setFinished(100);
                }
            }

			return new DocResData(docs);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled query only reports onTaskEnd, never onDocsLoaded.
			tasks.remove(this);
			listener.onTaskEnd();
		}

		@Override
		protected void onPostExecute(DocResData result) {
			deliverResult(result);
		}

		protected void deliverResult(DocResData result) {
			// The task leaves the stack before the callbacks, so the listener already sees the
			// manager idle and can start the next query from within them.
			tasks.remove(this);
			listener.onDocsLoaded(result);
			listener.onTaskEnd();
		}
	}
}
