/*
 * Base for quick-adapter subclasses that adds page counters, an offset, a JSON parse helper and a
 * short toast. Subclasses supply convert to bind each item to its holder.
 */
package com.calratro.iot.producter.base.adapter;

import android.support.annotation.Nullable;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BasePageQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private int page = getInitialPage();

    private int pageSize = 50;

    public BasePageQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BasePageQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BasePageQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public int getPage() {
        return page;
    }

    public int nextPage() {
        page += 1;
        return page;
    }

    public void resetPage() {
        page = getInitialPage();
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getOffset() {
        return pageSize * page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The method's own type parameter T hides the class's item type T, so tClass may be any class.
     * Blank input or any parse exception gives null, so callers must check for null.
     */
    protected <T> T parseJson(String json, Class<T> tClass) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSONObject.parseObject(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showToast(String message) {
        // Uses the superclass field mContext directly, with no exception guard around the toast.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public int getInitialPage() {
        return 1;
    }

    @Override
    protected abstract void convert(K holder, T item);
}
