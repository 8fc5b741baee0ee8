/*
 * Shows a paged list of one device's archive documents and opens or downloads each one when
 * tapped. initData reads the device and department ids from the launching intent and asks the
 * swipe layout to start a refresh. Pull-to-refresh and load-more both go through loadDocs, which
 * reuses a single DocTaskManager and a single DeviceDocLoadCallback for every query. onDocsLoaded
 * then replaces or appends the adapter's rows and turns load-more on or off. Taps branch on the
 * lowercased file suffix: images open straight from their URL, and every other type opens from the
 * document cache once its download is complete, otherwise it queues a download. onDestroy cancels
 * any outstanding queries.
 */
package com.calratro.iot.producter.ui.project.devicerecord;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.artifex.mupdflib.MuPDFActivity;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.comm.FileDisplayActivity;
import com.calratro.iot.producter.ui.comm.PicMultiTouchActivity;
import com.calratro.iot.producter.ui.record.adapter.DeviceDocAdapter;
import com.calratro.iot.producter.util.FileOpener;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.task.doc.DocResData;
import com.calratro.iot.producter.util.task.doc.DocTaskListener;
import com.calratro.iot.producter.util.task.doc.DocTaskManager;
import com.calratro.iot.producter.vo.DeviceDocsVO;
import com.calratro.iot.producter.vo.ThumbVo;
import com.calratro.iot.producter.vo.enums.ArchivesType;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 设备档案
 */
