/*
 * Robolectric tests that drive WindowBigActivity by clicking its views and read the effects back
 * through shadows: system settings, Wi-Fi and torch state, started intents, deleted files, popup
 * text, killed packages, overlay windows and a downloaded file. JUnit makes a new instance per
 * test, so each test gets a freshly set-up activity from the field initializers. The TLS proxy,
 * APK bytes, release latch and status are static and shared by the whole class.
 * serveDownloadHostHere runs once before any test and installs the default socket factory and
 * proxy properties that every HTTPS connection then uses.
 */
package com.raldedex.zk.bclearservice.view.impl;

import static android.os.Looper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;
import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.service.FloatWindowService;
import com.raldedex.zk.bclearservice.ui.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.net.ssl.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** The download host is served here: the JVM's https proxy is a local server with its own certificate. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WindowBigActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance; setup() takes the activity through create, start and resume, so its
     * views exist and are visible before any test body runs.
     */
    private final WindowBigActivity activity = Robolectric.buildActivity(WindowBigActivity.class).setup().get();

    /**
     * Pops the oldest unread started-activity intent from the application's shadow, so each call
     * consumes one start; it throws a NullPointerException when none is left.
     */
    private String nextAction() {
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    /**
     * Makes the parent folders first, so nested names such as b/c.log work, then writes size zero
     * bytes, making the file's length exactly size.
     */
    private static File file(File dir, String name, int size) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), new byte[size]).toFile();
    }

    /**
     * The most recent PopupWindow the app showed; a later popup replaces it as the answer.
     */
    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private String popupText(int id) {
        return text(popup().getContentView().findViewById(id));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * The resource id the drawable was created from, which lets tests compare icons with R.mipmap
     * ids instead of pixels.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsBatteryPercentAndTimeLeft() {
        // Sticky, so a receiver registered later still sees it; idling the main looper runs the
        // delivery before the texts are read.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 100));
        shadowOf(getMainLooper()).idle();
        assertEquals("37%", text(activity.tvShengydlPercent));
        assertEquals("8小时52分钟", text(activity.tvKeysj));
    }

    @Test
    public void brightnessSetsSystemSettingsOrAsksForPermission() {
        // Calls the listener directly as a user drag to 200; the assert shows the raw progress is
        // written to SCREEN_BRIGHTNESS without scaling.
        shadowOf(activity.sbBrightness).getOnSeekBarChangeListener().onProgressChanged(activity.sbBrightness, 200, true);
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // With no app-op set yet, the click switches SCREEN_BRIGHTNESS_MODE to 1, automatic, and
        // updates both the label and the icon.
        activity.ivBrightnessAuto.performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertEquals("自动", text(activity.tvBrightnessAuto));
        assertEquals(R.mipmap.icon_brightness_auto_on, icon(activity.ivBrightnessAuto));

        // Denying WRITE_SETTINGS makes the next click open the system permission screen instead;
        // the label stays at 自动, so nothing was toggled.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.ivBrightnessAuto.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextAction());
        assertEquals("自动", text(activity.tvBrightnessAuto));
    }

    @Test
    public void wifiAndTorchToggleAndNoTorchToasts() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Compared against the starting state, so the test holds whichever way Wi-Fi starts.
        boolean wasOn = wifi.isWifiEnabled();
        activity.ivWifi.performClick();
        assertEquals(!wasOn, wifi.isWifiEnabled());

        // No camera is registered yet, so the activity finds no flash and toasts.
        activity.ivFlashlight.performClick();
        assertEquals("没有可用的闪光灯", ShadowToast.getTextOfLatestToast());
        // A camera whose characteristics report a flash; once it is registered as id 0, the second
        // click turns its torch on.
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
        // Paired by index with actions; each click must start exactly one activity, since
        // nextAction consumes one per round and a missing or extra start would shift every later
        // check.
        View[] controls = {activity.ivYidsj, activity.ivAlarm, activity.ivChaoqsd, activity.rlYy, activity.rlWjj};
        String[] actions = {Settings.ACTION_DATA_ROAMING_SETTINGS, AlarmClock.ACTION_SHOW_ALARMS,
                Settings.ACTION_BATTERY_SAVER_SETTINGS, Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, Intent.ACTION_GET_CONTENT};
        for (int i = 0; i < controls.length; i++) {
            controls[i].performClick();
            assertEquals(actions[i], nextAction());
        }
        activity.ivCalculator.performClick();
        // The category is checked on the selector, not on the intent itself, because that is where
        // the calculator intent carries it.
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    @Test
    public void junkCleaningDeletesTmpAndLogFilesOnly() throws IOException {
        // Only .tmp and .log count: 1536 + 512 = 2048 bytes gives 2.0KB, the 100-byte d.txt is
        // kept, and c.log sitting under b shows the scan goes into subfolders.
        File root = Environment.getExternalStorageDirectory();
        File tmp = file(root, "a.tmp", 1536);
        File log = file(root, "b/c.log", 512);
        File kept = file(root, "d.txt", 100);
        activity.ivLajql.performClick();
        assertFalse(tmp.exists() || log.exists());
        assertTrue(kept.exists());
        assertEquals("垃圾清理", popupText(R.id.tv_title));
        assertEquals("已清理 2.0KB", popupText(R.id.tv_content));
    }

    @Test
    public void cacheCleaningEmptiesBothCacheDirsThenFindsNothing() throws IOException {
        // 1048576 bytes in a subfolder of the internal cache plus 524288 in the external one make
        // 1572864, shown as 1.5MB; that holds only for 1024-based units, since 1000-based ones
        // would give 1.6MB.
        file(app.getCacheDir(), "x/1", 1024 * 1024);
        file(app.getExternalCacheDir(), "2", 512 * 1024);
        activity.ivHuancql.performClick();
        assertEquals("缓存清理", popupText(R.id.tv_title));
        assertEquals("已清理 1.5MB", popupText(R.id.tv_content));
        // A second clean finds 0 bytes, showing the first emptied both cache folders, subfolders
        // included.
        activity.ivHuancql.performClick();
        assertEquals("已清理 0.0B", popupText(R.id.tv_content));
        popup().getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void popupsShowTheirLayouts() {
        // TestPop's content view is itself a TextView, hence the cast.
        new TestPop(activity).showPopupWindow();
        assertEquals("省电清理", text((TextView) popup().getContentView()));
        PopupDownloadJsbrowser download = new PopupDownloadJsbrowser(activity);
        download.showPopupWindow();
        assertTrue(popup().isShowing());
        download.tvCancel.performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void oneTapSavingKillsNonSystemAppsWhileTheRingTurns() throws InterruptedException {
        // One extra package for the activity to kill; the result text counts it as one optimized
        // app.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        activity.rlYijsd.performClick();
        // The ring animates while the work runs, and the label shows the in-progress text.
        assertTrue(activity.rlYijsding.isRunning());
        assertEquals("正在省电…", text(activity.tvYijsd));
        // The result appears some time after the click, so the test polls with the main looper
        // idling; afterwards the ring is hidden and the done view shown.
        await(() -> activity.rlYijsdend.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.rlYijsding.getVisibility());
        assertEquals("已优化1个应用", text(activity.tvYijsd));
        // The shadow records the last package passed to killBackgroundProcesses, which must be the
        // installed one.
        ShadowActivityManager activityManager = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        assertEquals("com.example.other", activityManager.getBackgroundPackage());
    }

    @Test
    public void newsShowsPageFillingTopViewAndFollowsTheActivity() {
        activity.rlZx.performClick();
        // Built from the very intent rlZx started, so anything it carries reaches WebvActivity as
        // in a real start.
        ActivityController<WebvActivity> web = Robolectric.buildActivity(WebvActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The page is expected as the first child of top_view, filling its height, with the news
        // URL loaded.
        WebView page = (WebView) ((ViewGroup) web.get().findViewById(R.id.top_view)).getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.getLayoutParams().height);
        assertEquals("http://m.sm.cn", shadowOf(page).getLastLoadedUrl());
        // Pausing and resuming the activity must reach the WebView, and destroying the activity
        // must destroy the page.
        web.pause().resume();
        assertTrue(shadowOf(page).wasOnPauseCalled() && shadowOf(page).wasOnResumeCalled());
        web.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    /** The floating service's windows, the activity's own left out. */
    private List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Kept in the order they were added, so get(0) is the ball and get(1) the big window once
        // it is open.
        return windowManager.getViews().stream().filter(v -> v instanceof ImageView || v instanceof FloatWindowBigView).toList();
    }

    @Test
    public void floatingBallOpensBigWindowWhoseControlsWorkAndOutsideTapClosesIt() {
        // Set before the service is created, since the service decides in onCreate whether to
        // stay.
        ShadowSettings.setCanDrawOverlays(true);
        // The activity started FloatWindowService while being set up; Robolectric only records
        // that start, so the test builds the service from the recorded intent.
        Robolectric.buildService(FloatWindowService.class, shadowOf(activity).getNextStartedService()).create();
        overlays().get(0).performClick();
        View big = overlays().get(1);
        big.findViewById(R.id.iv_alarm).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextAction());
        // Tapping the outside area removes the big window and leaves only the ball.
        big.findViewById(R.id.big_window_layout).performClick();
        assertEquals(1, overlays().size());
    }

    @Test
    public void floatingServiceStopsItselfWhereOverlaysAreNotAllowed() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, onCreate stops the service itself and adds no window.
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class, shadowOf(activity).getNextStartedService()).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(overlays().isEmpty());
    }

    /**
     * Filled with a byte pattern by the download test before its first request, so the saved file
     * can be compared byte for byte with what serve sent.
     */
    private static final byte[] APK = new byte[20000];
    /**
     * Holds the first successful answer at half its body; once counted down it stays open, so
     * every later download runs straight through.
     */
    private static final CountDownLatch release = new CountDownLatch(1);
    private static SSLContext tls;
    private static ServerSocket proxy;
    /**
     * Written by the test thread and read by the server thread, hence volatile; the download test
     * sets 500 to make the next answer fail.
     */
    private static volatile int status = 200;

    @BeforeClass
    public static void serveDownloadHostHere() throws Exception {
        File keys = new File(Files.createTempDirectory("tls").toFile(), "keys.p12");
        // keytool makes a self-signed RSA pair for downloads.example; the SAN entry lets the
        // default hostname check pass for that name, and waitFor keeps the keystore from being
        // read before it is written.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=downloads.example", "-ext", "SAN=dns:downloads.example")
                .inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance(keys, "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as key store and trust store, so clients accept exactly this
        // self-signed certificate.
        trustManagers.init(store);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Every HttpsURLConnection opened afterwards uses this factory, so it must be set before
        // the first download.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Port 0 picks any free port; the socket is bound to loopback only, with a backlog of 50.
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // HttpURLConnection sends https requests through this proxy with CONNECT, so whatever host
        // the app names, the TLS session ends here.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        // Serves one connection at a time, and a failing connection is printed without ending the
        // loop; while one download waits on release, a new connection stays queued in the backlog.
        Thread server = new Thread(() -> {
            while (true) {
                try (Socket socket = proxy.accept()) {
                    serve(socket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A daemon thread, so the endless loop doesn't keep the JVM alive after the tests.
        server.setDaemon(true);
        server.start();
    }

    /** Answers the CONNECT, then the GET over TLS: half the body, a wait for release, the rest. */
    private static void serve(Socket socket) throws Exception {
        head(socket.getInputStream());
        socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
        SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
        // Server side of the handshake, which runs on the first read in head over the same
        // tunnelled socket.
        ssl.setUseClientMode(false);
        head(ssl.getInputStream());
        OutputStream out = ssl.getOutputStream();
        // Content-Length is 20000 for a 200 and 0 otherwise, so the client knows where the body
        // ends and can compare it with the bytes it read.
        out.write(("HTTP/1.1 " + status + " X\r\nContent-Length: " + (status == 200 ? APK.length : 0) + "\r\n\r\n").getBytes());
        if (status == 200) {
            // 10000 of 20000 bytes, flushed so the client can read them, which puts the download
            // at one half while the server waits.
            out.write(APK, 0, APK.length / 2);
            out.flush();
            // Waits at most 10 seconds, then sends the rest anyway; once release has been counted
            // down it returns at once.
            release.await(10, TimeUnit.SECONDS);
            out.write(APK, APK.length / 2, APK.length / 2);
        }
        out.flush();
    }

    /** Reads the request's head; nothing follows it before the answer. */
    private static void head(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        // Reads until the blank line that ends the head; if the stream ends first, readLine gives
        // null and the call throws, which the accept loop prints.
        while (!reader.readLine().isEmpty()) {
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds; each round idles the main looper so
        // results posted from background threads run. On timeout it returns quietly, leaving the
        // check to the caller's assert.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void confirm() {
        // rlJssw opens the confirm popup; confirming must dismiss it, whether or not a download
        // starts.
        activity.rlJssw.performClick();
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertFalse(popup().isShowing());
    }

    private static int progress(NotificationManager notifications) {
        // Reads the progress of notification 9999; -1 means none is posted, which the test expects
        // once the download has finished.
        Notification notification = shadowOf(notifications).getNotification(9999);
        return notification == null ? -1 : notification.extras.getInt(Notification.EXTRA_PROGRESS);
    }

    @Test
    public void browserDownloadShowsProgressStartsTheInstallOnceAndAFailureToasts() throws Exception {
        // (byte) i wraps every 256 bytes, giving a repeating pattern that catches swapped or
        // dropped chunks; it must be filled before the first request reads APK.
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) i;
        }
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        confirm();
        // The static flag is set as soon as the download starts and stays set until it ends.
        assertTrue(WindowBigActivity.isDownloadJSLLQing);
        // Stops at 50 because the server holds the second half until release.
        await(() -> progress(notifications) == 50);
        assertEquals(50, progress(notifications));
        // A second confirm while the flag is set must toast the wait message.
        confirm();
        assertEquals("正在下载，请稍候", ShadowToast.getTextOfLatestToast());
        // Lets the server send the second half, so the download completes.
        release.countDown();
        await(() -> !WindowBigActivity.isDownloadJSLLQing);
        // Once done, the notification is gone, the file holds all 20000 bytes, and exactly one
        // install intent was started, so a further getNextStartedActivity returns null.
        assertEquals(-1, progress(notifications));
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JSLLQ.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A 500 makes the download throw, so onError runs, the flag is cleared and the failure
        // toast shows.
        status = 500;
        confirm();
        await(() -> !WindowBigActivity.isDownloadJSLLQing);
        assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
    }
}
