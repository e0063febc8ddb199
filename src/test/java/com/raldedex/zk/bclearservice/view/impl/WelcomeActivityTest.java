package com.raldedex.zk.bclearservice.view.impl;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.privatepolicydialog.PolicyActivity;
import com.xlad.sdk.SplashListener;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static final String[] ALL = {READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** A later launch: consent given, permissions granted. */
    private static WelcomeActivity relaunch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("commondata", 0).edit().putBoolean("showTip", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        return launch();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void answer(WelcomeActivity activity, int... results) {
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, ALL, results);
    }

    /** The next screen started, past the permission request's own intent. */
    static String next(android.app.Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private static SplashListener ad(WelcomeActivity activity) {
        return ReflectionHelpers.getField(activity.lay_ad.getChildAt(0), "listener");
    }

    @Test
    public void firstLaunchShowsIconNameAndConsentDialog() {
        WelcomeActivity activity = launch();
        assertEquals("省电清理", activity.app_name.getText().toString());
        assertNotNull(activity.app_icon.getDrawable());
        assertTrue(dialog().isShowing());
        assertTrue(((TextView) dialog().findViewById(R.id.right_tips_summary)).getText().toString().startsWith("欢迎使用省电清理！"));
    }

    @Test
    public void agreeAsksMissingPermissionsAndMovesOnAfter3000ms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        WelcomeActivity activity = launch();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.getSharedPreferences("commondata", 0).getBoolean("showTip", true));
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(activity, 0, 0, 0);
        idle(2999);
        assertNull(next(activity));
        idle(1);
        assertEquals(".view.impl.WindowBigActivity", next(activity));
    }

    @Test
    public void deniedPermissionToastsAndStays() {
        WelcomeActivity activity = launch();
        tap(AlertDialog.BUTTON_POSITIVE);
        answer(activity, 0, -1, 0);
        assertEquals("需要授予权限才能使用", ShadowToast.getTextOfLatestToast());
        idle(10000);
        assertNull(next(activity));
        assertNull(activity.lay_ad.getChildAt(0));
    }

    @Test
    public void secondLaunchShowsNoDialogAndMovesOn() {
        WelcomeActivity activity = relaunch();
        assertNull(ShadowDialog.getLatestDialog());
        idle(3000);
        assertEquals(".view.impl.WindowBigActivity", next(activity));
    }

    @Test
    public void closeEndsTheProcessWithoutAskingPermissions() {
        WelcomeActivity activity = launch();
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
            System.setSecurityManager(null);
        }
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void policyLinkOpensPolicyWithAppNameAndBackCloses() {
        WelcomeActivity activity = launch();
        TextView tips = dialog().findViewById(R.id.right_tips);
        Spanned text = (Spanned) tips.getText();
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
        idle(1000);
        ad(activity).onReceive("splash");
        assertEquals(View.VISIBLE, activity.ad_txt.getVisibility());
        assertEquals(View.VISIBLE, activity.roundProgressBar.getVisibility());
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
        ad(tapped).onJumped("splash");
        idle(6000);
        assertNull(next(tapped));

        WelcomeActivity jumped = relaunch();
        ad(jumped).onJumped("splash");
        assertEquals(".view.impl.WindowBigActivity", next(jumped));

        WelcomeActivity clicked = relaunch();
        ad(clicked).onClick("splash");
        assertTrue(clicked.isFinishing());
        assertNull(next(clicked));
    }
}
