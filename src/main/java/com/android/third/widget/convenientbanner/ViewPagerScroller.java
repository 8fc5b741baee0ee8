/*
 * A Scroller for a banner ViewPager that replaces every requested scroll duration with its own. It
 * uses scrollDuration, 800 ms by default, or 0 when zero is set, which makes page changes jump at
 * once. Both startScroll overloads go through the five-argument super call.
 */
package com.android.third.widget.convenientbanner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 轮播ViewPager滚动控制
 */
public class ViewPagerScroller extends Scroller {

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }


    private int scrollDuration = 800;

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, zero ? 0 : scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded. For example, a request of 250 ms still runs for 800
        // ms, or 0 ms when zero is on.
        super.startScroll(startX, startY, dx, dy, zero ? 0 : scrollDuration);
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    /**
     * When true, scrolls finish immediately whatever scrollDuration holds.
     */
    private boolean zero;

    public boolean isZero() {
        return zero;
    }

    public void setZero(boolean zero) {
        this.zero = zero;
    }

}
