/*
 * Looks up the views of FirstActivity's layout by id and stores them in its fields, then clears
 * them all on unbind. The one-argument constructor searches the window's decor view, the other any
 * view it is given. findRequiredView and findRequiredViewAsType throw when an id is not found or,
 * for the latter, the view is not of the given class, naming the field in the message. unbind may
 * run only once: it drops its target first and throws if called again.
 */
package com.calratro.iot.producter.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratro.iot.producter.R;

public class FirstActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; null after unbind, which marks the bindings as cleared.
   */
  private FirstActivity target;

  @UiThread
  public FirstActivity_ViewBinding(FirstActivity target) {
    // The decor view is the root of the whole window, so any id from the layout given to
    // setContentView is found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstActivity_ViewBinding(FirstActivity target, View source) {
    this.target = target;

    // viewWord and viewSplash are taken as plain Views with no type check; the quoted description
    // only appears in the error message when the id is missing.
    target.viewWord = Utils.findRequiredView(source, R.id.viewWord, "field 'viewWord'");
    target.ivMiddle = Utils.findRequiredViewAsType(source, R.id.ivMiddle, "field 'ivMiddle'", ImageView.class);
    target.ivWordRang = Utils.findRequiredViewAsType(source, R.id.ivWordRang, "field 'ivWordRang'", ImageView.class);
    target.ivWordShe = Utils.findRequiredViewAsType(source, R.id.ivWordShe, "field 'ivWordShe'", ImageView.class);
    target.ivWordBei = Utils.findRequiredViewAsType(source, R.id.ivWordBei, "field 'ivWordBei'", ImageView.class);
    target.ivWordGuan = Utils.findRequiredViewAsType(source, R.id.ivWordGuan, "field 'ivWordGuan'", ImageView.class);
    target.ivWordLi = Utils.findRequiredViewAsType(source, R.id.ivWordLi, "field 'ivWordLi'", ImageView.class);
    target.ivWordBian = Utils.findRequiredViewAsType(source, R.id.ivWordBian, "field 'ivWordBian'", ImageView.class);
    target.ivWordDe = Utils.findRequiredViewAsType(source, R.id.ivWordDe, "field 'ivWordDe'", ImageView.class);
    target.ivWordGeng = Utils.findRequiredViewAsType(source, R.id.ivWordGeng, "field 'ivWordGeng'", ImageView.class);
    target.ivWordJian = Utils.findRequiredViewAsType(source, R.id.ivWordJian, "field 'ivWordJian'", ImageView.class);
    target.ivWordDan = Utils.findRequiredViewAsType(source, R.id.ivWordDan, "field 'ivWordDan'", ImageView.class);
    target.ivWordGanTanMark = Utils.findRequiredViewAsType(source, R.id.ivWordGanTanMark, "field 'ivWordGanTanMark'", ImageView.class);
    target.viewSplash = Utils.findRequiredView(source, R.id.viewSplash, "field 'viewSplash'");
    target.gifSplash = Utils.findRequiredViewAsType(source, R.id.gifSplash, "field 'gifSplash'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.tvLogo = Utils.findRequiredViewAsType(source, R.id.tvLogo, "field 'tvLogo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstActivity target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the check above trips on any
    // later call.
    this.target = null;

    // Every field the constructor filled is set back to null so the activity keeps no view after
    // unbinding; a field added to the constructor needs a matching line here.
    target.viewWord = null;
    target.ivMiddle = null;
    target.ivWordRang = null;
    target.ivWordShe = null;
    target.ivWordBei = null;
    target.ivWordGuan = null;
    target.ivWordLi = null;
    target.ivWordBian = null;
    target.ivWordDe = null;
    target.ivWordGeng = null;
    target.ivWordJian = null;
    target.ivWordDan = null;
    target.ivWordGanTanMark = null;
    target.viewSplash = null;
    target.gifSplash = null;
    target.tvCompany = null;
    target.tvLogo = null;
  }
}
