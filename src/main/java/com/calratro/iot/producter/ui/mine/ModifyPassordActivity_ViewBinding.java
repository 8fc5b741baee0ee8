/*
 * Connects a ModifyPassordActivity to its layout. The four fields are found under the given root
 * and stored in the activity. Editor actions on the confirmation field go to onEditorAction, with
 * its return value passed back. Clicks on the submit button reach btnModifyPassword through a
 * debouncing listener. Unbind clears the four fields and both listeners, and may run only once.
 */
package com.calratro.iot.producter.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class ModifyPassordActivity_ViewBinding implements Unbinder {
  private ModifyPassordActivity target;

  private View etReNewPasswordView;

  private View btnModifyPasswordView;

  @UiThread
  public ModifyPassordActivity_ViewBinding(ModifyPassordActivity target) {
    // Uses the decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPassordActivity_ViewBinding(final ModifyPassordActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    // This view is both a field and a listener source, so it is fetched once as a plain View, cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.etReNewPassword, "field 'etReNewPassword' and method 'onEditorAction'");
    target.etReNewPassword = Utils.castView(view, R.id.etReNewPassword, "field 'etReNewPassword'", EditText.class);
    etReNewPasswordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Passing back the activity's result tells the text view whether the action was consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnModifyPassword, "field 'btnModifyPassword' and method 'btnModifyPassword'");
    target.btnModifyPassword = Utils.castView(view, R.id.btnModifyPassword, "field 'btnModifyPassword'", Button.class);
    btnModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnModifyPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPassordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etNewPassword = null;
    target.etReNewPassword = null;
    target.btnModifyPassword = null;

    ((TextView) etReNewPasswordView).setOnEditorActionListener(null);
    etReNewPasswordView = null;
    btnModifyPasswordView.setOnClickListener(null);
    btnModifyPasswordView = null;
  }
}
