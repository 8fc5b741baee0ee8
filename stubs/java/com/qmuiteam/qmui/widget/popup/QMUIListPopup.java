/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui), whose support-library versions are not served:
 * a popup list shown beside a view.
 */
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class QMUIListPopup {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;

    private final Context context;
    private final ListAdapter adapter;
    private final PopupWindow window;
    private int direction;

    public QMUIListPopup(Context context, int direction, ListAdapter adapter) {
        this.context = context;
        this.direction = direction;
        this.adapter = adapter;
        window = new PopupWindow(context);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** The list, of the given size in pixels, whose taps go to the listener. */
    public void create(int width, int height, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        window.setContentView(list);
        window.setWidth(width);
        window.setHeight(height);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    /** The popup shows and hides without an animation here. */
    public void setAnimStyle(int style) {
    }

    public void setPreferredDirection(int direction) {
        this.direction = direction;
    }

    /** Shows the list below the view, or above it when asked to. */
    public void show(View anchor) {
        // No arrow points at the view here, unlike QMUI's popup.
        int y = direction == DIRECTION_TOP ? -anchor.getHeight() - window.getHeight() : 0;
        window.showAsDropDown(anchor, 0, y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
