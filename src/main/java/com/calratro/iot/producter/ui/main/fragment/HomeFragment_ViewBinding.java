/*
 * Connects HomeFragment to its inflated layout by assigning fifteen view fields and wiring three
 * click targets to onViewClicked. Lookups run in the constructor, which must be on the UI thread
 * and after inflation. Any required id missing from source, or found with an unexpected class,
 * throws with the quoted field or method name. unbind is single-use: it nulls the fragment's
 * fields, detaches the listeners and forgets the views it held for that purpose.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.calratro.iot.producter.R;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected and rejected.
     */
    private HomeFragment target;

    /**
     * These references exist only so unbind can clear the listeners; tvDeviceRecord and
     * tvRealTimeMonitor have no field on the fragment at all.
     */
    private View qmuiLayoutView;
    private View tvDeviceRecordView;
    private View tvRealTimeMonitorView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", TextureMapView.class);
        View view;
        // One lookup serves both the qmuiLayout field and its click binding, and castView then
        // checks that it is a QMUILinearLayout.
        view = Utils.findRequiredView(source, R.id.qmuiLayout, "field 'qmuiLayout' and method 'onViewClicked'");
        target.qmuiLayout = Utils.castView(view, R.id.qmuiLayout, "field 'qmuiLayout'", QMUILinearLayout.class);
        qmuiLayoutView = view;
        // Taps pass through a debouncer, so a second tap that arrives before the re-enable posted
        // by the first one is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvSelectModel = Utils.findRequiredViewAsType(source, R.id.tvSelectModel, "field 'tvSelectModel'", TextView.class);
        target.tvComapanyNum = Utils.findRequiredViewAsType(source, R.id.tvComapanyNum, "field 'tvComapanyNum'", TextView.class);
        target.tvDeviceNum = Utils.findRequiredViewAsType(source, R.id.tvDeviceNum, "field 'tvDeviceNum'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.qllCompany = Utils.findRequiredViewAsType(source, R.id.qllCompany, "field 'qllCompany'", QMUILinearLayout.class);
        target.qllDevice = Utils.findRequiredViewAsType(source, R.id.qllDevice, "field 'qllDevice'", QMUILinearLayout.class);
        target.tvDep = Utils.findRequiredViewAsType(source, R.id.tvDep, "field 'tvDep'", TextView.class);
        // llDepInfo is typed as a plain LinearLayout, unlike the QMUI containers above, so the
        // view in the layout must be a LinearLayout or a subclass of it.
        target.llDepInfo = Utils.findRequiredViewAsType(source, R.id.llDepInfo, "field 'llDepInfo'", LinearLayout.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
        target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tvAdress, "field 'tvAdress'", TextView.class);
        target.tvLeader = Utils.findRequiredViewAsType(source, R.id.tvLeader, "field 'tvLeader'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        // Looked up for its click only, with no matching fragment field.
        view = Utils.findRequiredView(source, R.id.tvDeviceRecord, "method 'onViewClicked'");
        tvDeviceRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRealTimeMonitor, "method 'onViewClicked'");
        tvRealTimeMonitorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) {
            // Calling unbind twice ends here rather than silently clearing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, fragment code that reads these fields gets null, so anything running after
        // unbind must check them first.
        target.mapView = null;
        target.qmuiLayout = null;
        target.tvSelectModel = null;
        target.tvComapanyNum = null;
        target.tvDeviceNum = null;
        target.radioGroup = null;
        target.qllCompany = null;
        target.qllDevice = null;
        target.tvDep = null;
        target.llDepInfo = null;
        target.tvArea = null;
        target.tvAdress = null;
        target.tvLeader = null;
        target.tvTel = null;
        target.tvType = null;

        // Detaching each listener frees the anonymous listener, and through it the captured
        // fragment, from the view.
        qmuiLayoutView.setOnClickListener(null);
        qmuiLayoutView = null;
        tvDeviceRecordView.setOnClickListener(null);
        tvDeviceRecordView = null;
        tvRealTimeMonitorView.setOnClickListener(null);
        tvRealTimeMonitorView = null;
    }
}