public class DeviceDocActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Pull-to-refresh container; it reports refreshes to this activity and is also wrapped by
     * loadMoreHelper for paging.
     */
    private ImprovedSwipeLayout swipeLayout;
    /**
     * Drives both the refresh indicator and the load-more footer; onDocsLoaded enables or disables
     * load-more based on how many rows came back.
     */
    private SwipeRefreshHelper loadMoreHelper;
    private ListView listView;
    private View emptyView;
    private DeviceDocAdapter adapter = null;
    /**
     * Created lazily on the first loadDocs call and kept for later calls, so onDestroy can cancel
     * everything it started.
     */
    private DocTaskManager docLoadTask;
    /**
     * One shared callback; each loadDocs call overwrites its load type, so onDocsLoaded uses the
     * type from the most recent call.
     */
    private DeviceDocLoadCallback loadCallback;
    private String deviceId;
    private String depId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ids are saved only when non-blank, so a blank id leaves no key in the bundle.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("extra_deviceid", deviceId);
        }
        if (StringUtils.isNotBlank(depId)) {
            outState.putString("extra_depid", depId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each field is overwritten only if its key was saved; a missing key keeps the current
        // value.
        if (savedInstanceState.containsKey("extra_deviceid")) {
            deviceId = savedInstanceState.getString("extra_deviceid");
        }
        if (savedInstanceState.containsKey("extra_depid")) {
            depId = savedInstanceState.getString("extra_depid");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        emptyView = findViewById(R.id.viewDataNull);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new DeviceDocAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's data object comes from the adapter; a null row is ignored.
                final DeviceDocsVO doc = (DeviceDocsVO) parent.getItemAtPosition(position);
                if (doc == null) return;
                if (StringUtils.isBlank(doc.getUrl())) {
                    showToast("没有文件下载地址！");
                    return;
                }
                final String name = doc.getName();
                // Suffix is lowercased so that ".PDF" and ".pdf" take the same branch. The dot is
                // included, as the string checks below expect.
                String suffix = doc.getSuffix().toLowerCase(Locale.CHINA);
                Log.d("doc_suffix_lowerCase", suffix);
                // Image check is a substring match against the pipe-separated list, e.g. ".png"
                // matches. Images are passed by URL and never go through the download cache.
                if (".jpg|.gif|.png|.bmp|.jpeg|".contains(suffix)) {
                    Log.d("doc_url", doc.getUrl());
                    Intent intent = new Intent(DeviceDocActivity.this, PicMultiTouchActivity.class);
                    intent.putExtra("extra_data", new ThumbVo(doc.getUrl()));
                    startActivity(intent);
                } else if (".pdf".equals(suffix)) {
                    // getFinished is compared as a progress value: 100 or more means the file is
                    // in the cache dir under its name. Above 0 means it is still downloading, and
                    // anything else means no download has started.
                    if (doc.getFinished() >= 100) {
                        // The Uri wraps the plain absolute path of the cached file, so the viewer
                        // reads the local copy.
                        Uri uri = Uri.parse(new File(NetworkUtils.getDocCacheDir(DeviceDocActivity.this), name).getAbsolutePath());
                        try {
                            //用MuPDF打开pdf文件
                            Intent intent = new Intent(DeviceDocActivity.this, MuPDFActivity.class);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            intent.putExtra("password", "encrypted PDF password");
                            intent.putExtra("linkhighlight", true);
                            intent.putExtra("idleenabled", false);
                            intent.putExtra("horizontalscrolling", true);
                            intent.putExtra("docname", doc.getName());
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();

                            //调用系统方式打开pdf文件
                            try {
                                // Second attempt: any installed app registered for
                                // application/pdf. If none can start, the user is asked to install
                                // one.
                                Intent intent = createPdfIntent(uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("系统不支持此类型文件，请下载相关软件！");
                            }
                        }
                    } else {
                        // Network is checked before either message, so when offline a tap never
                        // queues a download. Example: finished 40 shows the downloading message
                        // only; finished 0 calls addDownloadTask.
                        if (doc.getFinished() > 0) {
                            if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                                showToast("没有检测到可用网络，请检查网络是否开启！");
                                return;
                            }
                            showToast("正在下载，请稍候...");
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                                showToast("没有检测到可用网络，请检查网络是否开启！");
                                return;
                            }
                            showToast("开始下载，请稍候...");
                            adapter.addDownloadTask(doc);
                        }
                    }
                } else if (suffix.equals(".txt")) {
                    if (doc.getFinished() >= 100) {
                        File file = new File(NetworkUtils.getDocCacheDir(getActivityContext()), name);
                        FileDisplayActivity.show(getActivityContext(), file.getAbsolutePath());
                    } else {
                        if (doc.getFinished() > 0) {
                            if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                                showToast("没有检测到可用网络，请检查网络是否开启！");
                                return;
                            }
                            showToast("正在下载，请稍候...");
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                                showToast("没有检测到可用网络，请检查网络是否开启！");
                                return;
                            }
                            showToast("开始下载，请稍候...");
                            adapter.addDownloadTask(doc);
                        }
                    }
                } else if (".docx|.xlsx|.pptx|.doc|.xls|.ppt|.pps".contains(suffix)) {
                    if (doc.getFinished() >= 100) {
                        File file = new File(NetworkUtils.getDocCacheDir(getActivityContext()), name);
                        FileDisplayActivity.show(getActivityContext(), file.getAbsolutePath());
                    } else {
                        if (doc.getFinished() > 0) {
                            if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                                showToast("没有检测到可用网络，请检查网络是否开启！");
                                return;
                            }
                            showToast("正在下载，请稍候...");
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                                showToast("没有检测到可用网络，请检查网络是否开启！");
                                return;
                            }
                            showToast("开始下载，请稍候...");
                            adapter.addDownloadTask(doc);
                        }
                    }
                } else {
                    // Any other suffix is handed to FileOpener once downloaded. If opening throws,
                    // the user sees an unsupported-type toast instead of a crash.
                    if (doc.getFinished() >= 100) {
                        File file = new File(NetworkUtils.getDocCacheDir(DeviceDocActivity.this), name);
                        try {
                            FileOpener fileOpener = new FileOpener();
                            fileOpener.open(getActivityContext(), file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("文件类型暂不支持！");
                        }
                    } else {
                        if (doc.getFinished() > 0) {
                            if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                                showToast("没有检测到可用网络，请检查网络是否开启！");
                                return;
                            }
                            showToast("正在下载，请稍候...");
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                                showToast("没有检测到可用网络，请检查网络是否开启！");
                                return;
                            }
                            showToast("开始下载，请稍候...");
                            adapter.addDownloadTask(doc);
                        }
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Dialog handler for the redownload prompt; only the positive button queues the
            // document again.
            class RedownloadListener implements DialogInterface.OnClickListener {
                DeviceDocAdapter.DocViewHolder tag;
                String name;
                DeviceDocsVO doc;

                public RedownloadListener(DeviceDocAdapter.DocViewHolder tag, String name, DeviceDocsVO doc) {
                    this.tag = tag;
                    this.name = name;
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

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline long presses are consumed silently, because a redownload could not start
                // anyway.
                if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                    return true;
                }
                DeviceDocsVO doc = (DeviceDocsVO) parent.getItemAtPosition(position);
                if (doc == null) return true;

                final String suffix = doc.getSuffix().toLowerCase(Locale.CHINA);
                // Redownload is offered only for documents that are not images or text and whose
                // progress is exactly 100. Example: a ".pdf" at 100 shows the dialog; a ".pdf" at
                // 50 or a ".png" does nothing.
                if (!".jpg|.gif|.png|.bmp|.jpeg|".contains(suffix) && !".txt".equals(suffix) && doc.getFinished() == 100) {
                    final String name = doc.getName();
                    DeviceDocAdapter.DocViewHolder tag = (DeviceDocAdapter.DocViewHolder) view.getTag();
                    ViewUtil.showAlertWithCancel(DeviceDocActivity.this,
                            new RedownloadListener(tag, name, doc),
                            "文件有误，重新下载！"
                    );
                }
                // Returning true consumes the long press on every path, so the normal item click
                // does not also fire.
                return true;
            }
        });

        // The helper wraps the swipe layout; its refresh callback goes to the same onRefresh used
        // by the layout listener.
        loadMoreHelper = new SwipeRefreshHelper(swipeLayout);
        loadMoreHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                DeviceDocActivity.this.onRefresh();
            }
        });
        loadMoreHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadDocs(LoadDataType.LOADMORE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always reloads the first page and replaces the list.
        loadDocs(LoadDataType.REFRESH);
    }

    /**
     * Builds an implicit VIEW intent typed application/pdf. NEW_TASK lets the external viewer run
     * in its own task.
     */
    protected Intent createPdfIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //设置intent的Action属性
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的data和Type属性。
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }

    @Override
    protected void initData() {
        setTitle(R.string.list_item_alarm_archives_device_doc);
        // Ids from the intent set the query scope for every later loadDocs call.
        deviceId = getIntent().getStringExtra("extra_deviceid");
        depId = getIntent().getStringExtra("extra_depid");
        swipeLayout.autoRefresh();
    }

    /**
     * 加载设备档案资料列表数据
     *
     * @param type 加载类型
     */
    private void loadDocs(LoadDataType type) {
        // The load type must be set on the callback before the query starts, because onDocsLoaded
        // reads it to decide between replace and append.
        if (loadCallback == null) {
            loadCallback = new DeviceDocLoadCallback();
        }
        loadCallback.setLoadType(type);
        if (docLoadTask == null) {
            docLoadTask = new DocTaskManager(getActivityContext(), loadCallback);
        }
        if (type == LoadDataType.LOADMORE) {
            // Load-more asks the adapter for the next page number with the normal page size.
            docLoadTask.startQueryInOrg(ArchivesType.DEVICE, deviceId, depId, adapter.nextPage(), adapter.getPageSize());
        } else {
            // Refresh starts at the adapter's initial page and uses getOffset as the row count.
            // onDocsLoaded compares against that same value.
            docLoadTask.startQueryInOrg(ArchivesType.DEVICE, deviceId, depId, adapter.getInitialPage(), adapter.getOffset());
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy stops pending queries from calling back into a
        // destroyed activity.
        if (docLoadTask != null) {
            docLoadTask.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comtbar_listview_divh1;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * Receives query results from DocTaskManager and updates the list, the empty view and the
     * load-more state.
     */
    class DeviceDocLoadCallback implements DocTaskListener {
        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onDocsLoaded(DocResData result) {
            // Code 201 is handled as success; every other code goes to the error branch.
            if (result.getCode() == 201) {
                List<DeviceDocsVO> docs = result.getDocs();
                // A non-empty result always shows the list. It replaces rows on refresh and
                // appends on load-more.
                if (docs != null && docs.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(docs);
                    } else {
                        adapter.appendDatas(docs);
                    }
                } else {
                    // An empty refresh clears the list and shows the empty view. An empty
                    // load-more leaves existing rows as they are.
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (loadType == LoadDataType.REFRESH) {//刷新
                    // Load-more stays on only when a full batch came back. Example: offset 20 with
                    // 15 docs turns it off, while 20 docs turns it on.
                    if (docs == null || adapter.getOffset() > docs.size()) {//剩余数量小于分页尺寸
                        loadMoreHelper.setLoadMoreEnable(false);
                    } else {
                        loadMoreHelper.setLoadMoreEnable(true);
                    }

                } else {//加载更多
                    // The same full-batch test for load-more, measured against the page size.
                    if (docs == null || adapter.getPageSize() > docs.size()) {//剩余数量小于分页尺寸
                        loadMoreHelper.setLoadMoreEnable(false);
                    } else {
                        loadMoreHelper.setLoadMoreEnable(true);
                    }
                }
            } else {
                // Code -7 shows the empty view and hides the list itself. A later load that returns
                // docs hides the empty view and shows the list again.
                if (result.getCode() == -7) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    // Other error codes show the server message and keep the current rows.
                    showToast(result.getMessage());
                }
                // Load-more is turned off after any error, so the footer does not retry on its
                // own.
                loadMoreHelper.setLoadMoreEnable(false);
            }
        }

        @Override
        public void onTaskEnd() {
            // Called when a query ends; it stops both the refresh spinner and the load-more
            // footer, whatever the result was.
            loadMoreHelper.refreshComplete();
            loadMoreHelper.loadMoreComplete(true);
        }
    }
}
