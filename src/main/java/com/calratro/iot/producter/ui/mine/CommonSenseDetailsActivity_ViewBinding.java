/*
 * Connects CommonSenseDetailsActivity's four @BindView fields to views in its layout and clears
 * them again on unbind. The one-argument constructor searches the activity's window decor view,
 * while the two-argument one searches the given root. Each lookup throws if the id is missing or
 * the view has the wrong type.
 */
package com.calratro.iot.producter.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;
import com.calratro.iot.widget.richtext.RichText;

public class CommonSenseDetailsActivity_ViewBinding implements Unbinder {

    private CommonSenseDetailsActivity target;

    @UiThread
    public CommonSenseDetailsActivity_ViewBinding(CommonSenseDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonSenseDetailsActivity_ViewBinding(CommonSenseDetailsActivity target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tvCreateTime, "field 'tvCreateTime'", TextView.class);
        target.tvCreateUser = Utils.findRequiredViewAsType(source, R.id.tvCreateUser, "field 'tvCreateUser'", TextView.class);
        target.rtvContent = Utils.findRequiredViewAsType(source, R.id.rtvContent, "field 'rtvContent'", RichText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonSenseDetailsActivity target = this.target;
        // A second unbind throws, because target is nulled right after this check, so callers must
        // unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvCreateTime = null;
        target.tvCreateUser = null;
        target.rtvContent = null;
    }
}
