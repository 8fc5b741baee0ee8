/*
 * Lists exception records for the current device with pull-to-refresh and paging, and opens a
 * detail screen for a tapped record. loadData sets the page index, page size and load type on a
 * single ExceptionInfoLoader and runs it through one GenericTaskRunner. The loader's produce
 * builds the paged request and converts the response, consume applies it to CommonInfoAdapter, and
 * done closes the spinners. Once the loader exists, a new load is dropped while the runner is not
 * idle.
 */
package com.calratro.iot.producter.ui.record;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.record.adapter.CommonInfoAdapter;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.DeviceQualityVo;
import com.calratro.iot.producter.vo.DeviceVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.DeviceInfoType;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.PaginationParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 异常信息
 */
public class ExceptionInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	
	@BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;

	@BindView(R.id.listView)
	ListView listView;

	/**
	 * Made visible when a successful refresh returns no records.
	 */
	@BindView(R.id.viewDataNull)
	ImageView viewDataNull;
	
	private SwipeRefreshHelper loadMoreHelper;

	private ExceptionInfoLoader dataCallback;

	private GenericTaskRunner loadTask; // 加载数据任务

	private CommonInfoAdapter adapter;



	@Override
	protected int getLayoutId() {
		return R.layout.activity_abnormal_info;
	}

	@Override
	protected boolean showBackButton() {
		return true;
	}

	@Override
	protected void initView() {
		super.initView();
		
		this.swipeLayout.setOnRefreshListener(this); // 刷新监听
		this.swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		
		// The adapter is set up for the EXCEPTION info type.
		this.adapter = new CommonInfoAdapter(this, DeviceInfoType.EXCEPTION);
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
		this.swipeLayout.autoRefresh();
	}
	
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		DeviceQualityVo temp = (DeviceQualityVo) parent.getItemAtPosition(position);
		if (temp == null) {
			return;
		}
		// The tapped record is passed as a Serializable extra under extra_data to
		// ExceptionInfoDetailActivity.
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_data", temp);
		this.navigateTo(this.getActivityContext(), ExceptionInfoDetailActivity.class, bundle);
	}
	
	@Override
	public void onRefresh() {
		this.loadData(LoadDataType.REFRESH);
	}
	
	private void loadData(LoadDataType type) {
        // On the very first call no runner exists yet, so no busy check is made. Afterwards a
        // refresh or load-more during a running task is ignored, not queued.
        if (this.dataCallback == null) {
        	this.dataCallback = new ExceptionInfoLoader();
        }
        else {
        	if (this.loadTask != null && !this.loadTask.isIdle()) return;
        }
        this.dataCallback.setLoadType(type);
        // Load-more asks for the adapter's next page at the page size. Refresh restarts at the
        // initial page and asks for getOffset items.
        if (type == LoadDataType.LOADMORE) {
        	this.dataCallback.setPageIndex(this.adapter.nextPage());
        	this.dataCallback.setPageSize(adapter.getPageSize());
        }
        else {
        	this.dataCallback.setPageIndex(this.adapter.getInitialPage());
        	this.dataCallback.setPageSize(adapter.getOffset());
        }
        if (this.loadTask == null) {
        	// Built once with the loader. Later calls reuse it after updating the loader's paging
        	// fields.
        	this.loadTask = new GenericTaskRunner<>(this.dataCallback);
        }
        loadTask.load();
	}
	
	@Override
	protected void onDestroy() {
		if (this.loadTask != null) {
			this.loadTask.cancelAll();
		}
		super.onDestroy();
	}
	
	/**
	 * Holds the paging state for one request. It builds the request in produce, applies the
	 * response in consume and ends the spinners in done.
	 */
	class ExceptionInfoLoader implements GenericCallback {

		LoadDataType loadType;
		
        int pageIndex;
		
		int pageSize;
		
		public void setLoadType(LoadDataType loadType) {
			this.loadType = loadType;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
		
		@Override
		public Object produce() {
			return requestPage();
		}

		@Override
		public void consume(Object o) {
			ResData resData = (ResData) o;
			handleResult(resData);
		}

		public ResData requestPage() {
			// The device id, when present, is sent as the model template id; without a current
			// device the request is sent without it.
			PaginationParams params = new PaginationParams(this.pageIndex, this.pageSize);
			UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
			DeviceVO device = userManager.getCurrentDevice();
			if (device != null && device.getId() != null) {
				params.setModelTemplateId(device.getId().toString());
			}
			HttpHelper httpHelper = new HttpHelper();
			// params.toString() is sent with the signed GET. A non-201 response is returned
			// unchanged so handleResult can show its message.
			ResData resData = httpHelper.getSigned(getActivityContext(),
					"http://service.example/mw/exception_info", params.toString());
			if (resData.getCode() != 201) {
	    		return resData;
	    	}
			// On success the raw data is parsed into DeviceQualityVo objects and returned in a new
			// ResData that keeps the original code and message.
			List<DeviceQualityVo> dataList = ExceptionInfoActivity.this.fromJsonArray(resData.getData(), DeviceQualityVo.class);
			ResData entityResData = new ResData(resData.getCode(), resData.getMessage());
			entityResData.setTransSparams(dataList);
			return entityResData;
		}

		public void handleResult(ResData resData) {
			// A failed REFRESH empties the list without showing the empty view. A failed load-more
			// keeps the existing rows. Both turn load-more off.
			if (resData.getCode() != 201) {
	    		showToast(resData.getMessage());
	    		if (loadType == LoadDataType.REFRESH){
					adapter.clearDatas();
				}
	    		loadMoreHelper.setLoadMoreEnable(false);
	    	}
	    	else {
	    		List<DeviceQualityVo> dataList = resData.getTransSparams();
	    		if (dataList != null && dataList.size() > 0) {
	    			viewDataNull.setVisibility(View.GONE);
	    			if (loadType == LoadDataType.REFRESH) {
	    				adapter.clearAndAppendData(dataList);
	    			}
	    			else {
	    				adapter.appendDatas(dataList);
	    			}
	    		}
	    		else if (loadType == LoadDataType.REFRESH){
					adapter.clearDatas();
					viewDataNull.setVisibility(View.VISIBLE);
				}
	    		// Same full-batch rule as the refresh path. For example, with a page size of 10, a
	    		// load-more that returns 7 records disables further loading.
	    		if (loadType == LoadDataType.REFRESH) {
	    			if (dataList != null && adapter.getOffset() <= dataList.size()) {
		                loadMoreHelper.setLoadMoreEnable(true);
		            }
		            else {
		                loadMoreHelper.setLoadMoreEnable(false);
		            }
	    		}
	            else {
	            	if (dataList != null && adapter.getPageSize() <= dataList.size()) {
		                loadMoreHelper.setLoadMoreEnable(true);
		            }
		            else {
		                loadMoreHelper.setLoadMoreEnable(false);
		            }
	            }
	    	}
		}

		@Override
		public void done() {
            // 结束刷新&加载更多
            loadMoreHelper.refreshComplete();
            // Both completions run for every finished task, whichever kind of load it was.
            loadMoreHelper.loadMoreComplete(true);
		}
		
	}

}
