/*
 * Lets the user pick a monitored organisation from a searchable, pull-to-refresh list and returns
 * the choice to the calling screen as "extra_data". On start, a refresh is triggered only if the
 * network is available. loadCompanies then runs a lazily created GenericTaskRunner. Its callback
 * fetches the list with a signed, cached request and attaches a pinyin form to each entry. The
 * result is pushed into the adapter, and any search text is applied again. Picking an entry
 * records it per account in UserCacheDao. Leaving by back instead returns UserManager's current
 * company.
 */
package com.calratro.iot.producter.ui.monitor;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.producter.R;
import com.calratro.iot.producter.constant.AppConstants;
import com.calratro.iot.producter.base.BaseActivity;
import com.calratro.iot.producter.database.UserCacheDao;
import com.calratro.iot.producter.database.vo.UserCacheEntry;
import com.calratro.iot.producter.database.vo.UserCacheType;
import com.calratro.iot.producter.task.GenericCallback;
import com.calratro.iot.producter.task.GenericTaskRunner;
import com.calratro.iot.producter.ui.monitor.adapter.OwnerDepartmentAdapter;
import com.calratro.iot.producter.util.NetworkUtils;
import com.calratro.iot.producter.util.UserManager;
import com.calratro.iot.producter.util.http.HttpHelper;
import com.calratro.iot.producter.vo.OwnerDepartmentVO;
import com.calratro.iot.producter.vo.ResData;
import com.calratro.iot.producter.vo.UserVO;
import com.calratro.iot.producter.vo.params.CompanyParams;
import com.calratro.iot.widget.ImprovedSwipeLayout;
import com.calratro.iot.widget.SearchEditText;

import java.util.List;

/**
 * 监控组织列表
 */
