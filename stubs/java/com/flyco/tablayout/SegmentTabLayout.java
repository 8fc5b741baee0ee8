/*
 * Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout:FlycoTabLayout_Lib), whose support-library
 * versions are not served: a segmented control, a row of equal tabs inside one outline, the
 * current one filled. Tapping a tab makes it the current one and tells the OnTabSelectListener.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * This stub ignores the layout's XML attributes and uses a fixed blue, 13sp text and fixed corner
 * radii; the library reads its tl_ attributes for colours, corners and text size, and slides an
 * animated indicator between tabs.
 */
public class SegmentTabLayout extends LinearLayout {
    /** The outline, the current tab's fill and the other tabs' text. */
    private static final int COLOR_BLUE = 0xFF3F8CF5;

    private OnTabSelectListener listener;
    private int currentTab;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        GradientDrawable outline = new GradientDrawable();
        outline.setColor(Color.TRANSPARENT);
        outline.setStroke(dp(1), COLOR_BLUE);
        outline.setCornerRadius(dp(4));
        setBackground(outline);
        int pad = dp(1);
        setPadding(pad, pad, pad, pad);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** One tab per title; the first is the current one unless the current one is still in range. */
    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int padV = dp(6);
            tab.setPadding(dp(4), padV, dp(4), padV);
            tab.setClickable(true);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabTapped(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void onTabTapped(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        currentTab = position;
        updateTabs();
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean current = i == currentTab;
            tab.setSelected(current);
            tab.setTextColor(current ? Color.WHITE : COLOR_BLUE);
            if (current) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(COLOR_BLUE);
                fill.setCornerRadius(dp(3));
                tab.setBackground(fill);
            } else {
                tab.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
