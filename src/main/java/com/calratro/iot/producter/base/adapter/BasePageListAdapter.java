/*
 * Gives a plain list adapter the same page counters, offset and toast helper as the expandable
 * adapter, with nothing left abstract.
 */
package com.calratro.iot.producter.base.adapter;

import android.content.Context;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.producter.widget.ToastHelper;

public class BasePageListAdapter<T> extends BaseListAdapter<T> {

    private int page = getInitialPage();

    private int pageSize = 50;

    public BasePageListAdapter(Context context) {
        super(context);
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
        // For example, after one nextPage from page 1 with a size of 20, the offset is 2 × 20 =
        // 40.
        return pageSize * page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected void showToast(String message) {
        // A failure to show the toast is only printed.
        try {
            ToastHelper.show(getContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getInitialPage() { return 1; }

}
