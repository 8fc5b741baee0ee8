/*
 * Lists projects filtered by state "0", the search text and the current user's org id, in a paged
 * RecyclerView with pull-to-refresh. Pulling to refresh, the search button, the initial load and a
 * RESULT_OK return from a child screen all run requestProjects in REFRESH mode; scrolling to the
 * end runs it in LOADMORE mode. Both modes share one ResDataFetcher and one LoadCallback. The
 * callback replaces or extends the adapter data and decides whether more pages remain. Item taps
 * open the detail screen; child buttons open per-project screens or, after confirmation, post a
 * delivery and refresh the list.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.third.bcache.BFactoryHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.task.ResDataLoader;
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.ui.main.fragment.adapter.ConstructionAdapter;
import com.calratro.iot.producter.ui.project.DeviceManageActivity;
import com.calratro.iot.producter.ui.project.ImpPartManageActivity;
import com.calratro.iot.producter.ui.project.NewProjectActivity;
import com.calratro.iot.producter.ui.project.ProjectDetailActivity;
import com.calratro.iot.producter.ui.project.RealTimeMonitorActivity;
import com.calratro.iot.producter.ui.project.RelationActivity;
import com.calratro.iot.producter.ui.project.devicerecord.DeviceListActivity;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.UserVO;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.IdParams;
import com.calratro.iot.producter.vo.params.ProjectParams;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

/**
 * 在建工程
 */
