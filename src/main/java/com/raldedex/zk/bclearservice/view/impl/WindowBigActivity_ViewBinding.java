/*
 * Binds the 28 annotated view fields of WindowBigActivity to views found by id in the given source
 * view, and clears all of them again in unbind(). Each lookup is required: a missing id or a view
 * of another type makes construction throw, so the layout and these field types must change
 * together. unbind() nulls every field and then the target, so it can run only once.
 */
package com.raldedex.zk.bclearservice.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.ui.YijsdView;

public class WindowBigActivity_ViewBinding<T extends WindowBigActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WindowBigActivity_ViewBinding(T target, View source) {
    // The target is stored before any lookup, so unbind() can reach the same activity later.
    this.target = target;

    // The string argument names the field in the exception thrown when the view is missing or of
    // the wrong type.
    target.zixun = Utils.findRequiredViewAsType(source, R.id.zixun, "field 'zixun'", ImageView.class);
    target.yingyong = Utils.findRequiredViewAsType(source, R.id.yingyong, "field 'yingyong'", ImageView.class);
    target.rlZx = Utils.findRequiredViewAsType(source, R.id.rl_zx, "field 'rlZx'", RelativeLayout.class);
    target.rlYy = Utils.findRequiredViewAsType(source, R.id.rl_yy, "field 'rlYy'", RelativeLayout.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlWjj = Utils.findRequiredViewAsType(source, R.id.rl_wjj, "field 'rlWjj'", RelativeLayout.class);
    target.rlJssw = Utils.findRequiredViewAsType(source, R.id.rl_jssw, "field 'rlJssw'", RelativeLayout.class);
    // This field must be a SeekBar in the layout; any other widget type fails the typed lookup.
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", SeekBar.class);
    target.tvBrightnessAuto = Utils.findRequiredViewAsType(source, R.id.tv_brightness_auto, "field 'tvBrightnessAuto'", TextView.class);
    target.ivBrightnessAuto = Utils.findRequiredViewAsType(source, R.id.iv_brightness_auto, "field 'ivBrightnessAuto'", ImageView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    target.ivYidsj = Utils.findRequiredViewAsType(source, R.id.iv_yidsj, "field 'ivYidsj'", ImageView.class);
    target.ivAlarm = Utils.findRequiredViewAsType(source, R.id.iv_alarm, "field 'ivAlarm'", ImageView.class);
    target.ivCalculator = Utils.findRequiredViewAsType(source, R.id.iv_calculator, "field 'ivCalculator'", ImageView.class);
    target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashlight'", ImageView.class);
    target.ivWenjj = Utils.findRequiredViewAsType(source, R.id.iv_wenjj, "field 'ivWenjj'", ImageView.class);
    target.ivChaoqsd = Utils.findRequiredViewAsType(source, R.id.iv_chaoqsd, "field 'ivChaoqsd'", ImageView.class);
    target.ivHuancql = Utils.findRequiredViewAsType(source, R.id.iv_huancql, "field 'ivHuancql'", ImageView.class);
    target.ivLajql = Utils.findRequiredViewAsType(source, R.id.iv_lajql, "field 'ivLajql'", ImageView.class);
    target.ivJissw = Utils.findRequiredViewAsType(source, R.id.iv_jissw, "field 'ivJissw'", ImageView.class);
    target.tvShengydlPercent = Utils.findRequiredViewAsType(source, R.id.tv_shengydl_percent, "field 'tvShengydlPercent'", TextView.class);
    target.tvKeysj = Utils.findRequiredViewAsType(source, R.id.tv_keysj, "field 'tvKeysj'", TextView.class);
    target.rlYijsd = Utils.findRequiredViewAsType(source, R.id.rl_yijsd, "field 'rlYijsd'", RelativeLayout.class);
    // This field is bound as YijsdView, so the layout must declare that custom view under this id.
    target.rlYijsding = Utils.findRequiredViewAsType(source, R.id.rl_yijsding, "field 'rlYijsding'", YijsdView.class);
    target.tvYijsd = Utils.findRequiredViewAsType(source, R.id.tv_yijsd, "field 'tvYijsd'", TextView.class);
    // Despite its rl prefix, this field is looked up and bound as an ImageView, so the layout
    // element must be an ImageView.
    target.rlYijsdend = Utils.findRequiredViewAsType(source, R.id.rl_yijsdend, "field 'rlYijsdend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here. A field added there must also be cleared
    // here, or the activity's views stay reachable after unbinding.
    target.zixun = null;
    target.yingyong = null;
    target.rlZx = null;
    target.rlYy = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.llBottom = null;
    target.rlWjj = null;
    target.rlJssw = null;
    target.sbBrightness = null;
    target.tvBrightnessAuto = null;
    target.ivBrightnessAuto = null;
    target.ivWifi = null;
    target.ivYidsj = null;
    target.ivAlarm = null;
    target.ivCalculator = null;
    target.ivFlashlight = null;
    target.ivWenjj = null;
    target.ivChaoqsd = null;
    target.ivHuancql = null;
    target.ivLajql = null;
    target.ivJissw = null;
    target.tvShengydlPercent = null;
    target.tvKeysj = null;
    target.rlYijsd = null;
    target.rlYijsding = null;
    target.tvYijsd = null;
    target.rlYijsdend = null;

    // Clearing the reference releases the activity and makes any further unbind() call throw.
    this.target = null;
  }
}
