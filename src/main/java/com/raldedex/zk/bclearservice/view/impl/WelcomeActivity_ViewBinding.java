/*
 * Binds WelcomeActivity's annotated view fields by looking each view up by id in the source view,
 * and releases them again in unbind().
 */
package com.raldedex.zk.bclearservice.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.ui.CountDownProgressBar;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lay_ad = Utils.findRequiredViewAsType(source, R.id.lay_ad, "field 'lay_ad'", LinearLayout.class);
    target.app_icon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'app_icon'", ImageView.class);
    target.app_name = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'app_name'", TextView.class);
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", CountDownProgressBar.class);
    // ad_txt is declared as a plain View, so the untyped lookup is used; the view must still exist
    // or the lookup throws.
    target.ad_txt = Utils.findRequiredView(source, R.id.ad_txt, "field 'ad_txt'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind() may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lay_ad = null;
    target.app_icon = null;
    target.app_name = null;
    target.roundProgressBar = null;
    target.ad_txt = null;

    // Dropping the target reference lets the activity be collected, and it marks the binding as
    // cleared.
    this.target = null;
  }
}