public class ConstructionFragment extends BaseFragment {
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.ibtnSearch)
    ImageButton ibtnSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Shown by the adapter when a refresh fails or returns no projects.
     */
    private View emptyView;

    private ConstructionAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project;
    }

    @Override
    protected void initData() {
        super.initData();
        createEmptyView();
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        adapter = new ConstructionAdapter(R.layout.item_construction);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh always runs a REFRESH request.
        swipeLayout.setOnRefreshListener(this::refreshData);
        // The load-more callback is tied to recyclerView, so reaching the end of the list runs
        // loadMoreData.
        adapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void createEmptyView() {
        // The RecyclerView's parent is passed only for layout parameters; attachToRoot is false,
        // so the adapter is left to place the view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_msg, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Shows the spinner before the first request, but LoadCallback.onStart hides it again as
        // soon as the loader starts.
        swipeLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * Both listener fields are set when the fragment is constructed, before initData registers
     * them with the adapter.
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) ->
            onItemClick(adapter, view, position);

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProjectVO projectVO = (ProjectVO) adapter.getItem(position);
        // A null item is ignored, so nothing is opened.
        if (projectVO == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", projectVO);
        bundle.putString("extra_type", "construction");
        // Request code 0 routes the result to onActivityResult, which refreshes on RESULT_OK.
        navigateForResult(this.getActivity(), ProjectDetailActivity.class, bundle, 0);
    }

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = (adapter, view, position) ->
            onItemChildClick(adapter, view, position);

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ProjectVO projectVO = (ProjectVO) adapter.getItem(position);
        if (projectVO == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", projectVO);
        // Every child button gets the same bundle, which has no extra_type, unlike an item tap.
        switch (view.getId()) {
            case R.id.tvRealTimeMonitor:
                navigateTo(this.getActivity(), RealTimeMonitorActivity.class, bundle);
                break;
            case R.id.tvRelation:
                navigateTo(this.getActivity(), RelationActivity.class, bundle);
                break;
            case R.id.tvImpPartManage:
                navigateTo(this.getActivity(), ImpPartManageActivity.class, bundle);
                break;
            case R.id.tvDeviceManage:
                navigateTo(this.getActivity(), DeviceManageActivity.class, bundle);
                break;
            case R.id.tvDeviceRecord:
                navigateTo(this.getActivity(), DeviceListActivity.class, bundle);
                break;
            case R.id.tvDelivery:
                // Delivery is sent only after the user confirms; cancelling just closes the
                // dialog.
                new QMUIDialog.MessageDialogBuilder(this.getContext())
                        .setMessage("确定要交付吗！")
                        .addAction("取消", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .addAction("确定", (dialog, which) -> {
                            //发送请求服务
                            deliverProject(projectVO);
                            dialog.dismiss();
                        })
                        .create(R.style.QMUI_Dialog).show();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ibtnSearch)
    public void onViewClicked() {
        swipeLayout.setRefreshing(true);
        refreshData();
    }

    private void refreshData() {
        requestProjects(LoadDataType.REFRESH);
    }

    private void loadMoreData() {
        requestProjects(LoadDataType.LOADMORE);
    }

    ResDataFetcher dataLoader;
    LoadCallback loadCallback;

    private void requestProjects(final LoadDataType loadType) {
        // The first call creates the callback. On later calls, a request still in flight makes
        // this call return without doing anything, so a refresh during a load-more, or the
        // reverse, is dropped rather than queued.
        if (loadCallback == null) {
            loadCallback = new LoadCallback();
        } else {
            if (dataLoader != null && !dataLoader.isIdle()) {
                return;
            }
        }
        // loadType is stored on the shared callback, and onResult reads it when the answer
        // arrives. This works only because the busy check above keeps a second request from
        // starting in the meantime.
        loadCallback.setLoadType(loadType);
        if (dataLoader == null) {
            dataLoader = new ResDataFetcher(this.getContext(), loadCallback);
        }

        ProjectParams projectParams;
        if (loadType == LoadDataType.LOADMORE) {
            projectParams = new ProjectParams(adapter.nextPage(), adapter.getPageSize());
        } else {
            // Load-more is switched off while a refresh runs and switched back on in onResult once
            // data arrives.
            adapter.setEnableLoadMore(false);
            projectParams = new ProjectParams(adapter.getInitialPage(), adapter.getOffset());
        }
        projectParams.setName(etSearch.getText().toString());
        projectParams.setState("0");
        UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
        UserVO userVO = userManager.getCurrentUser();
        // The org id is added only when both the user and the id are present; otherwise the
        // parameter is left unset.
        if (userVO != null && userVO.getOrgId() != null) {
            projectParams.setOrgId(userVO.getOrgId().toString());
        }
        dataLoader.load("http://api.example/mw/org_manufacturer_project", projectParams.toString());
    }


    /**
     * One instance serves every request, and the branch taken depends on the loadType set just
     * before the latest load.
     */
    class LoadCallback implements ResDataCallback {
        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onStart() {
            // swipeLayout is null after the bindings are cleared, so a late callback skips it.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }

        @Override
        public void onResult(ResData resData) {
            // Any code other than 201 counts as a failure. A refresh clears the list and shows the
            // empty view; a load-more is marked as failed in the adapter.
            if (resData.getCode() != 201) {
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.loadMoreFail();
                }
                return;
            }
            List<ProjectVO> data = fromJsonArray(resData.getData(), ProjectVO.class);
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
            if (loadType == LoadDataType.REFRESH) {
                // A refresh continues paging only if at least getOffset() projects came back. For
                // example, with an offset of 10, 7 results fail 10 <= 7 and call
                // loadMoreEnd(true); null data always ends paging.
                if (data != null && adapter.getOffset() <= data.size()) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            } else {
                if (data != null && adapter.getPageSize() <= data.size()) {
                    adapter.loadMoreComplete();
                } else {
                    // When a load-more returns fewer than getPageSize() projects, loadMoreEnd gets
                    // true only when the adapter reports page 1.
                    if (adapter.getPage() == 1) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreEnd(false);
                    }
                }
            }
        }
    }

    // 工程交付请求
    private ResDataLoader deliverLoader;

    private void deliverProject(ProjectVO projectVO) {
        if (deliverLoader == null) {
            // Created once and reused. The server's message is shown on both outcomes, and only a
            // 201 reply refreshes the list.
            deliverLoader = new ResDataLoader(this.getContext(), new ResDataCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(ResData resData) {
                    if (resData.getCode() != 201) {
                        String msg = resData.getMessage();
                        showToast(msg);
                        return;
                    }
                    String msg = resData.getMessage();
                    showToast(msg);
                    ConstructionFragment.this.refreshData();
                }

            });
        }
        IdParams idParams = new IdParams();
        // The id is set only when the project and its id are non-null; the state is always "1".
        if (projectVO != null && projectVO.getId() != null) {
            idParams.setId(projectVO.getId());
        }
        idParams.setState("1");
        deliverLoader.load("http://api.example/mw/org_manufacturer_project/deliverProject", idParams.toString(), false);
    }

    public void startNewProject() {
        // Uses the same request code 0 as the detail screen, so a RESULT_OK from either one
        // refreshes the list.
        navigateForResult(getActivity(), NewProjectActivity.class, null, 0);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result triggers a refresh.
        if (resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels both loaders before the views are torn down, so pending list and delivery
        // requests are dropped.
        if (dataLoader != null) {
            dataLoader.cancelAll();
        }
        if (deliverLoader != null) {
            deliverLoader.cancelAll();
        }
        super.onDestroyView();
    }
}
