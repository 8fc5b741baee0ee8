/*
 * Shows a searchable, paged list of ProjectVO items with pull-to-refresh and load-more, and lets
 * the user open per-project screens or confirm a delivery. Refresh, search and load-more all go
 * through requestProjects. It builds ProjectParams from the search text, a fixed state and the
 * current user's org id, and sends them through one shared ResDataFetcher. ProjectListCallback
 * then replaces or extends the adapter data according to the load type it was last given. A
 * delivery posts through a separate ResDataLoader and refreshes the list on success, as does an OK
 * result from any activity this fragment starts; both loaders are cancelled when the view is
 * destroyed.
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
import com.calratro.iot.producter.base.BaseFragment;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.task.ResDataLoader;
import com.calratro.iot.producter.ui.main.fragment.adapter.ProjectAdapter;
import com.calratro.iot.producter.ui.project.DeviceManageActivity;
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
 * 项目管理
 **/
public class ProjectFragment extends BaseFragment {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.ibtnSearch)
    ImageButton ibtnSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Inflated once in initData and reused each time a refresh fails or returns no items.
     */
    private View emptyView;
    private ProjectAdapter projectAdapter;
    /**
     * Created on the first delivery and reused for later ones; cancelled in onDestroyView.
     */
    private ResDataLoader deliverPoster;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project;
    }

    /**
     * Runs after the views are bound; initEmptyView needs recyclerView's parent. The adapter must
     * exist before the load-more and click listeners are attached to it.
     */
    @Override
    protected void initData() {
        super.initData();

        initEmptyView();
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        projectAdapter = new ProjectAdapter(R.layout.item_project);
        recyclerView.setAdapter(projectAdapter);
        swipeLayout.setOnRefreshListener(this::refreshData);
        projectAdapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
        projectAdapter.setOnItemChildClickListener(itemChildClickListener);
        projectAdapter.setOnItemClickListener(itemClickListener);
    }

    private void initEmptyView() {
        // Passing the parent with attachToRoot false gives the view layout params without adding
        // it to the hierarchy; the adapter places it when setEmptyView is called.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_msg, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the first page load with the spinner already showing.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        swipeLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * Opens the detail screen with request code 0, so an OK result from it refreshes the list
     * through onActivityResult.
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        // 进入项目详情
        ProjectVO vo = (ProjectVO) adapter.getItem(position);
        if (vo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", vo);
        bundle.putString("extra_type", "project");
        navigateForResult(getActivity(), ProjectDetailActivity.class, bundle, 0);
    };

    /**
     * Each project action receives the same bundle holding the clicked ProjectVO, and the clicked
     * child view's id chooses the target screen.
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = (adapter, view, position) -> {
        ProjectVO vo = (ProjectVO) adapter.getItem(position);
        if (vo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", vo);
        switch (view.getId()) {
            case R.id.tvRealTimeMonitor:
                // 实时监控
                navigateTo(getActivity(), RealTimeMonitorActivity.class, bundle);
                break;
            case R.id.tvDeviceRecord:
                // 设备档案
                navigateTo(getActivity(), DeviceListActivity.class, bundle);
                break;
            case R.id.tvDeviceManage:
                // 设备管理
                navigateTo(getActivity(), DeviceManageActivity.class, bundle);
                break;
            case R.id.tvRelation:
                // 干系人管理
                navigateTo(getActivity(), RelationActivity.class, bundle);
                break;
            case R.id.tvDelivery:
                // Delivery is not sent directly; only the confirm action of this dialog calls
                // deliverProject.
                new QMUIDialog.MessageDialogBuilder(getContext())
                        .setMessage("确定要交付吗！")
                        .addAction("取消", ProjectFragment::dismissDialog)
                        .addAction("确定", (dialog, which) -> confirmDeliver(vo, dialog, which))
                        .create(R.style.QMUI_Dialog).show();
                break;
            default:
                break;
        }
    };

    /**
     * Static, with the dialog-action signature, so it can be passed as a method reference.
     */
    private static void dismissDialog(QMUIDialog dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog closes as soon as the request is started, not when the server answers.
     */
    private void confirmDeliver(ProjectVO vo, QMUIDialog dialog, int which) {
        deliverProject(vo);
        dialog.dismiss();
    }

    /**
     * Restarts from the initial page with whatever is currently in the search box.
     */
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

    /**
     * Both are created lazily on the first request and shared by refresh and load-more, so only
     * one list request runs at a time.
     */
    ProjectListCallback listCallback;
    ResDataFetcher listLoader;

    /**
     * Refresh asks for getInitialPage with getOffset items, and load-more asks for nextPage with
     * getPageSize items. A call made while the loader is busy is dropped, so a refresh that
     * arrives during a load-more is lost, not queued.
     */
    private void requestProjects(LoadDataType loadDataType) {
        if (listCallback == null) {
            listCallback = new ProjectListCallback();
        } else {
            // 上一次请求未结束时不重复请求
            if (listLoader != null && !listLoader.isIdle()) {
                return;
            }
        }
        listCallback.setLoadType(loadDataType);
        if (listLoader == null) {
            listLoader = new ResDataFetcher(getContext(), listCallback);
        }
        ProjectParams params = null;
        if (loadDataType == LoadDataType.LOADMORE) {
            params = new ProjectParams(projectAdapter.nextPage(), projectAdapter.getPageSize());
        } else {
            // Stops a scroll from firing load-more while the first page is being replaced; the
            // callback turns it back on.
            projectAdapter.setEnableLoadMore(false);
            params = new ProjectParams(projectAdapter.getInitialPage(), projectAdapter.getOffset());
        }

        // The name filter is sent even when the box is empty, and state is always "1".
        params.setName(etSearch.getText().toString());
        params.setState("1");

        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
        // Without a logged-in user or org id the request is sent with no org filter.
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }

        listLoader.load("http://server.example/mw/org_manufacturer_project", params.toString());
    }

    /**
     * One instance is reused for every list request, so its load type is overwritten before each
     * load and must match the request in flight.
     */
    class ProjectListCallback implements ResDataCallback {
        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData data) {
            // Only code 201 counts as success. On failure a refresh clears the list and shows the
            // empty view, while a failed load-more is marked as failed.
            if (data.getCode() != 201) {
                if (loadType == LoadDataType.REFRESH) {
                    projectAdapter.setNewData(null);
                    projectAdapter.setEnableLoadMore(true);
                    projectAdapter.setEmptyView(emptyView);
                } else {
                    projectAdapter.loadMoreFail();
                }
                return;
            }
            // An empty or null list on refresh clears the data and shows the empty view; on
            // load-more it leaves the current data as it is.
            List<ProjectVO> list = fromJsonArray(data.getData(), ProjectVO.class);
            if (list != null && list.size() > 0) {
                if (loadType == LoadDataType.REFRESH) {
                    // 启用加载更多
                    projectAdapter.setEnableLoadMore(true);
                    projectAdapter.setNewData(list);
                } else {
                    projectAdapter.addData(list);
                }
            } else {
                if (loadType == LoadDataType.REFRESH) {
                    projectAdapter.setNewData(null);
                    projectAdapter.setEmptyView(emptyView);
                }
            }
            // A full page means more may follow. For example, with an offset of 10, a refresh
            // returning 10 items keeps load-more active, while 7 items ends it. A null list always
            // ends it.
            if (loadType == LoadDataType.REFRESH) {
                if (list != null && projectAdapter.getOffset() <= list.size()) {
                    projectAdapter.loadMoreComplete();
                } else {
                    projectAdapter.loadMoreEnd(true);
                }
            } else {
                if (list != null && projectAdapter.getPageSize() <= list.size()) {
                    projectAdapter.loadMoreComplete();
                } else {
                    // When a load-more page comes back short, the end footer is hidden (true) only
                    // while the adapter's page is 1; otherwise the no-more-data footer is shown.
                    if (projectAdapter.getPage() == 1) {
                        projectAdapter.loadMoreEnd(true);
                    } else {
                        projectAdapter.loadMoreEnd(false);
                    }
                }
            }
        }

        /**
         * The spinner stops when the request begins, not when results arrive. The null check
         * covers a call made after the view fields were cleared.
         */
        @Override
        public void onStart() {
            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Success is again code 201. The server message is toasted either way, and only success
     * reloads the list from the first page.
     */
    private void deliverProject(ProjectVO vo) {
        if (deliverPoster == null) {
            deliverPoster = new ResDataLoader(getContext(), new ResDataCallback() {
                @Override
                public void onResult(ResData data) {
                    if (data.getCode() != 201) {
                        showToast(data.getMessage());
                        return;
                    }
                    showToast(data.getMessage());
                    // 刷新项目列表
                    refreshData();
                }

                @Override
                public void onStart() {

                }
            });
        }

        // If the project or its id is null, the request is still sent, without an id.
        IdParams params = new IdParams();
        // 项目id
        if (vo != null && vo.getId() != null) {
            params.setId(vo.getId());
        }
        params.setState("1");

        deliverPoster.load("http://server.example/mw/org_manufacturer_project/deliverProject", params.toString(), false);
    }

    /**
     * Public entry for the host screen; request code 0 means a successful creation refreshes the
     * list.
     */
    public void startNewProject() {
        navigateForResult(getActivity(), NewProjectActivity.class, null, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK result from any activity started here triggers
        // a refresh.
        if (resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    /**
     * Pending list and delivery requests are cancelled before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (listLoader != null)
            listLoader.cancelAll();
        if (deliverPoster != null)
            deliverPoster.cancelAll();
        super.onDestroyView();
    }
}
