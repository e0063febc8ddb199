/*
 * Main screen. After BaseActivity inflates and binds the layout, onCreate makes the status bar
 * transparent and starts the floating-ball service. It also registers for battery updates and
 * hands the quick switches to QuickSwitchUtil. One onClick handles the cleaning, power-saving,
 * settings and download buttons. Cleaning walks directories recursively and shows the freed bytes
 * in a popup. Power saving kills background processes on a worker thread and posts the result back
 * to the UI thread. Downloads run through the presenter, guarded by a static flag that the view
 * callbacks reset.
 */
package com.raldedex.zk.bclearservice.view.impl;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.base.BaseActivity;
import com.raldedex.zk.bclearservice.base.Config;
import com.raldedex.zk.bclearservice.bean.StorageSize;
import com.raldedex.zk.bclearservice.presenter.IWindowBigPresenter;
import com.raldedex.zk.bclearservice.presenter.impl.WindowBigPresenterImpl;
import com.raldedex.zk.bclearservice.service.FloatWindowService;
import com.raldedex.zk.bclearservice.ui.PopupCleanRubbish;
import com.raldedex.zk.bclearservice.ui.PopupDownloadJsbrowser;
import com.raldedex.zk.bclearservice.ui.YijsdView;
import com.raldedex.zk.bclearservice.util.CommonUtil;
import com.raldedex.zk.bclearservice.util.QuickSwitchUtil;
import com.raldedex.zk.bclearservice.util.SysUIUtils;
import com.raldedex.zk.bclearservice.view.IWindowBigView;

import java.io.File;

/**
 * 主界面
 */
public class WindowBigActivity extends BaseActivity implements IWindowBigView, View.OnClickListener {
    /**
     * Static, so one guard covers every instance of this activity and its subclasses. It is set
     * before a download starts and cleared in both result callbacks.
     */
    public static boolean isDownloadJSLLQing = false;
    private IWindowBigPresenter windowBigPresenter;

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

    /** 电量变化时刷新剩余电量和可用时间 */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Integer math scales level to a percentage: level 80 of scale 100 gives 80, and level
            // 4 of scale 5 also gives 80. A missing scale extra falls back to 100.
            int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Remaining time is the full-charge minutes scaled by the percentage. At 80%, 1440
            // becomes 1152 minutes, shown as 19小时12分钟.
            int minutes = percent * Config.FULL_BATTERY_MINUTES / 100;
            tvShengydlPercent.setText(percent + "%");
            tvKeysj.setText(minutes / 60 + "小时" + minutes % 60 + "分钟");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysUIUtils.setDefault(this);
        startService(new Intent(this, FloatWindowService.class));
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at once
        // and fills both texts before any change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        QuickSwitchUtil.bind(this, sbBrightness, ivBrightnessAuto, tvBrightnessAuto, ivWifi, ivYidsj, ivAlarm,
                ivCalculator, ivFlashlight);
        windowBigPresenter = new WindowBigPresenterImpl(this, this);
        // Quick-switch views are not in this list because QuickSwitchUtil already gave them their
        // own listener.
        for (View v : new View[]{ivLajql, ivHuancql, ivChaoqsd, rlYijsd, rlZx, rlYy, rlWjj, rlJssw}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lajql:
                // Junk cleaning deletes only .tmp and .log files, at any depth under external
                // storage.
                showCleaned("垃圾清理", clean(Environment.getExternalStorageDirectory(), true));
                break;
            case R.id.iv_huancql:
                // Cache cleaning deletes every file in both app cache directories; the two freed
                // totals are added together.
                showCleaned("缓存清理", clean(getCacheDir(), false) + clean(getExternalCacheDir(), false));
                break;
            case R.id.iv_chaoqsd:
                startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
                break;
            case R.id.rl_yijsd:
                saveElectricity();
                break;
            case R.id.rl_zx:
                startActivity(new Intent(this, WebvActivity.class));
                break;
            case R.id.rl_yy:
                startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                break;
            case R.id.rl_jssw:
                // A new popup is built per tap. Its confirm button checks the static flag, so a
                // request made during a download only shows a toast.
                final PopupDownloadJsbrowser popup = new PopupDownloadJsbrowser(this);
                popup.tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        if (isDownloadJSLLQing) {
                            Toast.makeText(WindowBigActivity.this, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
                        } else {
                            isDownloadJSLLQing = true;
                            windowBigPresenter.downloadJisllq();
                        }
                    }
                });
                popup.showPopupWindow();
                break;
            case R.id.rl_wjj:
                startActivity(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
                break;
        }
    }

    /** 删除 dir 下的文件（onlyJunk 时只删 .tmp 和 .log），返回释放的字节数 */
    private long clean(File dir, boolean onlyJunk) {
        long freed = 0;
        // A null dir, such as an absent external cache, or a failed listing yields 0 instead of an
        // error.
        File[] files = dir == null ? null : dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                // Directories are recursed into but never deleted themselves; only their files
                // are.
                freed += clean(file, onlyJunk);
            } else if (!onlyJunk || file.getName().endsWith(".tmp") || file.getName().endsWith(".log")) {
                // Length is read before deleting, because a deleted file reports 0. Only
                // successful deletes add to the total.
                long length = file.length();
                if (file.delete()) {
                    freed += length;
                }
            }
        }
        return freed;
    }

    private void showCleaned(String title, long freed) {
        // The byte total is scaled to the largest unit under 1024; for example, 3145728 bytes is
        // shown in MB with value 3.
        StorageSize size = CommonUtil.convertStorageSize(freed);
        PopupCleanRubbish popup = new PopupCleanRubbish(this);
        popup.tvTitle.setText(title);
        popup.tvContent.setText(String.format("已清理 %.1f%s", size.value, size.suffix));
        popup.showPopupWindow();
    }

    /** 一键省电：结束已安装的非系统应用的后台进程 */
    private void saveElectricity() {
        // The spinner starts on the UI thread before the slow work moves to a background thread.
        rlYijsding.start();
        tvYijsd.setText("正在省电…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                int count = 0;
                // Counts only non-system apps other than this one. count is the number of packages
                // passed to killBackgroundProcesses, not the number of processes actually ended.
                for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(getPackageName())) {
                        activityManager.killBackgroundProcesses(info.packageName);
                        count++;
                    }
                }
                // Copied to a final local so the inner Runnable can read it.
                final int handled = count;
                // View changes must happen on the UI thread, so the result is posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlYijsding.stop();
                        rlYijsding.setVisibility(View.GONE);
                        rlYijsdend.setVisibility(View.VISIBLE);
                        tvYijsd.setText("已优化" + handled + "个应用");
                    }
                });
            }
        }).start();
    }

    @Override
    public void downloadJisllqSuccessed(File downloadedFile) {
        // Clears the guard so a later tap can start another download.
        isDownloadJSLLQing = false;
    }

    @Override
    public void downloadJisllqUnSuccessed() {
        isDownloadJSLLQing = false;
        Toast.makeText(this, "下载失败！", Toast.LENGTH_SHORT).show();
    }
}
