/*
 * Gives a multi-item quick adapter, whose items each report a view type through MultiItemEntity,
 * the same page counter, offset, JSON parsing and toast helpers as the single-type quick adapter.
 */
package com.calratro.iot.producter.base.adapter;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BasePagingMultiItemQuickAdapter<
        T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> {

    /**
     * Starts at getInitialPage, and resetPage returns to that value. nextPage has no upper bound.
     */
    private int page = getInitialPage();

    private int pageSize = 50;

    public BasePagingMultiItemQuickAdapter(List<T> data) {
        super(data);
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
     * Returns null for blank text or when fastjson throws, and the exception is only printed.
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
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public int getInitialPage() {
        return 1;
    }

}
