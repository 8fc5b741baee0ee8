/*
 * Inflates getLayoutId() and binds its views with ButterKnife, then calls initViews, initData and
 * initListeners in that order before handing the view back, and unbinds in onDestroyView. The
 * navigation and JSON helpers delegate to BaseActivity's static helpers, so fragments and
 * activities build intents the same way and both get null for blank or unparsable JSON.
 */
package com.calratro.iot.producter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates the layout and binds its views, then calls
 * {@link #initViews(Bundle)}, {@link #initData()} and {@link #initListeners()}.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before the init hooks so subclasses can use their bound fields in them;
        // the Unbinder is kept to clear those fields later.
        unbinder = ButterKnife.bind(this, view);
        initViews(savedInstanceState);
        initData();
        initListeners();
        return view;
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected PreferUtil getPreferUtil() {
        return BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    protected void showToast(String msg) {
        // getContext() is null once the fragment is detached, for example when a callback arrives
        // after the user has left; the toast is then skipped.
        if (StringUtils.isNotBlank(msg) && getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void navigateTo(Context from, Class<? extends Activity> to, Bundle extras) {
        startActivity(BaseActivity.intentOf(from, to, extras));
    }

    protected void navigateForResult(Context from, Class<? extends Activity> to, Bundle extras, int requestCode) {
        startActivityForResult(BaseActivity.intentOf(from, to, extras), requestCode);
    }

    protected <T> List<T> fromJsonArray(String json, Class<T> type) {
        return BaseActivity.fromJsonArray(json, type);
    }

    protected <T> T fromJsonObject(String json, Class<T> type) {
        return BaseActivity.fromJsonObject(json, type);
    }

    @Override
    public void onDestroyView() {
        // Unbinding here rather than in onDestroy drops the fields of a destroyed view while the
        // fragment itself may live on, as on the back stack.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
