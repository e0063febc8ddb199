/*
 * Robolectric tests of the welcome screen's start-up flow. On a first run it shows a consent
 * dialog, then requests only the missing permissions. It then moves to the main screen either
 * after a fixed delay or through the splash ad's receive, skip and click callbacks. Helpers
 * advance the main looper in simulated time, answer permission requests directly, and skip past
 * started intents that lack a component.
 */
package com.raldedex.zk.bclearservice.view.impl;

import static android.Manifest.permission.*;
import static android.os.Looper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.privatepolicydialog.PolicyActivity;
import com.xlad.sdk.SplashListener;
import java.security.Permission;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * answer passes these names back in this order, and the first test compares the requested
     * array against it.
     */
    private static final String[] ALL = {READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** A later launch: consent given, permissions granted. */
    private static WelcomeActivity relaunch() {
        // Writes the preference the consent dialog stores, so that dialog is skipped; commit
        // finishes before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("commondata", 0).edit().putBoolean("showTip", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        return launch();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(int button) {
        dialog().getButton(button).performClick();
        // Idling for 0 ms runs tasks already due, so work posted by the click finishes before the
        // caller checks.
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void answer(WelcomeActivity activity, int... results) {
        // Reuses the last request code so the activity accepts the answer. Results use 0 for
        // granted and -1 for denied.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, ALL, results);
    }

    /** The next screen started, past the permission request's own intent. */
    private static String next(WelcomeActivity activity) {
        Intent intent;
        do {
            // Drains started intents until one names a component. It returns that intent's short
            // class name, e.g. .view.impl.WindowBigActivity, or null once the queue is empty.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private static SplashListener ad(WelcomeActivity activity) {
        // Reads the private listener field of the first view in lay_ad by reflection, so an ad
        // view must already be there.
        return ReflectionHelpers.getField(activity.lay_ad.getChildAt(0), "listener");
    }

    private static android.app.Activity start(Intent intent) throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), intent).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first recursion prints text in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The start (README): the app as the launcher opens it on a first run, each screen it reaches printed. */
    @Test
    public void firstLaunchFromLauncherAsksConsentAndPermissionsThenOpensMainScreenAfter3000ms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Level 80 of 100 is broadcast as sticky first, so the main screen's battery receiver gets
        // a value when it registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        WelcomeActivity splash = (WelcomeActivity) start(intent.setClassName(info.packageName, info.name));
        assertEquals("省电清理", splash.app_name.getText().toString());
        assertNotNull(splash.app_icon.getDrawable());
        System.out.println("== dialog");
        print(dialog().getWindow().getDecorView());
        assertTrue(((TextView) dialog().findViewById(R.id.right_tips_summary)).getText().toString().startsWith("欢迎使用省电清理！"));
        tap(AlertDialog.BUTTON_POSITIVE);
        // Agreeing stores showTip false, which later launches use to skip the dialog.
        assertFalse(app.getSharedPreferences("commondata", 0).getBoolean("showTip", true));
        assertArrayEquals(ALL, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        System.out.println("-> 同意, permissions granted");
        answer(splash, 0, 0, 0);
        // The main screen has not started at 2999 ms after the grant; one more millisecond reaches
        // 3000 ms.
        idle(2999);
        assertNull(next(splash));
        idle(1);
        // next() at 2999 ms already drained the queue, so the only intent left is the main
        // screen's.
        start(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void onlyMissingPermissionsAreAskedAndADenialToastsAndStays() {
        // READ_PHONE_STATE is granted beforehand, so only the two storage permissions are
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        WelcomeActivity activity = launch();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A single denial among the results is enough for the whole answer to count as denied.
        answer(activity, 0, -1, 0);
        assertEquals("需要授予权限才能使用", ShadowToast.getTextOfLatestToast());
        // After 10 s nothing has started and no ad view was added, so the user stays on this
        // screen.
        idle(10000);
        assertNull(next(activity));
        assertNull(activity.lay_ad.getChildAt(0));
    }

    @Test
    public void closeEndsTheProcessWithoutAskingPermissions() {
        WelcomeActivity activity = launch();
        // Allows every check but turns System.exit into an exception, so the test can observe the
        // exit without the JVM ending.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            assertThrows(SecurityException.class, () -> tap(AlertDialog.BUTTON_NEGATIVE));
        } finally {
            // Reset in finally so later tests run without the exit trap.
            System.setSecurityManager(null);
        }
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void policyLinkOpensPolicyWithAppNameAndBackCloses() {
        WelcomeActivity activity = launch();
        TextView tips = dialog().findViewById(R.id.right_tips);
        Spanned text = (Spanned) tips.getText();
        // Clicks the first clickable span in the tips text, which starts the policy screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) policy.findViewById(R.id.policy_txt)).getText().toString().startsWith("省电清理隐私政策"));
        policy.findViewById(R.id.iv_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.raldedex.zk.bclearservice.ui")
    public void receivedAdCountsDownAndMovesOnAt5000ms() {
        WelcomeActivity activity = relaunch();
        // relaunch skipped consent and had permissions granted, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        idle(1000);
        ad(activity).onReceive("splash");
        assertEquals(View.VISIBLE, activity.ad_txt.getVisibility());
        assertEquals(View.VISIBLE, activity.roundProgressBar.getVisibility());
        // At 2100 ms after the ad arrives the ring reads 跳过3s. Nothing at 4999 ms and the main
        // screen at 5000 ms pin the countdown length.
        idle(2100);
        assertEquals("跳过3s", ReflectionHelpers.getField(activity.roundProgressBar, "mContent"));
        idle(2899);
        assertNull(next(activity));
        idle(1);
        assertEquals(".view.impl.WindowBigActivity", next(activity));
    }

    @Test
    public void ringTapMovesOnOnceJumpMovesOnAndAdClickOnlyCloses() {
        WelcomeActivity tapped = relaunch();
        ad(tapped).onReceive("splash");
        tapped.roundProgressBar.performClick();
        assertEquals(".view.impl.WindowBigActivity", next(tapped));
        // After the ring tap moved on, a later onJumped plus 6 s of idle time start nothing more,
        // so the move happens once.
        ad(tapped).onJumped("splash");
        idle(6000);
        assertNull(next(tapped));

        WelcomeActivity jumped = relaunch();
        ad(jumped).onJumped("splash");
        assertEquals(".view.impl.WindowBigActivity", next(jumped));

        // The controller is kept so this activity can be driven through pause, stop and destroy.
        var clicked = Robolectric.buildActivity(WelcomeActivity.class).setup();
        SplashListener late = ad(clicked.get());
        late.onClick("splash");
        // An ad click only finishes the activity. Callbacks arriving after destroy must not start
        // the main screen.
        assertTrue(clicked.get().isFinishing());
        clicked.pause().stop().destroy();
        late.onReceive("splash");
        late.onJumped("splash");
        assertNull(next(clicked.get()));
    }
}
