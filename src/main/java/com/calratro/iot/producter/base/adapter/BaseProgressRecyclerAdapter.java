/*
 * Extends the recycler adapter base with page counters and one progress dialog held by the
 * adapter. showProgress first dismisses any dialog still showing, and showOrUpdateProgress reuses
 * a visible dialog by changing its message, so repeated calls from this adapter leave at most one
 * of its dialogs on screen. dismissProgress closes it.
 */
package com.calratro.iot.producter.base.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calratro.iot.producter.widget.ToastHelper;

public abstract class BaseProgressRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private int page = getInitialPage();

    private int pageSize = 50;

    /**
     * Holds the last dialog created. It stays referenced after dismissal, which is why each use
     * checks isShowing first.
     */
    private ProgressDialog progressDialog;

    public BaseProgressRecyclerAdapter(Context context) {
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
        return pageSize * page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected void showToast(String message) {
        try {
            ToastHelper.show(getContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showProgress(String message, boolean cancelable) {
        dismissProgress();
        // The dialog is created indeterminate and cancelable, and then its cancel rules are set: a
        // touch outside never cancels it, and the back key cancels it only when cancelable is
        // true.
        progressDialog = ProgressDialog.show(getContext(), "", message, true, true);
        progressDialog.setCanceledOnTouchOutside(false); // 禁止点击外部取消
        progressDialog.setCancelable(cancelable); // 点击返回键取消
    }

    protected void showOrUpdateProgress(String message) {
        // Defaults to cancelable true.
        showOrUpdateProgress(message, true);
    }

    protected void showOrUpdateProgress(String message, boolean cancelable) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            // 更新消息
            this.progressDialog.setMessage(message);
            this.progressDialog.setCancelable(cancelable);
        } else {
            showProgress(message, cancelable);
        }
    }

    protected void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public int getInitialPage() { return 1; }

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i);

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i);
}
