/*
 * Connects one set of quick-switch controls to system settings and hardware. Both the main
 * activity and the floating panel call bind with their own views. bind first shows the current
 * brightness, brightness mode, WiFi state and torch state. It then attaches a seek-bar listener
 * and one shared click listener that branches on view id. Every write to system settings goes
 * through canWriteSettings, which opens the grant screen instead when permission is missing.
 */
package com.raldedex.zk.bclearservice.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldedex.zk.bclearservice.R;

/**
 * 主界面和悬浮窗共用的快捷开关：亮度、自动亮度、WiFi、移动数据、闹钟、计算器、手电筒
 */
public class QuickSwitchUtil {
    /**
     * Static, so every bound screen shows the same torch state. It starts off and changes only in
     * toggleTorch.
     */
    private static boolean torchOn = false;

    public static void bind(final Context context, SeekBar sbBrightness, final ImageView ivBrightnessAuto,
                            final TextView tvBrightnessAuto, final ImageView ivWifi, ImageView ivYidsj,
                            ImageView ivAlarm, ImageView ivCalculator, final ImageView ivFlashlight) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Current brightness becomes the seek-bar position; 128 is used when the setting cannot be
        // read.
        sbBrightness.setProgress(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        showBrightnessMode(context, ivBrightnessAuto, tvBrightnessAuto);
        showWifi(ivWifi, wifiManager.isWifiEnabled());
        showTorch(ivFlashlight);
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are written back, so setProgress calls made by code never change
                // the setting. Without write permission nothing is written and canWriteSettings
                // opens the grant screen.
                if (fromUser && canWriteSettings(context)) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Both layouts use these same R.id values, so one listener serves either screen.
                if (id == R.id.iv_brightness_auto) {
                    if (canWriteSettings(context)) {
                        // The mode is flipped from what isAutoBrightness reads now. Icon and label
                        // are then redrawn from the stored setting, not from an assumed new value.
                        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                                isAutoBrightness(context) ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                                        : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        showBrightnessMode(context, ivBrightnessAuto, tvBrightnessAuto);
                    }
                } else if (id == R.id.iv_wifi) {
                    // WiFi is toggled from its current state, and the icon is redrawn from a fresh
                    // isWifiEnabled read.
                    wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
                    showWifi(ivWifi, wifiManager.isWifiEnabled());
                } else if (id == R.id.iv_yidsj) {
                    start(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                } else if (id == R.id.iv_alarm) {
                    start(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
                } else if (id == R.id.iv_calculator) {
                    // The selector intent lets any installed app that declares the calculator
                    // category handle it.
                    start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
                } else if (id == R.id.iv_flashlight) {
                    toggleTorch(context, ivFlashlight);
                }
            }
        };
        for (View v : new View[]{ivBrightnessAuto, ivWifi, ivYidsj, ivAlarm, ivCalculator, ivFlashlight}) {
            v.setOnClickListener(listener);
        }
    }

    /** 没有修改系统设置的权限时打开系统的授权界面 */
    private static boolean canWriteSettings(Context context) {
        // Before M, writing is allowed by the install-time permission; from M on,
        // Settings.System.canWrite decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            return true;
        }
        // The package URI opens the grant screen at this app's own entry.
        start(context, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName())));
        return false;
    }

    private static boolean isAutoBrightness(Context context) {
        // A missing mode setting counts as manual.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    private static void showBrightnessMode(Context context, ImageView iv, TextView tv) {
        boolean auto = isAutoBrightness(context);
        iv.setImageResource(auto ? R.mipmap.icon_brightness_auto_on : R.mipmap.icon_brightness_auto_off);
        tv.setText(auto ? "自动" : "手动");
    }

    private static void toggleTorch(Context context, ImageView ivFlashlight) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Uses the first camera that reports a flash unit and returns after switching it. The
            // toast is reached only when no camera has a flash or a CameraAccessException is
            // thrown.
            for (String id : cameraManager.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    // torchOn flips only after setTorchMode returns, so a thrown exception leaves
                    // the stored state unchanged.
                    cameraManager.setTorchMode(id, !torchOn);
                    torchOn = !torchOn;
                    showTorch(ivFlashlight);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            AppLog.d("torch", e.toString());
        }
        Toast.makeText(context, "没有可用的闪光灯", Toast.LENGTH_SHORT).show();
    }

    private static void showWifi(ImageView ivWifi, boolean on) {
        ivWifi.setImageResource(on ? R.mipmap.icon_wifi_on : R.mipmap.icon_wifi_off);
    }

    private static void showTorch(ImageView ivFlashlight) {
        ivFlashlight.setImageResource(torchOn ? R.mipmap.icon_flashlight_on : R.mipmap.icon_flashlight_off);
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK is required because bind may run with a service context, and a service can
        // start activities only in a new task.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
