/*
 * Shows the device relations of one project as a collapsible tree of up to five levels in a
 * pull-to-refresh list, and lets the user delete entries or open a screen to add one. The project
 * arrives as a serializable extra under "extra_data" and is kept under the same key across state
 * saves; its state decides which id goes into the list query. Refresh, load-more, a finished
 * delete and a successful return from the add screen all go through loadData, whose single
 * ListCallback turns the flat server rows into a tree with buildTree before handing it to the
 * adapter. Deletes run through one reused DeleteTask and task runner.
 */
package com.calratro.iot.producter.ui.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.util.DensityUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.ui.project.adapter.RelationAdapter;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.ProjectVO;
import com.calratro.iot.producter.vo.RelationLevel0VO;
import com.calratro.iot.producter.vo.RelationLevel1VO;
import com.calratro.iot.producter.vo.RelationLevel2VO;
import com.calratro.iot.producter.vo.RelationLevel3VO;
import com.calratro.iot.producter.vo.RelationLevel4VO;
import com.calratro.iot.producter.vo.RelationVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.enums.LoadDataType;
import com.calratro.iot.producter.vo.params.IdParams;
import com.calratro.iot.widget.ColorDividerDecoration;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 项目绑定 页面
 */
public class RelationActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_name)
    TextView tv_name;

    private RelationAdapter adapter;
    /**
     * Created on the first load and reused; its idle state decides whether a new load may start.
     */
    ResDataFetcher relation;
    /**
     * Created on the first load and reused; it holds the load type of the request in flight, so
     * results are applied as a replace or an append.
     */
    ListCallback callback;

    /**
     * Shown by the adapter when a refresh returns no rows or fails.
     */
    private View emptyView;
    private ProjectVO project;


    /**
     * Uses the same key as the launching intent, so onRestoreInstanceState reads the project back
     * the same way.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (project != null) {
            outState.putSerializable("extra_data", project);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_data")){
            project = (ProjectVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run after the views are bound, since the empty view is inflated against the list's
        // parent.
        initEmptyView();
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.addItemDecoration(new ColorDividerDecoration(
                getActivityContext(),
                1,
                DensityUtils.dp2px(getActivityContext(), 1.0F),
                ContextCompat.getColor(getActivityContext(), R.color.divider)
        ));
        // Starts with no data; rows arrive only through ListCallback.
        adapter = new RelationAdapter(null);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this::refreshData);
        // Reaching the end of the list calls loadMoreData, and a long press opens the delete
        // dialog.
        adapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
        adapter.setOnItemLongClickListener(this::handleItemLongClick);
    }

    /**
     * 初始化 EmptyView
     */
    private void initEmptyView() {
        // The list's parent supplies layout params, but the view is not attached here; the adapter
        // shows it once setEmptyView is called.
        emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_msg, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")){
            project = (ProjectVO) intent.getSerializableExtra("extra_data");
        }
        if (project != null){
            tv_name.setText(project.getName());
            setToolbarTitle(project.getName());
        }
        // Turns the spinner on directly, since this first load is not started by a swipe.
        swipeLayout.setRefreshing(true);
        refreshData();
    }

    private void refreshData() {
        loadData(LoadDataType.REFRESH);
    }

    private void loadMoreData() {
        loadData(LoadDataType.LOADMORE);
    }

    private void loadData(LoadDataType loadType) {
        // Only one list request runs at a time: a call while the fetcher is busy is dropped, and a
        // dropped refresh also stops the spinner. The very first call skips the busy check because
        // callback is still null.
        if (callback == null) {
            callback = new ListCallback();
        } else if (relation != null && !relation.isIdle()) {
            if (loadType == LoadDataType.REFRESH) {
                swipeLayout.setRefreshing(false);
            }
            return;
        }
        callback.setLoadType(loadType);
        if (relation == null) {
            relation = new ResDataFetcher(getActivityContext(), callback);
        }

        IdParams params;
        // Load-more asks for the adapter's next page at page size; a refresh turns load-more off
        // while it runs and asks for the initial page with the offset instead.
        if (loadType == LoadDataType.LOADMORE) {
            params = new IdParams(adapter.nextPage(), adapter.getPageSize());
        } else {
            adapter.setEnableLoadMore(false);
            params = new IdParams(adapter.getInitialPage(), adapter.getOffset());
        }
        // A project in state "0" is queried by its own id, one in state "1" by its fiot id, and
        // any other state sends no id; state and org id are sent in every case, so the org id must
        // not be null.
        if (project != null){
            if ("0".equals(project.getState())){
                params.setId(project.getId());
            }else if ("1".equals(project.getState())){
                params.setId(project.getFiotId());
            }
            params.setState(project.getState());
            params.setOrgId(project.getProjectOrgId().toString());
        }
        // The result comes back in callback.onResult.
        relation.load("http://iot.example/mw/device_belongs", params.toString());
    }

    /**
     * Rows are first sorted into one list per level; rows with a level outside 0 to 4 are dropped,
     * and without any level-0 row the result is empty.
     */
    private List<MultiItemEntity> buildTree(List<RelationVO> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        if (list.size()==0) {
            return new ArrayList<>();
        }
        List<RelationLevel0VO> relationLevel0VOS = new ArrayList<>();
        List<RelationLevel1VO> relationLevel1VOS = new ArrayList<>();
        List<RelationLevel2VO> relationLevel2VOS = new ArrayList<>();
        List<RelationLevel3VO> relationLevel3VOS = new ArrayList<>();
        List<RelationLevel4VO> relationLevel4VOS = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RelationVO vo = list.get(i);
            if (list.get(i).getLevel() == 0) {
                relationLevel0VOS.add(new RelationLevel0VO(vo.getId(), vo.getName(), vo.getParentId()));
            } else if (list.get(i).getLevel() == 1) {
                relationLevel1VOS.add(new RelationLevel1VO(vo.getId(), vo.getName(), vo.getParentId()));
            } else if (list.get(i).getLevel() == 2) {
                relationLevel2VOS.add(new RelationLevel2VO(vo.getId(), vo.getName(), vo.getParentId()));
            } else if (list.get(i).getLevel() == 3) {
                relationLevel3VOS.add(new RelationLevel3VO(vo.getId(), vo.getName(), vo.getParentId()));
            } else if (list.get(i).getLevel() == 4) {
                relationLevel4VOS.add(new RelationLevel4VO(vo.getId(), vo.getName(), vo.getParentId()));
            }
        }
        if (relationLevel0VOS.size() == 0) {
            return new ArrayList<>();
        }
        //建树
        List<MultiItemEntity> res = new ArrayList<>();
        // Each child is attached under every node one level up whose id equals its parentId,
        // compared with equals so boxed ids match by value; a child with a null or unmatched
        // parentId never appears, while nodes without children are still kept. Only level-0 nodes
        // are returned. Example: rows A (level 0, id 1), B (level 1, parent 1) and C (level 2,
        // parent 9) give one root A holding B, and C is lost.
        for (int k = 0; k < relationLevel0VOS.size(); k++) {
            RelationLevel0VO lvl0 = relationLevel0VOS.get(k);
            for (int i = 0; i < relationLevel1VOS.size(); i++) {
                if (relationLevel1VOS.get(i).getParentId() != null &&
                        relationLevel1VOS.get(i).getParentId().equals(relationLevel0VOS.get(k).getId())) {
                    RelationLevel1VO lvl1vo = relationLevel1VOS.get(i);
                    for (int x = 0; x < relationLevel2VOS.size(); x++) {
                        if (relationLevel2VOS.get(x).getParentId() != null &&
                                relationLevel2VOS.get(x).getParentId().equals(relationLevel1VOS.get(i).getId())) {
                            RelationLevel2VO lvl2vo = relationLevel2VOS.get(x);

                            for (int j = 0; j < relationLevel3VOS.size(); j++) {
                                if (relationLevel3VOS.get(j).getParentId() != null &&
                                        relationLevel3VOS.get(j).getParentId().equals(relationLevel2VOS.get(x).getId())) {
                                    RelationLevel3VO lvl3vo = relationLevel3VOS.get(j);
                                    for (int f = 0; f < relationLevel4VOS.size(); f++) {
                                        if (relationLevel4VOS.get(f).getParentId() != null &&
                                                relationLevel4VOS.get(f).getParentId().equals(relationLevel3VOS.get(j).getId())) {
                                            lvl3vo.addSubItem(relationLevel4VOS.get(f));
                                        }
                                    }
                                    lvl2vo.addSubItem(lvl3vo);
                                }
                            }
                            lvl1vo.addSubItem(lvl2vo);
                        }
                    }
                    lvl0.addSubItem(lvl1vo);
                }
            }
            res.add(lvl0);
        }
        return res;

    }

    /**
     * Handles every list response; loadType is set by loadData before each request.
     */
    class ListCallback implements ResDataCallback {
        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData data) {
            // Only code 201 counts as success; any other code is handled as a failure.
            if (data.getCode() == HttpURLConnection.HTTP_CREATED) {
                //将解析的格式转化成功list格式
                List<RelationVO> relationList = fromJsonArray(data.getData(), RelationVO.class);
                // Rows that form no level-0 root give an empty tree here.
                List<MultiItemEntity> res = buildTree(relationList);
                if (res != null && res.size() > 0) {
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(res);
                    } else {
                        adapter.addData(res);
                    }
                } else {
                    // An empty load-more page leaves the current list untouched.
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.setNewData(null);
                        adapter.setEmptyView(emptyView);
                    }
                }

                // Paging is judged from the raw row count, not the tree size: with an offset of
                // 20, a refresh returning 20 rows keeps load-more open, while 15 rows ends it.
                if (loadType == LoadDataType.REFRESH) {
                    if (relationList != null && adapter.getOffset() <= relationList.size()) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    // For load-more, fewer rows than the page size ends paging; loadMoreEnd gets
                    // true while the adapter is on page 1 and false otherwise.
                    if (relationList != null && adapter.getPageSize() <= relationList.size()) {
                        adapter.loadMoreComplete();
                    } else {
                        //回到首页的情况
                        if (adapter.getPage() == 1) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreEnd(false);
                        }
                    }
                }
            } else {
                // A failed refresh clears the list and shows the empty view but turns load-more
                // back on; a failed load-more marks the adapter's footer as failed.
                if (loadType == LoadDataType.REFRESH) {
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.loadMoreFail();
                }
            }
        }
        /**
         * Hides the pull spinner as soon as the request starts.
         */
        @Override
        public void onStart() {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Level-0 rows get no dialog, and each handled id must be non-null because toString is called
     * on it. Returning false leaves the long click unconsumed.
     */
    private boolean handleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity activeItem = (MultiItemEntity) adapter.getItem(position);
        if (activeItem instanceof RelationLevel1VO) {
            RelationLevel1VO activeProject = (RelationLevel1VO) activeItem;
            showDeleteDialog(activeProject.getId().toString(), activeProject.getName());
        } else if (activeItem instanceof RelationLevel2VO) {
            RelationLevel2VO activeProject = (RelationLevel2VO) activeItem;
            showDeleteDialog(activeProject.getId().toString(), activeProject.getName());
        } else if (activeItem instanceof RelationLevel3VO) {
            RelationLevel3VO activeProject = (RelationLevel3VO) activeItem;
            showDeleteDialog(activeProject.getId().toString(), activeProject.getName());
        } else if (activeItem instanceof RelationLevel4VO) {
            RelationLevel4VO activeProject = (RelationLevel4VO) activeItem;
            showDeleteDialog(activeProject.getId().toString(), activeProject.getName());
        }
        return false;
    }

    /**
     * The confirm action captures deviceId, so each dialog deletes the item it was opened for.
     */
    private void showDeleteDialog(String deviceId,String name) {
        String msg = "确定删除" + name + "吗？";
        new QMUIDialog.MessageDialogBuilder(getActivityContext())
                .setMessage(msg)
                .addAction("取消", RelationActivity::onDeleteCancelled)
                .addAction("确定", (dialog, which) -> onDeleteConfirmed(deviceId,dialog, which))
                .create(R.style.QMUI_Dialog)
                .show();
    }

    private static void onDeleteCancelled(QMUIDialog dialog, int which) {
        dialog.dismiss();
    }

    private void onDeleteConfirmed(String deviceId,QMUIDialog dialog, int which) {
        // The delete is started before the dialog closes.
        deleteItem(deviceId);
        dialog.dismiss();
    }

    /**
     * Created on the first delete and reused; deleteItem checks it to skip deletes while one is
     * running.
     */
    private GenericTaskRunner deleteTask;
    /**
     * produce sends the delete request, consume shows the server message and reloads the list, and
     * done hides the progress dialog; deviceId must be set before the runner loads.
     */
    class DeleteTask implements GenericCallback {

        String deviceId;

        @Override
        public Object produce() {
            return sendDeleteRequest();
        }

        @Override
        public void consume(Object result) {
            onDeleteResult((ResData) result);
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public ResData sendDeleteRequest() {
            // The device id becomes the last path segment of the delete URL.
            String url = String.format(Locale.CHINA, "http://iot.example/mw/device_belongs/%1$s", deviceId);
            return HttpHelper.deleteSigned(getActivityContext(), url);
        }

        /**
         * The list reloads whatever the result, so a failed delete also triggers a refresh.
         */
        public void onDeleteResult(ResData data) {
            showToast(data.getMessage());
            refreshData();
        }

        @Override
        public void done() {
            dismissProgress();
        }
    }

    private DeleteTask deleteData;
    /**
     * A delete asked for while the previous one is still running is ignored, not queued; the first
     * call skips the busy check. The one DeleteTask gets the new id each time.
     */
    private void deleteItem(String deviceId){
        if (deleteData == null) {
            deleteData = new DeleteTask();
        } else if (deleteTask != null && !deleteTask.isIdle()) {
            return;
        }
        deleteData.setDeviceId(deviceId);
        if (deleteTask == null) {
            deleteTask = new GenericTaskRunner<>(deleteData);
        }
        deleteTask.load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Adding is allowed only for projects in state "0"; any other state, or no project at all,
        // shows a toast instead. The item counts as handled in both cases.
        if (item.getItemId() == R.id.action_new){
            if (project!= null && "0".equals(project.getState())){
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data",project);
                // Request code 0; a RESULT_OK return reloads the list in onActivityResult.
                navigateForResult(getActivityContext(),NewRelationActivity.class,bundle,0);
            }else{
                showToast("该项目已交付，不可添加信息");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only the result code is checked.
        if (resultCode == Activity.RESULT_OK){
            refreshData();

        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the list fetcher's pending work before the activity is torn down.
        if (relation != null) {
            relation.cancelAll();
        }
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * Supplies the menu holding action_new, which onOptionsItemSelected handles.
     */
    @Override
    protected int getMenuResId() {
        return R.menu.menu_new;
    }

}
