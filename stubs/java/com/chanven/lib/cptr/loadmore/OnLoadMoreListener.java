/*
 * Stand-in for chanven's CommonPullToRefresh (com.chanven.lib:cptr), which is not served: the
 * listener its SwipeRefreshHelper calls when the list is scrolled to its end.
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
