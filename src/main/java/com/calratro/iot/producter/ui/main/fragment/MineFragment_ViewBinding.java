/*
 * Attaches MineFragment's header views and its five menu entries to the inflated layout, and sends
 * every tap on those entries to viewClick. The constructor must run on the UI thread after
 * inflation. Any id missing from source, or a view of the wrong class, makes the lookup throw with
 * the quoted name. unbind may be called only once, and it undoes both the field assignments and
 * the listeners.
 */
package com.calratro.iot.producter.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a repeated call throws instead of clearing things twice.
     */
    private MineFragment target;

    /**
     * One reference is kept for each click target so its listener can be removed later; only
     * tvEquipmentFile is also a fragment field.
     */
    private View tvEquipmentFileView;
    private View tvNoticeView;
    private View tvCommonSenseView;
    private View tvSettingView;
    private View tvShareView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        target.ivHeadSculpture = Utils.findRequiredViewAsType(source, R.id.imgHeadSculpture, "field 'ivHeadSculpture'", ImageView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
        View view;
        // Found once as a View because it serves both the field and the click handler, then
        // checked and cast to TextView.
        view = Utils.findRequiredView(source, R.id.tvEquipmentFile, "field 'tvEquipmentFile' and method 'viewClick'");
        target.tvEquipmentFile = Utils.castView(view, R.id.tvEquipmentFile, "field 'tvEquipmentFile'", TextView.class);
        tvEquipmentFileView = view;
        // Debounced, so a second tap that arrives before the first tap's posted re-enable is
        // ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNotice, "method 'viewClick'");
        tvNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCommonSense, "method 'viewClick'");
        tvCommonSenseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSetting, "method 'viewClick'");
        tvSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvShare, "method 'viewClick'");
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on, the view null checks in showCurrentUser and loadHeadSculpture are what
        // keep late calls from failing.
        target.ivHeadSculpture = null;
        target.tvCompany = null;
        target.tvAccount = null;
        target.tvEquipmentFile = null;

        // Clearing each listener lets the view stop referencing the anonymous listener, which
        // captured the fragment.
        tvEquipmentFileView.setOnClickListener(null);
        tvEquipmentFileView = null;
        tvNoticeView.setOnClickListener(null);
        tvNoticeView = null;
        tvCommonSenseView.setOnClickListener(null);
        tvCommonSenseView = null;
        tvSettingView.setOnClickListener(null);
        tvSettingView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
    }
}
