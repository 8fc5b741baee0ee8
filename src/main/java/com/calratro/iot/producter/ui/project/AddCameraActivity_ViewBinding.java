/*
 * Binds AddCameraActivity's layout views into its fields and sends clicks on the manufacturer
 * text, model text and OK button to its onViewClick method. The constructor looks up each view
 * under a root view and fails fast when a required view is missing or of the wrong type. It also
 * keeps the three clickable views so that unbind can detach their listeners. unbind may run only
 * once: it nulls the activity's fields and then removes the listeners.
 */
package com.calratro.iot.producter.ui.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class AddCameraActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; it becomes null after unbind, which is how a second
     * unbind call is detected.
     */
    private AddCameraActivity target;

    /**
     * Clickable views are kept here only so unbind can remove their listeners after the activity's
     * own fields have been nulled.
     */
    private View viewTvManufacturer;
    private View viewTvModel;
    private View viewBtnOk;

    @UiThread
    public AddCameraActivity_ViewBinding(AddCameraActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCameraActivity_ViewBinding(final AddCameraActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout or the view is not of the given class, the lookup
        // throws with the quoted description.
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvManufacturer, "field 'tvManufacturer' and method 'onViewClick'");
        target.tvManufacturer = Utils.castView(view, R.id.tvManufacturer, "field 'tvManufacturer'", TextView.class);
        viewTvManufacturer = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvModel, "field 'tvModel' and method 'onViewClick'");
        target.tvModel = Utils.castView(view, R.id.tvModel, "field 'tvModel'", TextView.class);
        viewTvModel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.etVerCode = Utils.findRequiredViewAsType(source, R.id.etVerCode, "field 'etVerCode'", TextView.class);
        target.etSerialNumber = Utils.findRequiredViewAsType(source, R.id.etSerialNumber, "field 'etSerialNumber'", TextView.class);
        target.etIp = Utils.findRequiredViewAsType(source, R.id.etIp, "field 'etIp'", EditText.class);
        target.etPort = Utils.findRequiredViewAsType(source, R.id.etPort, "field 'etPort'", EditText.class);
        target.etLocation = Utils.findRequiredViewAsType(source, R.id.etLocation, "field 'etLocation'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onViewClick'");
        target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCameraActivity target = this.target;
        // A repeated unbind fails here rather than dereferencing the already nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.tvManufacturer = null;
        target.tvModel = null;
        target.etVerCode = null;
        target.etSerialNumber = null;
        target.etIp = null;
        target.etPort = null;
        target.etLocation = null;
        target.btnOk = null;

        // The listeners capture the activity, so removing them means the views no longer hold it.
        viewTvManufacturer.setOnClickListener(null);
        viewTvManufacturer = null;
        viewTvModel.setOnClickListener(null);
        viewTvModel = null;
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
    }
}
