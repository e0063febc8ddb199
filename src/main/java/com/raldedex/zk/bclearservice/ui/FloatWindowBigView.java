/*
 * Full-screen overlay panel opened from the floating ball. The constructor inflates
 * float_window_big into this layout and binds its controls. It then hands them to QuickSwitchUtil,
 * which wires the same brightness, WiFi, data, alarm, calculator and flashlight switches the main
 * screen uses. Tapping the outer layout removes the panel from the window manager again.
 */
package com.raldedex.zk.bclearservice.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.util.QuickSwitchUtil;

/**
 * 悬浮球点开后的大悬浮窗
 */
public class FloatWindowBigView extends LinearLayout {
    @BindView(R.id.tv_brightness_auto)
    TextView tvBrightnessAuto;
    @BindView(R.id.iv_brightness_auto)
    ImageView ivBrightnessAuto;
    @BindView(R.id.sb_brightness)
    SeekBar sbBrightness;
    @BindView(R.id.big_window_layout)
    RelativeLayout bigWindowLayout;
    @BindView(R.id.iv_flashlight)
    ImageView ivFlashlight;
    @BindView(R.id.iv_calculator)
    ImageView ivCalculator;
    @BindView(R.id.iv_alarm)
    ImageView ivAlarm;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.iv_yidsj)
    ImageView ivYidsj;

    public FloatWindowBigView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // so the returned view is this panel.
        View view = View.inflate(context, R.layout.float_window_big, this);
        // Binding must come first: QuickSwitchUtil.bind reads these fields and attaches listeners
        // to them.
        ButterKnife.bind(this, view);
        QuickSwitchUtil.bind(context, sbBrightness, ivBrightnessAuto, tvBrightnessAuto, ivWifi, ivYidsj, ivAlarm,
                ivCalculator, ivFlashlight);
        // 点击面板外的区域关闭大悬浮窗
        bigWindowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(FloatWindowBigView.this);
            }
        });
    }
}
