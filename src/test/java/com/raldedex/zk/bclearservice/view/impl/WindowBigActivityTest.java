package com.raldedex.zk.bclearservice.view.impl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.ui.PopupDownloadJsbrowser;
import com.raldedex.zk.bclearservice.ui.TestPop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WindowBigActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static WindowBigActivity start() {
        return Robolectric.buildActivity(WindowBigActivity.class).setup().get();
    }

    private static String nextAction(WindowBigActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    private static File file(File dir, String name, int size) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private int icon(View view) {
        return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsBatteryPercentAndTimeLeft() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 100));
        WindowBigActivity activity = start();
        assertEquals("37%", activity.tvShengydlPercent.getText().toString());
        assertEquals("8小时52分钟", activity.tvKeysj.getText().toString());
    }

    @Test
    public void brightnessFollowsAndSetsSystemSettingsOrAsksForPermission() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        WindowBigActivity activity = start();
        assertEquals(100, activity.sbBrightness.getProgress());
        shadowOf(activity.sbBrightness).getOnSeekBarChangeListener().onProgressChanged(activity.sbBrightness, 200, true);
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        activity.ivBrightnessAuto.performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertEquals("自动", activity.tvBrightnessAuto.getText().toString());
        assertEquals(R.mipmap.icon_brightness_auto_on, icon(activity.ivBrightnessAuto));

        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.ivBrightnessAuto.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextAction(activity));
        assertEquals("自动", activity.tvBrightnessAuto.getText().toString());
    }

    @Test
    public void wifiAndTorchToggleAndNoTorchToasts() {
        WindowBigActivity activity = start();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wasOn = wifi.isWifiEnabled();
        activity.ivWifi.performClick();
        assertEquals(!wasOn, wifi.isWifiEnabled());

        activity.ivFlashlight.performClick();
        assertEquals("没有可用的闪光灯", ShadowToast.getTextOfLatestToast());
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", characteristics);
        activity.ivFlashlight.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.icon_flashlight_on, icon(activity.ivFlashlight));
    }

    @Test
    public void controlsOpenTheirSystemScreens() {
        WindowBigActivity activity = start();
        View[] controls = {activity.ivYidsj, activity.ivAlarm, activity.ivChaoqsd, activity.rlYy, activity.rlWjj};
        String[] actions = {Settings.ACTION_DATA_ROAMING_SETTINGS, "android.intent.action.SHOW_ALARMS",
                Settings.ACTION_BATTERY_SAVER_SETTINGS, Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, Intent.ACTION_GET_CONTENT};
        for (int i = 0; i < controls.length; i++) {
            controls[i].performClick();
            assertEquals(actions[i], nextAction(activity));
        }
        activity.ivCalculator.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    @Test
    public void junkCleaningDeletesTmpAndLogFilesOnly() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        File tmp = file(root, "a.tmp", 1536);
        File log = file(root, "b/c.log", 512);
        File kept = file(root, "d.txt", 100);
        start().ivLajql.performClick();
        assertFalse(tmp.exists() || log.exists());
        assertTrue(kept.exists());
        assertEquals("垃圾清理", popupText(R.id.tv_title));
        assertEquals("已清理 2.0KB", popupText(R.id.tv_content));
    }

    @Test
    public void cacheCleaningEmptiesBothCacheDirsThenFindsNothing() throws IOException {
        file(app.getCacheDir(), "x/1", 1024 * 1024);
        file(app.getExternalCacheDir(), "2", 512 * 1024);
        WindowBigActivity activity = start();
        activity.ivHuancql.performClick();
        assertEquals("缓存清理", popupText(R.id.tv_title));
        assertEquals("已清理 1.5MB", popupText(R.id.tv_content));
        activity.ivHuancql.performClick();
        assertEquals("已清理 0.0B", popupText(R.id.tv_content));
        popup().getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void popupsShowTheirLayouts() {
        WindowBigActivity activity = start();
        new TestPop(activity).showPopupWindow();
        assertEquals("省电清理", ((TextView) popup().getContentView()).getText().toString());
        PopupDownloadJsbrowser download = new PopupDownloadJsbrowser(activity);
        download.showPopupWindow();
        assertTrue(popup().isShowing());
        download.tvCancel.performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void oneTapSavingKillsNonSystemAppsWhileTheRingTurns() throws InterruptedException {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        WindowBigActivity activity = start();
        activity.rlYijsd.performClick();
        assertTrue(activity.rlYijsding.isRunning());
        assertEquals("正在省电…", activity.tvYijsd.getText().toString());
        for (int i = 0; i < 100 && activity.rlYijsdend.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.rlYijsding.getVisibility());
        assertEquals("已优化1个应用", activity.tvYijsd.getText().toString());
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        assertEquals("com.example.other", am.getBackgroundPackage());
    }

    @Test
    public void newsOpensPageFillingTopViewAndFollowsTheActivity() {
        WindowBigActivity activity = start();
        activity.rlZx.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<WebvActivity> web = Robolectric.buildActivity(WebvActivity.class, intent).setup();
        ViewGroup top = web.get().findViewById(R.id.top_view);
        WebView page = (WebView) top.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.getLayoutParams().height);
        assertEquals("http://m.sm.cn", shadowOf(page).getLastLoadedUrl());
        web.pause();
        assertTrue(shadowOf(page).wasOnPauseCalled());
        web.stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }
}
