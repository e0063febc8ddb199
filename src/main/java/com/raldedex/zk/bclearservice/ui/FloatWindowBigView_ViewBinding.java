/*
 * Butter Knife view binding for FloatWindowBigView. The constructor looks up nine views by id in
 * source and assigns them to the target's fields. unbind sets those fields back to null and drops
 * the target. findRequiredViewAsType fails when a required id is missing or its view has another
 * type, and the description string names the field in that error. unbind may run only once,
 * because a second call finds target already null and throws IllegalStateException.
 */
package com.raldedex.zk.bclearservice.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldedex.zk.bclearservice.R;

public class FloatWindowBigView_ViewBinding<T extends FloatWindowBigView> implements Unbinder {
  protected T target;

  @UiThread
  public FloatWindowBigView_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBrightnessAuto = Utils.findRequiredViewAsType(source, R.id.tv_brightness_auto, "field 'tvBrightnessAuto'", TextView.class);
    target.ivBrightnessAuto = Utils.findRequiredViewAsType(source, R.id.iv_brightness_auto, "field 'ivBrightnessAuto'", ImageView.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", SeekBar.class);
    target.bigWindowLayout = Utils.findRequiredViewAsType(source, R.id.big_window_layout, "field 'bigWindowLayout'", RelativeLayout.class);
    target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashlight'", ImageView.class);
    target.ivCalculator = Utils.findRequiredViewAsType(source, R.id.iv_calculator, "field 'ivCalculator'", ImageView.class);
    target.ivAlarm = Utils.findRequiredViewAsType(source, R.id.iv_alarm, "field 'ivAlarm'", ImageView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    target.ivYidsj = Utils.findRequiredViewAsType(source, R.id.iv_yidsj, "field 'ivYidsj'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: non-null means the bindings are still in place.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBrightnessAuto = null;
    target.ivBrightnessAuto = null;
    target.sbBrightness = null;
    target.bigWindowLayout = null;
    target.ivFlashlight = null;
    target.ivCalculator = null;
    target.ivAlarm = null;
    target.ivWifi = null;
    target.ivYidsj = null;

    // Clearing target last makes any later unbind call fail the check above.
    this.target = null;
  }
}
