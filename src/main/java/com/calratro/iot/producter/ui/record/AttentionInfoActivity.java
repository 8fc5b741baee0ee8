/*
 * Shows the current device's documents of the attention archive type in a paged, pull-to-refresh
 * list, and opens or downloads a document when it is tapped. Refresh and load-more gestures go
 * through loadData, which runs a DocTaskManager query with the adapter's paging values. The single
 * DocResultHandler writes the results into the adapter and turns load-more on or off. A tap
 * chooses the handling by file suffix and by the item's download progress. A long press on a
 * finished download offers to download it again.
 */
package com.calratro.iot.producter.ui.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.artifex.mupdflib.MuPDFActivity;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.common.FileCharsetDetector;
import com.calratro.iot.common.FileTextReader;
import com.calratro.iot.common.UrlEncoder;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.comm.PicMultiTouchActivity;
import com.calratro.iot.producter.ui.comm.WebviewActivity;
import com.calratro.iot.producter.ui.record.adapter.DeviceDocAdapter;
import com.calratro.iot.producter.util.FileOpener;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.task.doc.DocResData;
import com.calratro.iot.producter.util.task.doc.DocTaskListener;
import com.calratro.iot.producter.util.task.doc.DocTaskManager;
import com.calratro.iot.producter.vo.DeviceDocsVO;
import com.calratro.iot.producter.vo.DeviceVO;
import com.calratro.iot.producter.vo.ThumbVo;
import com.calratro.iot.producter.vo.enums.ArchivesType;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 注意事项
 * 
 */
