/*
 * Binds the views of HomeFragmentV1's inflated layout into that fragment's fields and sends taps
 * on three of them to its onViewClicked. The constructor must run on the UI thread after the
 * layout exists. Each lookup by id throws if the id is missing under source or the view has
 * another class, and the quoted text names the field or method in that error. unbind undoes
 * everything once: it clears the fragment's fields, removes the three listeners and drops its own
 * references.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.calratro.iot.producter.R;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

public class HomeFragmentV1_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind, which nulls it so that a second unbind call fails.
     */
    private HomeFragmentV1 target;

    /**
     * Click targets are held here, apart from the fragment's fields, so unbind can remove their
     * listeners later.
     */
    private View qmuiLayoutView;
    private View tvDeviceRecordView;
    private View tvRealTimeMonitorView;

    @UiThread
    public HomeFragmentV1_ViewBinding(final HomeFragmentV1 target, View source) {
        this.target = target;

        target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", TextureMapView.class);
        View view;
        // qmuiLayout is both a field and a click target, so it is found once as a plain View and
        // then cast instead of being searched twice.
        view = Utils.findRequiredView(source, R.id.qmuiLayout, "field 'qmuiLayout' and method 'onViewClicked'");
        target.qmuiLayout = Utils.castView(view, R.id.qmuiLayout, "field 'qmuiLayout'", QMUILinearLayout.class);
        qmuiLayoutView = view;
        // The debouncing listener ignores a tap that comes before the previous tap's posted
        // re-enable has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three targets call the same handler, which must tell them apart by the
                // view's id.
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
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
        target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tvAdress, "field 'tvAdress'", TextView.class);
        target.tvLeader = Utils.findRequiredViewAsType(source, R.id.tvLeader, "field 'tvLeader'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tvTel, "field 'tvTel'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        // This view is looked up only for its click; no fragment field receives it, and the same
        // holds for tvRealTimeMonitor.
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
        HomeFragmentV1 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the guard above rejects any later call.
        this.target = null;

        target.mapView = null;
        target.qmuiLayout = null;
        target.tvSelectModel = null;
        target.tvComapanyNum = null;
        target.tvDeviceNum = null;
        target.radioGroup = null;
        target.qllCompany = null;
        target.qllDevice = null;
        target.tvDep = null;
        target.tvArea = null;
        target.tvAdress = null;
        target.tvLeader = null;
        target.tvTel = null;
        target.tvType = null;

        // Removing the listeners breaks the path from each view back to the fragment through the
        // anonymous listener that captured target.
        qmuiLayoutView.setOnClickListener(null);
        qmuiLayoutView = null;
        tvDeviceRecordView.setOnClickListener(null);
        tvDeviceRecordView = null;
        tvRealTimeMonitorView.setOnClickListener(null);
        tvRealTimeMonitorView = null;
    }
}
