/*
 * Butter Knife binding that fills the four annotated view fields of a ProjectScanChildAdapter row
 * holder from its inflated row view, and nulls them again on unbind.
 */
package com.calratro.iot.producter.ui.project.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class ProjectScanChildAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProjectScanChildAdapter.ViewHolder target;

    @UiThread
    public ProjectScanChildAdapter$ViewHolder_ViewBinding(ProjectScanChildAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks that id or the view has another type, so the
        // layout and the holder fields must stay in step.
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        target.etShortAddress = Utils.findRequiredViewAsType(source, R.id.etShortAddress, "field 'etShortAddress'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectScanChildAdapter.ViewHolder target = this.target;
        // unbind may run only once. The target is dropped first, so a second call fails with this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCode = null;
        target.ivEdit = null;
        target.ivDelete = null;
        target.etShortAddress = null;
    }
}