public class CompanyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeLayout)
    ImprovedSwipeLayout swipeLayout;
    @BindView(R.id.edtSearch)
    SearchEditText edtSearch;
    @BindView(R.id.listView)
    ListView listView;
    private OwnerDepartmentAdapter adapter;
    /**
     * Created on the first refresh and reused by later ones. It is kept in a field so onDestroy
     * can cancel its pending work.
     */
    private GenericTaskRunner loader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_list;
    }

    @Override
    protected void initView() {
        super.initView();
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新的按钮的颜色
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new OwnerDepartmentAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is hidden first because the activity finishes in every path below
                // except when no item exists at that position.
                CompanyListActivity.this.hideKeyboard(edtSearch);
                OwnerDepartmentVO data = (OwnerDepartmentVO) parent.getItemAtPosition(position);
                if (data == null) return;

                OwnerDepartmentVO currentVo = null;
                // The company chosen before is read from the user cache, keyed by the stored
                // account name (empty if none is stored) and the COMPANY type, and parsed back
                // from its JSON text.
                String userId = getPreferUtil().getString("accName", "");
                UserCacheDao userCacheDao = BFactoryHelper.getBFactory().getBean(UserCacheDao.class);
                UserCacheEntry userCacheEntry = userCacheDao.find(userId, UserCacheType.COMPANY);
                if (userCacheEntry != null) {
                    currentVo = (OwnerDepartmentVO) fromJsonObject(userCacheEntry.getCacheValue(), OwnerDepartmentVO.class);
                }
                //比较组织是否发生改变了
                if (currentVo != null) {
                    // Returns RESULT_CANCELED only when the picked entry has the same id and an
                    // equal, non-blank name as the cached one. A blank name therefore always
                    // counts as a change and is saved.
                    if (currentVo.getId() == data.getId() &&
                            StringUtils.isNotBlank(data.getName()) &&
                            data.getName().equals(currentVo.getName())
                    ) {
                        setResult(RESULT_CANCELED);
                        finish();

                        return;
                    }
                    // An existing cache entry is overwritten and a missing one inserted, so each
                    // account keeps at most one COMPANY record that later clicks compare against.
                    userCacheDao.update(userId, UserCacheType.COMPANY, data.toString());
                } else {
                    userCacheDao.insert(userId, UserCacheType.COMPANY, data.toString());
                }
                // The picked organisation goes back to the caller under "extra_data" with
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("extra_data", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters the adapter with the whole current text, not just the
                // changed part.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // With no network, only a toast is shown and the list stays empty. Otherwise autoRefresh
        // on the swipe layout starts a refresh, which runs loadCompanies through this activity's
        // refresh listener.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("没有检测到可用网络，请检查网络是否开启！");
        } else {
            swipeLayout.autoRefresh();
        }
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onBackClick() {
        // Returns RESULT_OK even when UserManager has no current company; the intent then carries
        // no extra.
        OwnerDepartmentVO currentVo = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentCompany();
        Intent intent = new Intent();
        if (currentVo != null) {
            intent.putExtra("extra_data", currentVo);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        // Same result as onBackClick, but the activity closes through the superclass back handling
        // instead of finish().
        OwnerDepartmentVO currentVo = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentCompany();
        Intent intent = new Intent();
        if (currentVo != null) {
            intent.putExtra("extra_data", currentVo);
        }
        setResult(RESULT_OK, intent);
        super.onBackPressedSupport();
    }

    @Override
    public void onRefresh() {
        loadCompanies();
    }

    private void loadCompanies() {
        // The refresh spinner must be stopped here because this early return never reaches done().
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("没有检测到可用网络，请检查网络是否开启！");
            swipeLayout.setRefreshing(false);
            return;
        }
        if (loader == null) {
            loader = new GenericTaskRunner(new GenericCallback() {
                @Override
                public Object produce() {
                    return fetchData();
                }

                @Override
                public void consume(Object product) {
                    handleResult((ResData) product);
                }

                public ResData fetchData() {
                    CompanyParams params = new CompanyParams();
                    UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getCurrentUser();
                    // The manufacturer filter is sent only when a user exists and the user's
                    // department id is non-null and non-blank; otherwise the request has no
                    // manufacturer id.
                    if (user != null && user.getDepId() != null && StringUtils.isNotBlank(user.getDepId().toString())) {
                        params.setManufacturerId(user.getDepId().toString());
                    }
                    HttpHelper httpHelper = new HttpHelper();
                    // The response may come from cache, kept for ten times the app's standard
                    // cache duration.
                    ResData data = httpHelper.getSignedCached(CompanyListActivity.this,
                            "http://server.example/mw/owner_departments",
                            params.toString(),
                            AppConstants.CACHE_DURATION.intValue() * 10);
                    // 201 is the success code. Any other response is handed to handleResult as it
                    // is, and its message is shown as a toast.
                    if (data.getCode() != 201) return data;
                    List<OwnerDepartmentVO> list = fromJsonArray(data.getData(), OwnerDepartmentVO.class);
                    if (list != null && list.size() > 0) {
                        for (OwnerDepartmentVO vo : list) {
                            vo.buildPinyin();
                        }
                    }
                    // A fresh ResData keeps only the code and message and carries the parsed list
                    // in transSparams, so consumers read the typed list rather than the raw JSON.
                    data = new ResData(data.getCode(), data.getMessage());
                    data.setTransSparams(list);
                    return data;
                }

                public void handleResult(ResData data) {
                    if (data.getCode() != 201) {
                        showToast(data.getMessage());
                    } else {
                        List list = data.getTransSparams();
                        // A successful but empty or missing list clears the adapter and shows a
                        // no-records toast, so an earlier list is not left on screen.
                        if (list != null && list.size() > 0) {
                            adapter.clearAndAppendData(list);
                        } else {
                            adapter.clearDatas();
                            showToast("暂时没有查询到记录，请稍后重试");
                        }
                    }
                }

                @Override
                public void done() {
                    swipeLayout.setRefreshing(false);
                    // Reapplying the current search text filters the newly loaded data, so text
                    // typed before or during the load still narrows what is shown.
                    String search = edtSearch.getText().toString();
                    if (StringUtils.isNotBlank(search)) {
                        adapter.getFilter().filter(search);
                    }
                }
            });
        }
        loader.load();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending load work is cancelled so its callbacks do not touch the views of a destroyed
        // activity.
        if (loader != null) {
            loader.cancelAll();
        }
    }
}
