/*
 * Stand-in for chanven's CommonPullToRefresh (com.chanven.lib:cptr), which is not served: pull to
 * refresh over a SwipeRefreshLayout, and load more when its list is scrolled to the last row.
 */
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

/**
 * This stub watches only a list view that is a direct child of the layout when the listener is
 * set, and adds no footer view; the library also drives RecyclerView lists and shows a footer
 * while loading more.
 */
public class SwipeRefreshHelper {

    public interface OnSwipeRefreshListener {
        void onfresh();
    }

    private final SwipeRefreshLayout layout;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loading;

    public SwipeRefreshHelper(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    public void setOnSwipeRefreshListener(final OnSwipeRefreshListener listener) {
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onfresh();
            }
        });
    }

    /** Watches the layout's list: a scroll that shows its last row asks for more. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        if (total > 0 && first + visible >= total) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    private void loadMore() {
        if (loadMoreEnable && hasMore && !loading && !layout.isRefreshing() && loadMoreListener != null) {
            loading = true;
            loadMoreListener.loadMore();
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void refreshComplete() {
        layout.setRefreshing(false);
    }

    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
    }
}
