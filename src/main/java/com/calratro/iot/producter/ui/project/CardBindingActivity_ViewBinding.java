/*
 * Binds CardBindingActivity's card field, scan button and OK button into its fields and sends
 * clicks on the scan, OK and close buttons to its onViewClicked method. Lookups run under a root
 * view and fail when a required view is absent or of the wrong type. The three clickable views are
 * kept so that unbind can detach their listeners, and unbind may run only once.
 */
package com.calratro.iot.producter.ui.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class CardBindingActivity_ViewBinding implements Unbinder {
    private CardBindingActivity target;

    /**
     * Kept for unbind; the close button has no field on the activity, so viewIbtnClose is its only
     * stored reference.
     */
    private View viewIbtnScan;
    private View viewBtnOk;
    private View viewIbtnClose;

    @UiThread
    public CardBindingActivity_ViewBinding(CardBindingActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardBindingActivity_ViewBinding(final CardBindingActivity target, View source) {
        this.target = target;

        View view;
        target.etCard = Utils.findRequiredViewAsType(source, R.id.etCard, "field 'etCard'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ibtnScan, "field 'ibtnScan' and method 'onViewClicked'");
        target.ibtnScan = Utils.castView(view, R.id.ibtnScan, "field 'ibtnScan'", ImageButton.class);
        viewIbtnScan = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The close button only needs a click handler, so the view is found but is not cast or
        // stored on the activity.
        view = Utils.findRequiredView(source, R.id.ibtnClose, "method 'onViewClicked'");
        viewIbtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CardBindingActivity target = this.target;
        // A repeated unbind fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCard = null;
        target.ibtnScan = null;
        target.btnOk = null;

        // The listeners capture the activity, so they are cleared to keep the views from holding
        // it after unbind.
        viewIbtnScan.setOnClickListener(null);
        viewIbtnScan = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewIbtnClose.setOnClickListener(null);
        viewIbtnClose = null;
    }
}
