/*
 * Shows a pageable list of the current device's documents and opens each one according to its file
 * suffix. initData reads the current device from UserManager, sets the archive type to DOCUMENT
 * and auto-refreshes the swipe layout. Refresh and load-more both go through loadData, which
 * reuses one DocTaskManager and one DocumentListCallback; the callback's load type decides whether
 * results replace or extend the adapter. Taps send images to a zoom viewer and office formats to a
 * web viewer. PDFs, text and other files open from the document cache directory or queue a
 * download on the adapter, depending on the item's finished progress.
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
 * 设备文档Activity
 */
public class DocumentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;

	@BindView(R.id.listView)
	ListView listView;

	@BindView(R.id.viewDataNull)
	View viewDataNull;

	/**
	 * Adds load-more to swipeLayout. DocumentListCallback switches its load-more flag after each
	 * response and closes its spinners in onTaskEnd.
	 */
	private SwipeRefreshHelper loadMoreHelper;

	/**
	 * Held only so deviceId can be read from it in initData.
	 */
	private DeviceVO device;

	/**
	 * Device id sent with every query. It is saved and restored across instance state when not
	 * blank.
	 */
	private String deviceId;

	/**
	 * Kept as an int so it fits in a Bundle. ArchivesType.getType converts it back when a query
	 * starts.
	 */
	private int archivesType;

	/**
	 * Created lazily in loadData and then reused. Its load type is overwritten on each load, so
	 * the latest request decides how the next response is applied.
	 */
	private DocumentListCallback dataCallback;

	/**
	 * Created once with dataCallback and cancelled in onDestroy.
	 */
	private DocTaskManager loadTask;

	private DeviceDocAdapter adapter = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_document;
	}

	@Override
	protected boolean showBackButton() {
		return true;
	}

	/**
	 * 保存Activity中的数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A blank id and a zero type are not written, so on restore the matching fields keep their
		// current values.
		if (StringUtils.isNotBlank(this.deviceId)) {
			outState.putString("extra_deviceid", deviceId);
		}
		if (this.archivesType != 0) {
			outState.putInt("extra_archivestype", archivesType);
		}
	}

	/**
	 * 恢复Activity中保存的数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The containsKey checks leave a field unchanged when its key was never saved.
		if (savedInstanceState.containsKey("extra_deviceid")) {
			this.deviceId = savedInstanceState.getString("extra_deviceid");
		}
		if (savedInstanceState.containsKey("extra_archivestype")) {
			this.archivesType = savedInstanceState.getInt("extra_archivestype");
		}
	}
	
	@Override
	protected void initView() {
		super.initView();

		this.swipeLayout.setOnRefreshListener(this); // 刷新监听
		this.swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

		this.adapter = new DeviceDocAdapter(this);
		this.listView.setAdapter(this.adapter);
		// 加载更多订阅
		this.loadMoreHelper = new SwipeRefreshHelper(this.swipeLayout);
        this.loadMoreHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
            	onRefresh();
            }
        });
        this.loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            	loadData(LoadDataType.LOADMORE);
            }
        });
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The device comes from the shared UserManager. With no current device, deviceId is not
		// set here.
		UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
		this.device = userManager.getCurrentDevice();
		if (this.device != null) {
			this.deviceId = this.device.getId().toString();
		}
		// The type is fixed to DOCUMENT for this screen.
		this.archivesType = ArchivesType.DOCUMENT.getTypeInt();
		// Starts the first list load by auto-refreshing the swipe layout.
		this.swipeLayout.autoRefresh();
	}
	
	@Override
	public void onRefresh() {
		this.loadData(LoadDataType.REFRESH);
	}
	
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Rows come from the adapter as DeviceDocsVO. A null item or a blank URL ends the tap
		// early.
		final DeviceDocsVO vo = (DeviceDocsVO) parent.getItemAtPosition(position);
		if (vo == null) {
			return;
		}
		if (StringUtils.isBlank(vo.getUrl())) {
			this.showToast("没有文件下载地址！");
			return;
		}
		String name = vo.getName();
		// Lowercased so the comparisons below ignore case; for example ".PDF" becomes ".pdf",
		// matching the dotted suffixes tested below.
		String suffix = vo.getSuffix().toLowerCase(Locale.CHINA);
        Log.d("doc_suffix_lowerCase", suffix);

        // The suffix is looked up as a substring of a pipe-separated list, so ".png" matches.
        // Images open straight from their URL without a download.
        if (".jpg|.gif|.png|.bmp|.jpeg|".contains(suffix)) {
            Log.d("doc_url", vo.getUrl());
            Intent intent = new Intent(this, PicMultiTouchActivity.class);
            intent.putExtra("extra_data", new ThumbVo(vo.getUrl()));
            startActivity(intent);
        }
        else if (".pdf".equals(suffix)) {
            // Progress is treated in three bands: 100 or more opens the cached file named after
            // the document, above 0 only reports the running download, and 0 or less queues a new
            // download.
            if (vo.getFinished() >= 100) {
				// Builds the URI from the absolute path of the finished file in the document cache
				// directory.
				Uri pdfUri = Uri.parse(new File(NetworkUtils
						.getDocCacheDir(this), name).getAbsolutePath());
				try {
					Intent intent = new Intent(this, MuPDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(pdfUri);
					intent.putExtra("password", "encrypted PDF password");
					intent.putExtra("linkhighlight", true);
					intent.putExtra("idleenabled", false);
					intent.putExtra("horizontalscrolling", true);
					intent.putExtra("docname", vo.getName());
					startActivity(intent);
				}
				catch (Exception pdfException) {
					pdfException.printStackTrace();
					try {
						// 内置阅读器打开失败时交给系统中的PDF应用
						Intent intent = createPdfIntent(pdfUri);
						startActivity(intent);
					}
					catch (Exception intentException) {
						intentException.printStackTrace();
						showToast("系统不支持此类型文件，请下载相关软件！");
					}
				}
			}
			else if (vo.getFinished() > 0){
				// The network is checked even while a download is running, so an offline user gets
				// the network toast rather than the progress toast.
				if (!NetworkUtils.isNetworkAvailable(this.getActivityContext())){
					showToast("没有检测到可用网络，请检查网络是否开启！");
					return;
				}
				showToast("正在下载，请稍候...");
			}
			else{
				if (!NetworkUtils.isNetworkAvailable(this.getActivityContext())){
					showToast("没有检测到可用网络，请检查网络是否开启！");
					return;
				}
				showToast("开始下载，请稍候...");
				// The adapter owns the download. In this method it is queued only when progress is
				// 0 or below.
				adapter.addDownloadTask(vo);
			}
		}
		else if (suffix.equals(".txt")) {
			if (vo.getFinished() >= 100) {
				File file = new File(NetworkUtils.getDocCacheDir(this), name);
				// The detected charset travels under key_en_code, alongside the whole file content
				// read into key_content. A read failure shows the unsupported-type toast.
				String fileEncode = FileCharsetDetector.detect(file);
				try {
    				String content = FileTextReader.read(file.getAbsolutePath());
    				Intent intent = new Intent(this, WebviewActivity.class);
    	        	Bundle mBundle = new Bundle();
    				mBundle.putString("key_url", vo.getUrl());
    				mBundle.putString("key_title", vo.getName());
    				mBundle.putBoolean("key_hidden_title", false);
    				mBundle.putString("key_content", content);
    				mBundle.putString("key_en_code", fileEncode);
    			    intent.putExtras(mBundle);
    			    startActivity(intent);
				}
				catch (Exception e) {
					e.printStackTrace();
					this.showToast("文件类型暂不支持！");
				}	
			}
			else if (vo.getFinished() > 0){
				if (!NetworkUtils.isNetworkAvailable(this.getActivityContext())){
					showToast("没有检测到可用网络，请检查网络是否开启！");
					return;
				}
				showToast("正在下载，请稍候...");
			}
			else{
				if (!NetworkUtils.isNetworkAvailable(this.getActivityContext())){
					showToast("没有检测到可用网络，请检查网络是否开启！");
					return;
				}
				showToast("开始下载，请稍候...");
				adapter.addDownloadTask(vo);
			}
		}
		else if (".docx|.xlsx|.pptx|.doc|.xls|.ppt|.pps".contains(suffix)) {
			Intent intent = new Intent(this, WebviewActivity.class);
        	Bundle mBundle = new Bundle();
			// Office files are never downloaded. Their remote URL is encoded into the query of an
			// online viewer page, which WebviewActivity then loads.
			String url = "http://view.officeapps.live.com/op/view.aspx?src=" + UrlEncoder.encode(vo.getUrl()); 
			mBundle.putString("key_url", url);
			mBundle.putString("key_title", vo.getName());
			mBundle.putBoolean("key_hidden_title", false);
			intent.putExtras(mBundle); 
			startActivity(intent);
		}
		else {
			// Any other suffix is opened with FileOpener once fully downloaded. An exception while
			// opening shows the unsupported-type toast.
			if (vo.getFinished() >= 100) {
				File file = new File(NetworkUtils.getDocCacheDir(this),
						name);
				try {
					new FileOpener().open(this.getActivityContext(), file);
				}
				catch (Exception e) {
					e.printStackTrace();
					this.showToast("文件类型暂不支持！");
				}	
			}
			else if (vo.getFinished() > 0){
				if (!NetworkUtils.isNetworkAvailable(this.getActivityContext())){
					showToast("没有检测到可用网络，请检查网络是否开启！");
					return;
				}
				showToast("正在下载，请稍候...");
			}
			else{
				if (!NetworkUtils.isNetworkAvailable(this.getActivityContext())){
					showToast("没有检测到可用网络，请检查网络是否开启！");
					return;
				}
				showToast("开始下载，请稍候...");
				adapter.addDownloadTask(vo);
			}
		}
	}
	
	@OnItemLongClick(R.id.listView)
	public boolean onItemLongClick(AdapterView<?> parent, View view,
	        int position, long id) {
		// Every path returns true, including offline, null items, images and text. Android
		// therefore treats each long press as consumed and does not also deliver it as a click.
		if (!NetworkUtils.isNetworkAvailable(this)){
			return true;
		}
		final DeviceDocsVO vo = (DeviceDocsVO) parent.getItemAtPosition(position);
		if (vo == null) {
			return true;
		}
		String suffix = vo.getSuffix().toLowerCase(Locale.CHINA);
		// Images and text get no redownload offer. Other types get one only when progress is
		// exactly 100.
		if (".jpg|.gif|.png|.bmp|.jpeg|".contains(suffix) || ".txt".equals(suffix)) return true;
		if (vo.getFinished() == 100) {
			String name = vo.getName();
			// The row's view holder is read from the row view's tag.
			DeviceDocAdapter.DocViewHolder holder = (DeviceDocAdapter.DocViewHolder)view.getTag();
			DialogInterface.OnClickListener buttonListener = new RedownloadListener(holder, name, vo);
			ViewUtil.showAlertWithCancel(this, buttonListener, "文件有误，重新下载！");
		}
		return true;
	}
	
	private void loadData(LoadDataType type) {
        // setLoadType runs before the query starts, so the response handler knows whether to
        // replace or append.
        if (this.dataCallback == null) {
        	this.dataCallback = new DocumentListCallback();
        }
        this.dataCallback.setLoadType(type);
        if (this.loadTask == null) {
        	this.loadTask = new DocTaskManager(this, dataCallback);
        }
        // Load-more requests the adapter's next page at the normal page size. Refresh restarts at
        // the initial page and asks for getOffset items.
        if (type == LoadDataType.LOADMORE) {
        	this.loadTask.startQuery(ArchivesType.getType(this.archivesType), 
        			this.deviceId, 
        			this.adapter.nextPage(), 
        			this.adapter.getPageSize());
        }
        else {
        	this.loadTask.startQuery(ArchivesType.getType(this.archivesType), 
        			this.deviceId, 
        			this.adapter.getInitialPage(), 
        			this.adapter.getOffset()); 
        }
	}
	
	@Override
	public void onDestroy() {
		// Pending document tasks are cancelled before the activity is torn down.
		if (this.loadTask != null) {
			this.loadTask.cancelAll();
		}
		super.onDestroy();
	}

	/**
	 * Wraps the PDF in an ACTION_VIEW intent with the application/pdf type, the default category
	 * and FLAG_ACTIVITY_NEW_TASK, so any installed PDF app can take it.
	 */
	protected Intent createPdfIntent(Uri pdfUri) {
		Intent result = new Intent(Intent.ACTION_VIEW);
		result.addCategory(Intent.CATEGORY_DEFAULT);
		result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		result.setDataAndType(pdfUri, "application/pdf");
	
		return result;
	}

	/**
	 * Applies DocTaskManager results to the list, using the load type set just before the query.
	 * onTaskEnd closes both spinners whatever the result was.
	 */
	class DocumentListCallback implements DocTaskListener {

		LoadDataType loadType;

		public void setLoadType(LoadDataType value) {
			this.loadType = value;
		}

		@Override
		public void onDocsLoaded(DocResData resData) {
			// Only 201 is handled as success. -7 shows the empty view and hides the list; any
			// other code shows the server message.
			if (resData.getCode() == 201) {
				List<DeviceDocsVO> docs = resData.getDocs();
	    		// A non-empty batch shows the list: REFRESH replaces the rows and LOADMORE appends
	    		// to them. An empty LOADMORE leaves the rows as they are.
	    		if (docs != null && docs.size() > 0) {
	    			viewDataNull.setVisibility(View.GONE);
	    			listView.setVisibility(View.VISIBLE);
	    			if (loadType == LoadDataType.REFRESH) {
	    				adapter.clearAndAppendData(docs);
	    			}
	    			else {
	    				adapter.appendDatas(docs);
	    			}
	    		}
				else if (loadType == LoadDataType.REFRESH){
					adapter.clearDatas();
					viewDataNull.setVisibility(View.VISIBLE);
				}
	    		// Load-more stays enabled only when a full batch came back. For example, with an
	    		// offset of 20, a refresh that returns 20 docs enables it and one that returns 15
	    		// disables it. After a load-more, the batch is compared with the page size
	    		// instead.
	    		if (loadType == LoadDataType.REFRESH) {
	    			if (docs != null && adapter.getOffset() <= docs.size()) {
		                loadMoreHelper.setLoadMoreEnable(true);
		            }
		            else {
		                loadMoreHelper.setLoadMoreEnable(false);
		            }
	    		}
	            else {
	            	if (docs != null && adapter.getPageSize() <= docs.size()) {
		                loadMoreHelper.setLoadMoreEnable(true);
		            }
		            else {
		                loadMoreHelper.setLoadMoreEnable(false);
		            }
	            }
			}
			else if (resData.getCode() == -7) {
				viewDataNull.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			else {
				showToast(resData.getMessage());
			}
			// Any code other than 201 turns load-more off.
			if (resData.getCode() != 201) {
				loadMoreHelper.setLoadMoreEnable(false);
			}
		}

		@Override
		public void onTaskEnd() {
            // 结束刷新&加载更多
            loadMoreHelper.refreshComplete();
            // Both completions are called whichever kind of load ran.
            loadMoreHelper.loadMoreComplete(true);
		}
		
    }
	
	/**
	 * Click handler for the redownload dialog. Only the positive button queues the document again
	 * on the adapter.
	 */
	class RedownloadListener implements DialogInterface.OnClickListener {
		DeviceDocAdapter.DocViewHolder holder;
		String fileName;
		DeviceDocsVO doc;
		
		public RedownloadListener(DeviceDocAdapter.DocViewHolder holder, String fileName, DeviceDocsVO doc) {
			this.holder = holder;
			this.fileName = fileName;
			this.doc = doc;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				showToast("开始下载，请稍候...");
				adapter.addDownloadTask(doc);
			}
		}
	}
	
}
