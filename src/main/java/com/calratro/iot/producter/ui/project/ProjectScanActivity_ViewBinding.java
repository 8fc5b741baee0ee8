/*
 * Butter Knife binding for ProjectScanActivity. It finds each view by id in the activity's layout
 * and stores it in the matching field. It wires the scan image and the OK button to onViewClicked
 * through debouncing listeners. unbind clears the fields and listeners, and it may run only once.
 */
package com.calratro.iot.producter.ui.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class ProjectScanActivity_ViewBinding implements Unbinder {
    private ProjectScanActivity target;

    private View ivScanView;
    private View btnOkView;

    @UiThread
    public ProjectScanActivity_ViewBinding(ProjectScanActivity target) {
        // Uses the window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProjectScanActivity_ViewBinding(ProjectScanActivity target, View source) {
        this.target = target;

        target.viewParent = Utils.findRequiredViewAsType(source, R.id.viewParent, "field 'viewParent'", LinearLayout.class);
        // Fails with this description if the id is missing from the layout, naming both the field
        // and the click method.
        View ivScan = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = Utils.castView(ivScan, R.id.ivScan, "field 'ivScan'", ImageView.class);
        ivScanView = ivScan;
        // The debouncing listener filters rapid repeated taps before calling onViewClicked.
        ivScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              target.onViewClicked(v);
            }
        });
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View btnOk = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(btnOk, R.id.btnOk, "field 'btnOk'", Button.class);
        btnOkView = btnOk;
        btnOk.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectScanActivity target = this.target;
        // A second unbind throws, because the target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewParent = null;
        target.ivScan = null;
        target.tvDeviceName = null;
        target.tvProgress = null;
        target.progressbar = null;
        target.recyclerView = null;
        target.btnOk = null;

        // Detaches the click listeners so the views no longer reach the activity, then drops the
        // view references.
        ivScanView.setOnClickListener(null);
        ivScanView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
