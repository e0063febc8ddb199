package com.raldedex.zk.bclearservice.view.impl;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.base.BaseActivity;
import com.raldedex.zk.bclearservice.ui.YijsdView;
import com.raldedex.zk.bclearservice.view.IWindowBigView;

import java.io.File;

/**
 * 主界面
 */
public class WindowBigActivity extends BaseActivity implements IWindowBigView {
    public static boolean isDownloadJSLLQing = false;

    @BindView(R.id.zixun)
    ImageView zixun;
    @BindView(R.id.yingyong)
    ImageView yingyong;
    @BindView(R.id.rl_zx)
    RelativeLayout rlZx;
    @BindView(R.id.rl_yy)
    RelativeLayout rlYy;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_wjj)
    RelativeLayout rlWjj;
    @BindView(R.id.rl_jssw)
    RelativeLayout rlJssw;
    @BindView(R.id.sb_brightness)
    SeekBar sbBrightness;
    @BindView(R.id.tv_brightness_auto)
    TextView tvBrightnessAuto;
    @BindView(R.id.iv_brightness_auto)
    ImageView ivBrightnessAuto;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.iv_yidsj)
    ImageView ivYidsj;
    @BindView(R.id.iv_alarm)
    ImageView ivAlarm;
    @BindView(R.id.iv_calculator)
    ImageView ivCalculator;
    @BindView(R.id.iv_flashlight)
    ImageView ivFlashlight;
    @BindView(R.id.iv_wenjj)
    ImageView ivWenjj;
    @BindView(R.id.iv_chaoqsd)
    ImageView ivChaoqsd;
    @BindView(R.id.iv_huancql)
    ImageView ivHuancql;
    @BindView(R.id.iv_lajql)
    ImageView ivLajql;
    @BindView(R.id.iv_jissw)
    ImageView ivJissw;
    @BindView(R.id.tv_shengydl_percent)
    TextView tvShengydlPercent;
    @BindView(R.id.tv_keysj)
    TextView tvKeysj;
    @BindView(R.id.rl_yijsd)
    RelativeLayout rlYijsd;
    @BindView(R.id.rl_yijsding)
    YijsdView rlYijsding;
    @BindView(R.id.tv_yijsd)
    TextView tvYijsd;
    @BindView(R.id.rl_yijsdend)
    ImageView rlYijsdend;

    @Override
    public int setCustomContentViewResourceId() {
        return R.layout.activity_window_big;
    }

    @Override
    public void downloadJisllqSuccessed(File downloadedFile) {
    }

    @Override
    public void downloadJisllqUnSuccessed() {
    }
}
