package com.raldedex.zk.bclearservice.view.impl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.privatepolicydialog.PolicyActivity;
import com.raldedex.zk.bclearservice.ui.CountDownProgressBar;
import com.xlad.sdk.Splash;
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
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /** A second launch with every permission granted: no dialog, straight to the ad. */
    private static WelcomeActivity launchConsented() {
        RuntimeEnvironment.getApplication().getSharedPreferences("commondata", Context.MODE_PRIVATE)
                .edit().putBoolean("showTip", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return launch();
    }

    private static void tap(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen started, past the permission request's own intent. */
    private static String next(WelcomeActivity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static SplashListener adListener(WelcomeActivity activity) {
        Splash splash = (Splash) activity.lay_ad.getChildAt(0);
        return ReflectionHelpers.getField(splash, "listener");
    }

    @Test
    public void firstLaunchShowsIconNameAndConsentDialog() {
        WelcomeActivity activity = launch();
        assertEquals("省电清理", activity.app_name.getText().toString());
        assertNotNull(activity.app_icon.getDrawable());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView summary = dialog.findViewById(R.id.right_tips_summary);
        assertTrue(summary.getText().toString().startsWith("欢迎使用省电清理！"));
        assertEquals("同意", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("关闭", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void agreeStoresChoiceAsksMissingPermissionsAndOpensMainScreenAfter3000ms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity activity = launch();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.getSharedPreferences("commondata", Context.MODE_PRIVATE).getBoolean("showTip", true));
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(2999);
        assertNull(next(activity));
        idle(1);
        assertEquals(WindowBigActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionToastsAndStays() {
        WelcomeActivity activity = launch();
        tap(DialogInterface.BUTTON_POSITIVE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("需要授予权限才能使用", ShadowToast.getTextOfLatestToast());
        idle(10000);
        assertNull(next(activity));
        assertNull(activity.lay_ad.getChildAt(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void secondLaunchShowsNoDialogAndMovesOn() {
        WelcomeActivity activity = launchConsented();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        idle(3000);
        assertEquals(WindowBigActivity.class.getName(), next(activity));
    }

    @Test
    public void closeEndsTheProcessWithoutAskingPermissions() {
        WelcomeActivity activity = launch();
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(noExit);
        try {
            assertThrows(SecurityException.class, () -> tap(DialogInterface.BUTTON_NEGATIVE));
        } finally {
            System.setSecurityManager(null);
        }
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void policyLinkOpensPolicyWithAppNameAndBackCloses() {
        WelcomeActivity activity = launch();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.right_tips);
        Spanned text = (Spanned) tips.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        assertTrue(((TextView) policy.findViewById(R.id.policy_txt)).getText().toString().startsWith("省电清理隐私政策"));
        policy.findViewById(R.id.iv_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.raldedex.zk.bclearservice.ui")
    public void receivedAdCountsDownFiveSecondsThenMovesOn() {
        WelcomeActivity activity = launchConsented();
        idle(1000);
        adListener(activity).onReceive("splash");
        assertEquals(View.VISIBLE, activity.ad_txt.getVisibility());
        assertEquals(View.VISIBLE, activity.roundProgressBar.getVisibility());
        idle(2100);
        assertEquals("跳过3s", ReflectionHelpers.getField(activity.roundProgressBar, "mContent"));
        assertNull(next(activity));
        idle(2899);
        assertNull(next(activity));
        idle(1);
        assertEquals(WindowBigActivity.class.getName(), next(activity));
    }

    @Test
    public void ringTapMovesOnOnceJumpMovesOnAndAdClickOnlyCloses() {
        WelcomeActivity tapped = launchConsented();
        adListener(tapped).onReceive("splash");
        tapped.roundProgressBar.performClick();
        assertEquals(WindowBigActivity.class.getName(), next(tapped));
        adListener(tapped).onJumped("splash");
        idle(6000);
        assertNull(next(tapped));

        WelcomeActivity jumped = launchConsented();
        adListener(jumped).onJumped("splash");
        assertEquals(WindowBigActivity.class.getName(), next(jumped));

        WelcomeActivity clicked = launchConsented();
        adListener(clicked).onClick("splash");
        assertTrue(clicked.isFinishing());
        assertNull(next(clicked));
    }
}
