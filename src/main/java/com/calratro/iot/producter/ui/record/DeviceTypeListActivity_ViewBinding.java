/*
 * Looks up each view field of DeviceTypeListActivity in a root view, failing when a required view
 * is missing or has the wrong type, and routes list item clicks to the activity's onItemClick.
 * unbind reverses this by nulling the fields and detaching the click listener, and it may be
 * called only once.
 */
package com.calratro.iot.producter.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.calratro.iot.widget.ImprovedSwipeLayout;
import com.calratro.iot.widget.SearchEditText;
import com.calratro.iot.widget.SideBar;

public class DeviceTypeListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private DeviceTypeListActivity target;

    /**
     * Kept so unbind can remove the item-click listener from the list.
     */
    private View itemClickView;

    @UiThread
    public DeviceTypeListActivity_ViewBinding(DeviceTypeListActivity target) {
        // Without a given root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceTypeListActivity_ViewBinding(final DeviceTypeListActivity target, View source) {
        this.target = target;

        View view;
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", ImprovedSwipeLayout.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", SearchEditText.class);
        // The list is looked up once, then cast for the field and also kept as itemClickView.
        view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
        itemClickView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
        target.viewDataNull = Utils.findRequiredView(source, R.id.viewDataNull, "field 'viewDataNull'");
        target.tvCatalog = Utils.findRequiredViewAsType(source, R.id.tvCatalog, "field 'tvCatalog'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
        target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceTypeListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields means the activity no longer refers to these views after unbinding.
        target.swipeLayout = null;
        target.edtSearch = null;
        target.listView = null;
        target.viewDataNull = null;
        target.tvCatalog = null;
        target.titleLayout = null;
        target.dialog = null;
        target.sideBar = null;

        ((AdapterView<?>) itemClickView).setOnItemClickListener(null);
        itemClickView = null;
    }
}
