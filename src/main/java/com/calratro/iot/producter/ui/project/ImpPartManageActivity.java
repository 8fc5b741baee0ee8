/*
 * Shows one project's paged, pull-to-refresh list of DeviceManageVO rows, all loaded from a single
 * endpoint. initData takes the project from the intent and starts a refresh. refreshData and
 * loadMoreData both go through loadData, which reuses one ResDataFetcher and one
 * ImpPartLoadCallback and drops a new request while the fetcher is busy. The callback's loadType,
 * set before each load, decides whether a result replaces or appends rows and which load-more
 * footer state follows. Row taps and the menu action open other screens, and a RESULT_OK for
 * request code 1 refreshes the list.
 */
package com.calratro.iot.producter.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.ui.project.adapter.ImpPartManageAdapter;
import com.calratro.iot.producter.vo.DeviceManageVO;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.DeviceParams;

import java.util.List;

/**
 * 项目>大部件管理
 */

public class ImpPartManageActivity extends BaseActivity {
	/**
	 * Assigned by ImpPartManageActivity_ViewBinding and set back to null by its unbind.
	 */
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.swipeLayout)
	SwipeRefreshLayout swipeLayout;

	/**
	 * Supplies the page numbers and sizes that loadData puts into each request, and holds the rows
	 * that the callback replaces or extends.
	 */
	private ImpPartManageAdapter adapter;
	/**
	 * Comes from the intent extra "extra_data" and is kept across instance-state saves under the
	 * same key; loadData reads its org id, so it must be set before any load.
	 */
	private ProjectVO projectVO;
	/**
	 * Inflated once and handed to the adapter each time a refresh fails or returns no rows.
	 */
	private View emptyView;
	/**
	 * Created on the first load; every later load reuses it, so only one request can be in flight
	 * at a time.
	 */
	ImpPartLoadCallback callback;
	/**
	 * Created on the first load; its isIdle state decides whether a new load is dropped.
	 */
	ResDataFetcher loader;

	public ProjectVO getProjectVO() {
		return projectVO;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (projectVO != null) {
			// Uses the same key as the intent extra, so restoring state and reading the intent
			// fill the field the same way.
			outState.putSerializable("extra_data", projectVO);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// If the key is absent, projectVO keeps whatever value it already has.
		if (savedInstanceState != null && savedInstanceState.containsKey("extra_data")) {
			projectVO = (ProjectVO) savedInstanceState.getSerializable("extra_data");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		initEmptyView();
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
		adapter = new ImpPartManageAdapter(0);
		recyclerView.setAdapter(adapter);

		// Pull-to-refresh and reaching the end of the list both end up in loadData, each with a
		// different LoadDataType.
		swipeLayout.setOnRefreshListener(this::refreshData);
		adapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
		adapter.setOnItemChildClickListener(this::onItemChildClick);
	}

	/**
	 * Writes the project's id and state into the tapped row object itself before bundling it, so
	 * the next screen gets them along with the row.
	 */
	private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
		DeviceManageVO vo = (DeviceManageVO) adapter.getItem(position);
		if (vo == null) {
			return;
		}
		Bundle bundle = new Bundle();
		vo.setProjectId(projectVO.getId());
		vo.setState(projectVO.getState());
		bundle.putSerializable("extra_data", vo);
		// llPart opens PartManageActivity; tvCardBind opens CardBindingActivity with request code
		// 1, whose RESULT_OK refreshes this list.
		switch (view.getId()) {
			case R.id.llPart: // 查看大部件
				bundle.putInt("extra_type", 2);
				navigateTo(getActivityContext(), PartManageActivity.class, bundle);
				break;
			case R.id.tvCardBind: //绑定发卡器
				// Binding is allowed only while the project state is "0"; any other state, or a
				// null project, shows a toast instead.
				if (projectVO != null && "0".equals(projectVO.getState())) {
					bundle.putInt("extra_type", 2);
					navigateForResult(getActivityContext(), CardBindingActivity.class, bundle, 1);
				} else
					showToast("该项目已交付，不可绑定");
				break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent.hasExtra("extra_data")) {
			projectVO = (ProjectVO) intent.getSerializableExtra("extra_data");
		}
		//第一次进入页面加载数据
		swipeLayout.setRefreshing(true);
		refreshData();
	}

	/**
	 * Only inflates the empty view; it must run before any load result can call setEmptyView.
	 */
	private void initEmptyView() {
		// The RecyclerView's parent is passed only to supply layout params; with attachToRoot
		// false, the view stays detached until setEmptyView adds it.
		emptyView = LayoutInflater.from(getActivityContext()).inflate(R.layout.include_empty_msg, (ViewGroup) recyclerView.getParent(), false);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used both by the menu's new-item screen and by card binding; a
		// cancelled result does not refresh.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: //新建或绑定后刷新
					refreshData();
					break;
			}
		}
	}

	private void refreshData() {
		loadData(LoadDataType.REFRESH);
	}

	private void loadMoreData() {
		loadData(LoadDataType.LOADMORE);
	}

	/**
	 * The first call creates the callback and skips the busy check, because no loader exists yet.
	 * A later call returns early while the loader is busy, and for a refresh it also stops the
	 * spinner so the pull gesture does not hang. For example, pulling to refresh while a load-more
	 * is running just stops the spinner and loads nothing.
	 */
	private void loadData(LoadDataType loadDataType) {
		if (callback == null) {
			callback = new ImpPartLoadCallback();
		} else {
			if (loader != null && !loader.isIdle()) {
				if (loadDataType == LoadDataType.REFRESH) {
					swipeLayout.setRefreshing(false);
				}
				return;
			}
		}
		// The shared callback reads loadType when the result arrives, so it must be set before
		// load starts.
		callback.setLoadType(loadDataType);
		if (loader == null) {
			loader = new ResDataFetcher(getActivityContext(), callback);
		}
		DeviceParams params;
		if (loadDataType == LoadDataType.LOADMORE) {
			// Load-more asks the adapter for the next page and the page size; a refresh uses
			// getInitialPage and getOffset instead.
			params = new DeviceParams(adapter.nextPage(), adapter.getPageSize());
		} else {
			// Blocks a load-more from firing while a refresh is running; onResult turns it back
			// on.
			adapter.setEnableLoadMore(false); // 解决刷新时还能加载更多
			params = new DeviceParams(adapter.getInitialPage(), adapter.getOffset());
		}
		// The project's org id is sent both as the org id and as the use-org id.
		params.setOrgId(projectVO.getProjectOrgId().toString());
		params.setUseOrgId(projectVO.getProjectOrgId().toString());
		loader.load("http://api.example/mw/important_parts", params.toString());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_new) {
			// Same state "0" check as card binding; the menu item is consumed even when the action
			// is refused.
			if (projectVO != null && "0".equals(projectVO.getState())) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("extra_data", projectVO);
				navigateForResult(getActivityContext(), NewImpPartActivity.class, bundle, 1);
			} else
				showToast("该项目已交付，不可添加信息");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending fetch before the activity is torn down.
		if (loader != null) {
			loader.cancelAll();
		}
		super.onDestroy();
	}

	/**
	 * An inner class, so it can reach the activity's adapter, swipeLayout and emptyView directly.
	 */
	class ImpPartLoadCallback implements ResDataCallback {
		LoadDataType loadType;

		public void setLoadType(LoadDataType loadType) {
			this.loadType = loadType;
		}

		@Override
		public void onStart() {
			// The spinner is cleared when the request starts, not when the result comes back.
			swipeLayout.setRefreshing(false);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(ResData result) {
			// 201 is the only code treated as success. A failed refresh clears the rows and shows
			// the empty view; a failed load-more marks the footer as failed and keeps the rows
			// already shown.
			if (result.getCode() != 201) {
				if (loadType == LoadDataType.REFRESH) {
					adapter.setNewData(null);
					adapter.setEnableLoadMore(true);
					adapter.setEmptyView(emptyView);
				} else {
					adapter.loadMoreFail();
				}
				return;
			}
			// Parsed with the helper fromJsonArray; the code after this allows for a null result.
			List<DeviceManageVO> data = fromJsonArray(result.getData(), DeviceManageVO.class);

			// A non-empty refresh replaces the rows and a non-empty load-more appends them; an
			// empty load-more leaves the list as it is.
			if (data != null && data.size() > 0) {
				if (loadType == LoadDataType.REFRESH) {
					adapter.setEnableLoadMore(true);
					adapter.setNewData(data);
				} else {
					adapter.addData(data);
				}
			} else {
				if (loadType == LoadDataType.REFRESH) {
					adapter.setNewData(null);
					adapter.setEmptyView(emptyView);
				}
			}

			//设置加载更多状态
			if (loadType == LoadDataType.REFRESH) {
				if (data != null && adapter.getOffset() <= data.size()) {
					adapter.loadMoreComplete();
				} else {
					adapter.loadMoreEnd(true);//第一参数 true表示隐藏footer,false表示显示footer
				}
			} else {
				if (data != null && adapter.getPageSize() <= data.size()) {
					adapter.loadMoreComplete();
				} else {
					if (adapter.getPage() == 1) {//只有一页数据,显示无加载更多视图
						adapter.loadMoreEnd(true);
					} else {//全部加载完毕,第一个参数 true表示隐藏footer,false表示显示footer
						adapter.loadMoreEnd(false);
					}
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_imp_part_manage;
	}

	@Override
	protected boolean showBackButton() {
		return true;
	}

	@Override
	protected int getMenuResId() {
		return R.menu.menu_new;
	}
}
