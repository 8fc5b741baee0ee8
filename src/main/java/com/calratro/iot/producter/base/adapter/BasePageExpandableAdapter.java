/*
 * Adds page-number bookkeeping and a toast helper to an expandable list adapter, and leaves child
 * and group views to subclasses. Callers move through pages with nextPage, go back to the start
 * with resetPage, and turn the page and page size into a row offset with getOffset.
 */
package com.calratro.iot.producter.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.third.adapter.BaseExpandableAdapter;
import com.calratro.iot.producter.widget.ToastHelper;

public abstract class BasePageExpandableAdapter<T> extends BaseExpandableAdapter<T> {

    /**
     * Set by calling the overridable getInitialPage while fields are initialized, before any
     * subclass constructor body runs, so an override must not depend on subclass fields.
     */
    private int page = getInitialPage();

    private int pageSize = 50;

    public BasePageExpandableAdapter(Context context) {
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
        // The offset is page times size, so with the initial page 1 and size 50 it is 50, not 0,
        // and page 2 gives 100.
        return pageSize * page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected void showToast(String message) {
        // Any exception from showing the toast is printed and swallowed, so a failure never
        // reaches the caller.
        try {
            ToastHelper.show(getContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getInitialPage() { return 1; }

    @Override
    public abstract Object getChild(int groupPosition, int childPosition);

    @Override
    public abstract View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup);

    @Override
    public abstract int getChildrenCount(int groupPosition);

    @Override
    public abstract View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup);
}
