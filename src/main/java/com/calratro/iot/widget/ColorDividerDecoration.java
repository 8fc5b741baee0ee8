/*
 * Reserves room for the line in getItemOffsets and paints it in onDraw, using the same orientation
 * test in both, so the painted band fills exactly the gap left after each child.
 */
package com.calratro.iot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A solid line of the given thickness (pixels) after each item of a list, light grey unless a
 * colour is given.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public ColorDividerDecoration(Context context, int orientation, int size) {
        this(context, orientation, size, Color.rgb(0xE0, 0xE0, 0xE0));
    }

    public ColorDividerDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than vertical is treated as horizontal: the gap goes under each
        // row in a vertical list and to the right of each column otherwise.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are drawn, and none is skipped, so the last visible
        // item also gets a line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Fills from the child's bottom edge down by size pixels, so a child ending at
                // y=120 with size 2 gets a band from 120 to 122.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
