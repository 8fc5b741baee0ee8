/*
 * Shows a project's relation hierarchy as an expandable list and hands the entry the user picks
 * back to the caller. initData reads the project from the starting intent and calls reload.
 * requestData builds the paging parameters and calls the fetcher. Its callback turns the flat
 * response into a tree with buildTree and either replaces the adapter's data (refresh) or appends
 * to it (load-more). One fetcher and one callback are shared by every request, so the callback's
 * load type is rewritten before each request, and a new request is dropped while the fetcher is
 * busy.
 */
package com.calratro.iot.producter.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calratro.iot.util.DensityUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.task.ResDataCallback;
import com.calratro.iot.producter.task.ResDataFetcher;
import com.calratro.iot.producter.ui.project.adapter.SelectRelationAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class SelectRelationActivity extends BaseActivity{

    /**
     * Handles both refresh and load-more responses. Because one instance serves every request,
     * loadType must be set before each load or the result is applied as the wrong kind.
     */
    class RelationDataCallback implements ResDataCallback{

        LoadDataType loadType;

        public void setLoadType(LoadDataType loadType){
            this.loadType = loadType;
        }

        @Override
        public void onResult(ResData resData) {
            // Only code 201 counts as success. Any other code clears the list and shows the empty
            // view on refresh, or marks the load-more as failed.
            if (resData.getCode() == 201) {
                List<RelationVO> projectList = fromJsonArray(resData.getData(), RelationVO.class);
                List<MultiItemEntity> res = buildTree(projectList);
                if(res != null && res.size() > 0){
                    if(this.loadType == LoadDataType.REFRESH){
                        adapter.setEnableLoadMore(true);
                        adapter.setNewData(res);
                    }else{
                        adapter.addData(res);
                    }
                }else{
                    // An empty tree only changes the screen on refresh; an empty load-more keeps
                    // the items already shown.
                    if(this.loadType == LoadDataType.REFRESH){
                        adapter.setNewData(null);
                        adapter.setEmptyView(emptyView);
                    }
                }
                // The end of paging is judged from the flat row count, not the tree size. A
                // refresh asked for getOffset() rows, so with an offset of 20 and 12 rows
                // returned, 20 <= 12 is false and loadMoreEnd(true) is called. A null list also
                // ends paging.
                if(this.loadType == LoadDataType.REFRESH){
                    if(projectList != null && adapter.getOffset() <= projectList.size()){
                        adapter.loadMoreComplete();
                    }else{
                        adapter.loadMoreEnd(true);
                    }
                }else{
                    if(projectList != null && adapter.getPageSize() <= projectList.size()){
                        adapter.loadMoreComplete();
                    }else{
                        // When a load-more returns fewer than a page of rows, loadMoreEnd is
                        // passed true only if the adapter's page is still 1.
                        if(adapter.getPage() == 1){
                            adapter.loadMoreEnd(true);
                        }else{
                            adapter.loadMoreEnd(false);
                        }
                    }
                }
            }else{
                if(this.loadType == LoadDataType.REFRESH){
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    adapter.setEmptyView(emptyView);
                }else{
                    adapter.loadMoreFail();
                }
            }
        }

        @Override
        public void onStart() {
            // Clears the pull-to-refresh indicator when the fetcher calls onStart, including the
            // one that initData turns on.
            swipeLayout.setRefreshing(false);
        }
    }


    /**
     * Created on the first request and reused for all later ones; onDestroy cancels its pending
     * work.
     */
    ResDataFetcher fetcher;
    RelationDataCallback callback;
    private SelectRelationAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_name)
    TextView tv_name;

    /**
     * Comes from the intent extra or the saved state under "extra_data". While it is null,
     * requests are sent without an id or org id.
     */
    private ProjectVO project;
    private View emptyView;

    /**
     * 保存状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "extra_data" key that the intent uses, so both restore paths read
        // one key.
        if(project != null){
            outState.putSerializable("extra_data", project);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("extra_data")){
                project = (ProjectVO)savedInstanceState.getSerializable("extra_data");
            }
        }
    }

    /**
     * 布局初始化
     */
    @Override
    protected void initView() {
        super.initView();
        initEmptyView();
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.addItemDecoration(new ColorDividerDecoration(getActivityContext(), LinearLayoutManager.VERTICAL, DensityUtils.dp2px(getActivityContext(), 1.0F), ContextCompat.getColor(getActivityContext(), R.color.divider)));
        // Starts with no data; the first contents come from the refresh that initData starts.
        adapter = new SelectRelationAdapter(null);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // The listener is attached to recyclerView, so the adapter calls loadMore when the list
        // scrolls to its load-more footer.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
    }

    private void initEmptyView(){
        // Inflated with the recycler's parent for layout params but not attached; the callback
        // hands it to the adapter when a refresh yields nothing.
        emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_msg, (ViewGroup)recyclerView.getParent(), false);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        super.initData();
        Intent starterIntent = getIntent();
        if(starterIntent.hasExtra("extra_data")){
            project = (ProjectVO)starterIntent.getSerializableExtra("extra_data");
        }
        if(project != null){
            tv_name.setText(project.getName());
        }
        // setRefreshing(true) only shows the spinner and does not fire the refresh listener, so
        // reload is called directly.
        swipeLayout.setRefreshing(true);
        reload();
    }

    private void reload(){
        requestData(LoadDataType.REFRESH);
    }

    private void loadMore(){
        requestData(LoadDataType.LOADMORE);
    }

    private void requestData(LoadDataType loadDataType){
        // The first call creates the callback and always goes ahead. Later calls return while the
        // fetcher is not idle, so a load-more during a refresh, or the reverse, is dropped instead
        // of overwriting the shared load type.
        if(callback == null){
            callback = new RelationDataCallback();
        }else{
            if(fetcher != null && !fetcher.isIdle()){
                return;
            }
        }
        callback.setLoadType(loadDataType);
        if(fetcher == null){
            fetcher = new ResDataFetcher(getActivityContext(), callback);
        }
        IdParams params;
        // Load-more asks for the next page with getPageSize() rows. Refresh asks for the initial
        // page with getOffset() rows and disables load-more while it runs; the callback turns it
        // back on after a failed refresh or one that returns rows.
        if(loadDataType == LoadDataType.LOADMORE){
            params = new IdParams(adapter.nextPage(), adapter.getPageSize());
        }else{
            adapter.setEnableLoadMore(false);
            params = new IdParams(adapter.getInitialPage(), adapter.getOffset());
        }
        // The id and org id are only added when a project is known.
        if(project != null){
            params.setId(project.getId());
            params.setOrgId(project.getProjectOrgId().toString());
        }
        fetcher.load("http://iot.example/mw/device_belongs", params.toString());
    }

    /**
     * Sorts nodes by level 0 to 4 into typed items, then nests them by matching each child's
     * parentId to a parent's id. Only level-0 items are returned, each carrying its descendants.
     * Nodes at other levels are dropped, and so are nodes whose parent is absent. A child whose
     * parentId matches several parents is attached under each of them. Empty or null input gives
     * an empty list, never null.
     */
    private List<MultiItemEntity> buildTree(List<RelationVO> flatList){
        if(flatList == null){
            return new ArrayList<>();
        }
        if(flatList.size() == 0){
            return new ArrayList<>();
        }
        List<RelationLevel0VO> levelList0 = new ArrayList<>();
        List<RelationLevel1VO> levelList1 = new ArrayList<>();
        List<RelationLevel2VO> levelList2 = new ArrayList<>();
        List<RelationLevel3VO> levelList3 = new ArrayList<>();
        List<RelationLevel4VO> levelList4 = new ArrayList<>();
        for (int i=0; i<flatList.size(); i++){
            RelationVO node = flatList.get(i);
            if(flatList.get(i).getLevel() == 0){
                levelList0.add(new RelationLevel0VO(node.getId(), node.getName(), node.getParentId()));
            }else if(flatList.get(i).getLevel() == 1){
                levelList1.add(new RelationLevel1VO(node.getId(), node.getName(), node.getParentId()));
            }else if(flatList.get(i).getLevel() == 2){
                levelList2.add(new RelationLevel2VO(node.getId(), node.getName(), node.getParentId()));
            }else if(flatList.get(i).getLevel() == 3){
                levelList3.add(new RelationLevel3VO(node.getId(), node.getName(), node.getParentId()));
            }else if(flatList.get(i).getLevel() == 4){
                levelList4.add(new RelationLevel4VO(node.getId(), node.getName(), node.getParentId()));
            }
        }
        // 没有0级节点时，从1级开始整体上移一级
        if(levelList0.size() == 0){
            // Level-5 nodes only get a place in this shifted pass. For example, rows at levels 1,
            // 2 and 3 become roots, first children and second children.
            for (int i=0; i<flatList.size(); i++){
                RelationVO node = flatList.get(i);
                if(flatList.get(i).getLevel() == 1){
                    levelList0.add(new RelationLevel0VO(node.getId(), node.getName(), node.getParentId()));
                }else if(flatList.get(i).getLevel() == 2){
                    levelList1.add(new RelationLevel1VO(node.getId(), node.getName(), node.getParentId()));
                }else if(flatList.get(i).getLevel() == 3){
                    levelList2.add(new RelationLevel2VO(node.getId(), node.getName(), node.getParentId()));
                }else if(flatList.get(i).getLevel() == 4){
                    levelList3.add(new RelationLevel3VO(node.getId(), node.getName(), node.getParentId()));
                }else if(flatList.get(i).getLevel() == 5){
                    levelList4.add(new RelationLevel4VO(node.getId(), node.getName(), node.getParentId()));
                }
            }
        }
        // 通过parentId将节点组装成树
        List<MultiItemEntity> res = new ArrayList<>();
        for (int i=0; i<levelList0.size(); i++){
            RelationLevel0VO group = levelList0.get(i);
            for (int j=0; j<levelList1.size(); j++){
                // Each nested loop rescans the whole next level, so cost grows with the product of
                // the level sizes. A null parentId never matches.
                if(levelList1.get(j).getParentId() != null && levelList1.get(j).getParentId().equals(levelList0.get(i).getId())){
                    RelationLevel1VO p = levelList1.get(j);
                    for (int k=0; k<levelList2.size(); k++){
                        if(levelList2.get(k).getParentId() != null && levelList2.get(k).getParentId().equals(levelList1.get(j).getId())){
                            RelationLevel2VO i2= levelList2.get(k);
                            for (int l=0; l<levelList3.size(); l++){
                                if(levelList3.get(l).getParentId() != null && levelList3.get(l).getParentId().equals(levelList2.get(k).getId())){
                                    RelationLevel3VO i3= levelList3.get(l);
                                    for (int m=0; m<levelList4.size(); m++){
                                        if(levelList4.get(m).getParentId() != null && levelList4.get(m).getParentId().equals(levelList3.get(l).getId())){
                                            i3.addSubItem(levelList4.get(m));
                                        }
                                    }
                                    // i3 is attached only after all its level-4 children have been
                                    // added; the same order holds at each level up to the group.
                                    i2.addSubItem(i3);
                                }
                            }
                            p.addSubItem(i2);
                        }
                    }
                    group.addSubItem(p);
                }
            }
            // Every root is returned even when no children matched it.
            res.add(group);
        }
        return res;
    }

    /**
     * Returns the chosen node under "extra_data" with RESULT_OK and closes the screen.
     */
    public void setSelectContent(RelationVO content){
        Intent intent = new Intent();
        intent.putExtra("extra_data", content);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding requests before teardown so no callback updates the adapter or views
        // of a destroyed activity.
        if(fetcher != null){
            fetcher.cancelAll();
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
}
