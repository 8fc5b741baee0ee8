package com.calratro.iot.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that can also start a refresh from code, as a pull by the user would.
 */
public class ImprovedSwipeLayout extends SwipeRefreshLayout {

    private OnRefreshListener refreshListener;

    public ImprovedSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Kept because the parent class gives no way to read the listener back.
        refreshListener = listener;
    }

    /**
     * Shows the spinner and tells the listener, unless a refresh is already running.
     */
    public void autoRefresh() {
        if (isRefreshing()) {
            return;
        }
        // setRefreshing(true) does not call the listener, hence the call below.
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
