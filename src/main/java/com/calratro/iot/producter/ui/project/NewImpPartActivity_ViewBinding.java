/*
 * Connects NewImpPartActivity's four view fields to the views with matching ids under a root view,
 * routes clicks on the type and relation fields to onViewClicked, and undoes all of it in unbind.
 * The two clickable views are kept in fields so unbind can detach their listeners, and unbind may
 * run only once.
 */
package com.calratro.iot.producter.ui.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class NewImpPartActivity_ViewBinding implements Unbinder {
  private NewImpPartActivity target;

  private View tvImpPartTypeView;
  private View tvRelationView;

  @UiThread
  public NewImpPartActivity_ViewBinding(NewImpPartActivity target) {
    // Without an explicit root the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewImpPartActivity_ViewBinding(final NewImpPartActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws IllegalStateException naming the field, so
    // such a layout fails at bind time rather than later.
    target.etImpPartName = Utils.findRequiredViewAsType(source, R.id.etImpPartName, "field 'etImpPartName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvImpPartType, "field 'tvImpPartType' and method 'onViewClicked'");
    target.tvImpPartType = Utils.castView(view, R.id.tvImpPartType, "field 'tvImpPartType'", TextView.class);
    tvImpPartTypeView = view;
    // The debouncing listener drops a click that comes while another is still being handled, so a
    // fast double tap does not open two pickers or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etImpPartPosition = Utils.findRequiredViewAsType(source, R.id.etImpPartPosition, "field 'etImpPartPosition'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvRelation, "field 'tvRelation' and method 'onViewClicked'");
    target.tvRelation = Utils.castView(view, R.id.tvRelation, "field 'tvRelation'", TextView.class);
    tvRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewImpPartActivity target = this.target;
    // A second call fails because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etImpPartName = null;
    target.tvImpPartType = null;
    target.etImpPartPosition = null;
    target.tvRelation = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable.
    tvImpPartTypeView.setOnClickListener(null);
    tvImpPartTypeView = null;
    tvRelationView.setOnClickListener(null);
    tvRelationView = null;
  }
}