public class AttentionInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	
	/**
	 * Bundle keys for the device id and archive type that are kept across state save and restore.
	 */
	private static final String KEY_DEVICEID		= "extra_deviceid";
	private static final String KEY_ARCHIVESTYPE	= "extra_archivestype";
	
	@BindView(R.id.swipeLayout)
	ImprovedSwipeLayout swipeLayout;
	@BindView(R.id.listView)
	ListView 			listView;
	@BindView(R.id.viewDataNull)
	View				viewDataNull;

	/**
	 * Wraps swipeLayout so one object drives both the pull-to-refresh indicator and the load-more
	 * footer.
	 */
	private SwipeRefreshHelper 			loadMoreHelper;
	/**
	 * Created on the first loadData call and reused by every later query.
	 */
	private DocResultHandler docCallback;
	private DocTaskManager	docTask;
	
	private DeviceDocAdapter	adapter = null;
	
	private DeviceVO		device;
	private String			deviceId;
	private int				archivesType;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only a non-blank device id and a non-zero archive type are written, and restore reads a
		// key only when it is present, so a missing value leaves the field as it was.
		super.onSaveInstanceState(outState);
		if(StringUtils.isNotBlank(deviceId)){
			outState.putString(KEY_DEVICEID, deviceId);
		}
		if(archivesType != 0){
			outState.putInt(KEY_ARCHIVESTYPE, archivesType);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState.containsKey(KEY_DEVICEID)){
			deviceId = savedInstanceState.getString(KEY_DEVICEID);
		}
		if(savedInstanceState.containsKey(KEY_ARCHIVESTYPE)){
			archivesType = savedInstanceState.getInt(KEY_ARCHIVESTYPE);
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		adapter = new DeviceDocAdapter(this);
		listView.setAdapter(adapter);
		
		// The helper's refresh callback goes to onRefresh and its load-more callback asks for the
		// next page, so both gestures end up in loadData.
		loadMoreHelper = new SwipeRefreshHelper(swipeLayout);
		loadMoreHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
			@Override
			public void onfresh() {
				onRefresh();
			}
		});
		loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				loadData(LoadDataType.LOADMORE);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// With no current device, deviceId keeps its earlier value, which may be null, and the
		// query still runs.
		device = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentDevice();
		if(device != null){
			deviceId = device.getId().toString();
		}
		archivesType = ArchivesType.ATTENTION.getTypeInt();
		// Starts the first load through the refresh indicator instead of calling loadData
		// directly.
		swipeLayout.autoRefresh();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_attention_info;
	}

	@Override
	protected boolean showBackButton() {
		return true;
	}
	
	@Override
	public void onRefresh() {
		loadData(LoadDataType.REFRESH);
	}

	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DeviceDocsVO doc = (DeviceDocsVO) parent.getItemAtPosition(position);
		if (doc == null) {
			return;
		}
		if(StringUtils.isBlank(doc.getUrl())){
			showToast("没有文件下载地址！");
			return;
		}
		final String docName = doc.getName();
		// The suffix is lower-cased and then looked up with contains in a pipe-separated list, so
		// ".png" matches because it is a substring of the image list.
		final String suffix = doc.getSuffix().toLowerCase(Locale.CHINA);
		Log.d("doc_suffix_lowerCase", suffix);
		// Images are shown straight from their URL and never use the download cache.
		if (".jpg|.gif|.png|.bmp|.jpeg|".contains(suffix)) {
			Log.d("doc_url", doc.getUrl());
			Intent it = new Intent(this, PicMultiTouchActivity.class);
			it.putExtra("extra_data", new ThumbVo(doc.getUrl()));
			startActivity(it);
		} else if (".pdf".equals(suffix)) {
			// getFinished is treated as download progress: 100 or more opens the cached file named
			// after the document, above 0 only reports that the download is running, and 0 or less
			// queues a download. Both of the last two first need a network connection.
			if (doc.getFinished() >= 100){	//打开文件
				Uri path = Uri.parse(new File(NetworkUtils.getDocCacheDir(this), docName)
						.getAbsolutePath());
				// MuPDF is tried first; if starting it throws, the system PDF viewer is tried
				// through createPdfIntent, and a toast is shown only when both fail.
				try {//方法一：MuPDFActivity
					Intent it = new Intent(this, MuPDFActivity.class);
					it.setAction(Intent.ACTION_VIEW);
					it.setData(path);
					it.putExtra("password", "encrypted PDF password");
					it.putExtra("linkhighlight", true);
					it.putExtra("idleenabled", false);
					it.putExtra("horizontalscrolling", true);
					it.putExtra("docname", doc.getName());
					startActivity(it);
				} catch (Exception e1) {
					e1.printStackTrace();
					try {//方法二：系统默认PDF
						startActivity(createPdfIntent(path));
					} catch (Exception e2) {
						e2.printStackTrace();
						showToast("系统不支持此类型文件，请下载相关软件！");
					}
				}
			}else{
				if(doc.getFinished() > 0){
					if(!NetworkUtils.isNetworkAvailable(getActivityContext())){
						showToast("没有检测到可用网络，请检查网络是否开启！");
						return;
					}
					showToast("正在下载，请稍候...");
				}else{
					if(!NetworkUtils.isNetworkAvailable(getActivityContext())){
						showToast("没有检测到可用网络，请检查网络是否开启！");
						return;
					}
					showToast("开始下载，请稍候...");
					adapter.addDownloadTask(doc);
				}
			}
		} else if (suffix.equals(".txt")) {
			if (doc.getFinished() >= 100){	//打开文件
				File file = new File(NetworkUtils.getDocCacheDir(this), docName);
				// The detected charset is sent along with the file text so that the web view can
				// decode the content.
				String charsetName = FileCharsetDetector.detect(file);
				try {
					String text = FileTextReader.read(file.getAbsolutePath());
					Intent it = new Intent(this, WebviewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("key_url", doc.getUrl());
					bundle.putString("key_title", doc.getName());
					bundle.putBoolean("key_hidden_title", false);
					bundle.putString("key_content", text);
					bundle.putString("key_en_code", charsetName);
					it.putExtras(bundle);
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("文件类型暂不支持！");
				}
			}else{
				if(doc.getFinished() > 0){
					if(!NetworkUtils.isNetworkAvailable(getActivityContext())){
						showToast("没有检测到可用网络，请检查网络是否开启！");
						return;
					}
					showToast("正在下载，请稍候...");
				}else{
					if(!NetworkUtils.isNetworkAvailable(getActivityContext())){
						showToast("没有检测到可用网络，请检查网络是否开启！");
						return;
					}
					showToast("开始下载，请稍候...");
					adapter.addDownloadTask(doc);
				}
			}
		} else if(".docx|.xlsx|.pptx|.doc|.xls|.ppt|.pps".contains(suffix)){
			Intent it = new Intent(this, WebviewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("key_url", "http://view.officeapps.live.com/op/view.aspx?src="
							+UrlEncoder.encode(doc.getUrl()));
			bundle.putString("key_title", doc.getName());
			bundle.putBoolean("key_hidden_title", false);
			it.putExtras(bundle);
			startActivity(it);
		}else{
			// Any other type is opened with FileOpener once downloaded, using the same progress
			// rules as PDF and text.
			if (doc.getFinished() >= 100){	//打开文件
				File file = new File(NetworkUtils.getDocCacheDir(this), docName);
				try {
					FileOpener opener = new FileOpener();
					opener.open(getActivityContext(), file);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("文件类型暂不支持！");
				}
			}else{
				if(doc.getFinished() > 0){
					if(!NetworkUtils.isNetworkAvailable(getActivityContext())){
						showToast("没有检测到可用网络，请检查网络是否开启！");
						return;
					}
					showToast("正在下载，请稍候...");
				}else{
					if(!NetworkUtils.isNetworkAvailable(getActivityContext())){
						showToast("没有检测到可用网络，请检查网络是否开启！");
						return;
					}
					showToast("开始下载，请稍候...");
					adapter.addDownloadTask(doc);
				}
			}
		}
	}

	@OnItemLongClick(R.id.listView)
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Every path returns true, so the long press is always consumed, even when nothing is
		// shown.
		if(!NetworkUtils.isNetworkAvailable(this)){
			return true;
		}
		DeviceDocsVO doc = (DeviceDocsVO) parent.getItemAtPosition(position);
		if (doc == null) {
			return true;
		}
		String suffix = doc.getSuffix().toLowerCase(Locale.CHINA);
		if (".jpg|.gif|.png|.bmp|.jpeg|".contains(suffix) || ".txt".equals(suffix)) {
			return true;
		} else{
			// A new download is offered only for other types whose progress is exactly 100, and
			// only after the user confirms in a dialog.
			if(doc.getFinished() == 100){	//下载中列表项不做长按下载处理
				final String docName = doc.getName();
				DeviceDocAdapter.DocViewHolder holder = (DeviceDocAdapter.DocViewHolder)view.getTag();
				ViewUtil.showAlertWithCancel(this, new DownloadConfirmListener(holder, docName, doc), "文件有误，重新下载！");
			}
			return true;
		}
	}
	
	/**
	 * Dialog callback that queues the document for download again when the positive button is
	 * pressed.
	 */
	class DownloadConfirmListener implements DialogInterface.OnClickListener{

		DeviceDocAdapter.DocViewHolder holder;
		String						docName;
		DeviceDocsVO				doc;
		
		public DownloadConfirmListener(DeviceDocAdapter.DocViewHolder holder, String docName, DeviceDocsVO doc){
			this.holder = holder;
			this.docName = docName;
			this.doc = doc;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE){
				showToast("开始下载，请稍候...");
				adapter.addDownloadTask(doc);
			}
		}
	}
	
	/**
	 * Generic view intent for the PDF MIME type, used when MuPDF cannot be started; any installed
	 * app that handles PDF may open it.
	 */
	protected Intent createPdfIntent(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/pdf");
		return intent;
	}
	
	/**
	 * Receives query results; loadType must be set before each query because the same instance
	 * serves both refresh and load-more.
	 */
	class DocResultHandler implements DocTaskListener {
		
		LoadDataType loadType;
		
		public void setLoadType(LoadDataType loadType){
			this.loadType = loadType;
		}
		
		@Override
		public void onDocsLoaded(DocResData data) {
			// Only code 201 counts as success; any other code takes the branch below.
			if (data.getCode() == 201) {
				List<DeviceDocsVO> result = data.getDocs();
				if (result != null && result.size() > 0) {
					viewDataNull.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// A refresh replaces the adapter contents and a load-more appends to them. An
					// empty refresh clears the list and shows the empty view, while an empty
					// load-more leaves the list as it is.
					if (loadType == LoadDataType.REFRESH) {
						adapter.clearAndAppendData(result);
					} else {
						adapter.appendDatas(result);
					}
				} else {
					if (loadType == LoadDataType.REFRESH) {
						adapter.clearDatas();
						viewDataNull.setVisibility(View.VISIBLE);
					}
				}
				// Load-more stays on only when a full batch came back. For example, with a
				// requested size of 10, 10 results keep it on and 7 turn it off. A refresh
				// compares against getOffset and a load-more against getPageSize, matching the
				// sizes passed in loadData.
				if (loadType == LoadDataType.REFRESH) {
					if (result != null && adapter.getOffset() <= result.size()) {
						loadMoreHelper.setLoadMoreEnable(true);
					} else {
						loadMoreHelper.setLoadMoreEnable(false);
					}
				} else {
					if (result != null
							&& adapter.getPageSize() <= result.size()) {
						loadMoreHelper.setLoadMoreEnable(true);
					} else {
						loadMoreHelper.setLoadMoreEnable(false);
					}
				}
			} else {
				// Code -7 swaps the list for the empty view without a toast; any other failure
				// shows the server message. Load-more is turned off in both cases.
				if (data.getCode() == -7) {
					viewDataNull.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					showToast(data.getMessage());
				}
				loadMoreHelper.setLoadMoreEnable(false);
			}
		}

		@Override
		public void onTaskEnd() {
			// Both indicators are stopped whichever kind of load ran, so neither keeps spinning.
			loadMoreHelper.refreshComplete();
			loadMoreHelper.loadMoreComplete(true);
		}
	}
	
	private void loadData(LoadDataType loadType) {
		if (docCallback == null) {
			docCallback = new DocResultHandler();
		}
		// Set before startQuery so the callback reads the type of this request.
		docCallback.setLoadType(loadType);
		if (docTask == null) {
			docTask = new DocTaskManager(this, docCallback);
		}
		// Load-more asks the adapter for its next page with the normal page size; a refresh
		// restarts from the initial page using getOffset as the size.
		if (loadType == LoadDataType.LOADMORE) {
			docTask.startQuery(ArchivesType.getType(archivesType), deviceId, adapter.nextPage(),
					adapter.getPageSize());
		} else {
			docTask.startQuery(ArchivesType.getType(archivesType), deviceId, adapter.getInitialPage(),
					adapter.getOffset());
		}
	}

	@Override
	public void onDestroy() {
		// Pending queries are cancelled before the activity is torn down, so their callbacks do
		// not reach views that are being destroyed.
		if (docTask != null) {
			docTask.cancelAll();
		}
		super.onDestroy();
	}
}
