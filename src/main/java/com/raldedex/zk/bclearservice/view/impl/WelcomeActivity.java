/*
 * Runs the launch screen: it shows the app's icon and name, asks the user to accept a permission
 * hint dialog unless a stored flag turns it off, and requests phone-state and storage permissions
 * through PermissionUtils. Once permissions are granted, onSuccessIntoApp starts a splash ad and a
 * three-second fallback timer on one Handler. If an ad arrives, the timer is replaced by a
 * five-second countdown. The timer, a tap on the countdown and the ad's jump callback all funnel
 * into skip(), which opens the next screen chosen by the running package name and finishes this
 * one.
 */
package com.raldedex.zk.bclearservice.view.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.base.BaseActivity;
import com.raldedex.zk.bclearservice.base.Config;
import com.raldedex.zk.bclearservice.privatepolicydialog.PermissionHintDialog;
import com.raldedex.zk.bclearservice.ui.CountDownProgressBar;
import com.raldedex.zk.bclearservice.util.AppLog;
import com.raldedex.zk.bclearservice.util.CommonUtil;
import com.raldedex.zk.bclearservice.util.PermissionUtils;
import com.raldedex.zk.bclearservice.util.SysUIUtils;
import com.raldedex.zk.bclearservice.view.others.WindowBigActivityForCleaning;
import com.raldedex.zk.bclearservice.view.others.WindowBigActivityForVirus;
import com.xlad.sdk.Splash;
import com.xlad.sdk.SplashListener;

/**
 * 欢迎界面（启动页）
 */
public class WelcomeActivity extends BaseActivity {

    public static final int MSG_FINISH = 2;
    private static final String VIRUS_PCK = "com.shadu.housekeeper";
    private static final String CLEANING_BUTLER_PCK = "com.qingli.housekeeper";
    private static final String SAVE_ELECTRIC_PCK = "com.shengdian.housekeeper";

    private Handler handler;
    @BindView(R.id.lay_ad)
    LinearLayout lay_ad;
    @BindView(R.id.app_icon)
    ImageView app_icon;
    @BindView(R.id.app_name)
    TextView app_name;
    @BindView(R.id.roundProgressBar)
    CountDownProgressBar roundProgressBar;
    @BindView(R.id.ad_txt)
    View ad_txt;
    private PermissionUtils permissionUtils;

    /**
     * Set by the first skip() call or by onDestroy. The timer, the countdown tap and the ad's jump
     * callback can each reach skip(), but only the first one starts the next screen.
     */
    private boolean isDestroy = false;

    /**
     * Returns the layout that BaseActivity inflates; the bound view fields below come from this
     * layout.
     */
    @Override
    public int setCustomContentViewResourceId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view fields are used right after super.onCreate, so BaseActivity must already have
        // set the content view and bound them by this point.
        super.onCreate(savedInstanceState);
        SysUIUtils.setDefault(this);
        SysUIUtils.setSBMode(this, false);
        app_icon.setImageDrawable(CommonUtil.getAppIcon(this));
        app_name.setText(CommonUtil.getAppName(this));
        // The listener fires only once all three permissions are granted, and that is the sole
        // path into onSuccessIntoApp and the ad.
        permissionUtils = new PermissionUtils(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.OnRequestListener() {
            @Override
            public void permissionOK() {
                onSuccessIntoApp();
            }
        });
        // This activity only reads the flag. When it is absent the default is true, so the hint
        // dialog is shown.
        SharedPreferences sharedPreferences = getSharedPreferences("commondata", Context.MODE_PRIVATE);
        boolean isShow = sharedPreferences.getBoolean("showTip", true);
        if (isShow) {
            PermissionHintDialog permissionHintDialog = new PermissionHintDialog(this, new PermissionHintDialog.SelectCallback() {
                @Override
                public void agreeAction() {
                    permissionUtils.checkPermissions();
                }

                @Override
                public void disagreeAction() {
                    // Declining ends the whole process rather than just this screen, so no
                    // permission request is ever made.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            permissionHintDialog.show();
        } else {
            permissionUtils.checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets PermissionUtils decide whether to call permissionOK.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void onSuccessIntoApp() {
        // The countdown view stays hidden until an ad is received, so in practice this tap can
        // only cut the ad's countdown short.
        roundProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        // The handler is created here, after permissions are granted. Until then handler is null,
        // and skip() must not run before this point.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_FINISH:
                        skip();
                        break;
                }
            }
        };
        loadAD();
        // This is the fallback when no ad arrives. After 3000 ms MSG_FINISH calls skip().
        handler.sendEmptyMessageDelayed(MSG_FINISH, 3000);
    }

    private void loadAD() {
        SplashListener splashListener = new SplashListener() {
            @Override
            public void onReceive(String s) {
                AppLog.d("req_ad", "onReceive:" + s);
                // Once skip() or onDestroy has set the flag, a late ad must not restart the timer
                // on a screen that is leaving.
                if (isDestroy) return;
                // The three-second fallback is cancelled and replaced by a 5000 ms delay. The
                // delay matches the countdown length, so the bar and the automatic skip finish
                // together.
                handler.removeMessages(MSG_FINISH);
                ad_txt.setVisibility(View.VISIBLE);
                roundProgressBar.setVisibility(View.VISIBLE);
                roundProgressBar.show(5000);
                handler.sendEmptyMessageDelayed(MSG_FINISH, 5000);
            }

            @Override
            public void onError(String s, String s1) {
                AppLog.d("req_ad", "onError:" + s + " s1:" + s1);
            }

            @Override
            public void onDismissed(String s) {
                AppLog.d("req_ad", "onDismissed:" + s);
            }

            @Override
            public void onClick(String s) {
                AppLog.d("req_ad", "onClick:" + s);
                // Clicking the ad closes this screen without starting the next one. onDestroy then
                // sets the flag and clears the timer, so skip() cannot fire later.
                finish();
            }

            @Override
            public void onJumped(String s) {
                AppLog.d("req_ad", "onJumped:" + s);
                skip();
            }

            @Override
            public void onTimeOut(String s) {
                AppLog.d("req_ad", "onTimeOut:" + s);
            }
        };
        Splash splash = new Splash(this);
        splash.setAdLoadListener(splashListener);
        int w = CommonUtil.getDisplayWidth(this);
        // The ad height is the real screen height minus 120 sp. For example, with a 1920 px screen
        // and 120 sp converting to 360 px, h is 1560.
        int h = (int) (CommonUtil.getRealDisplayHeight(this) - CommonUtil.sp2px(this, 120));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        lay_ad.addView(splash, 0, params);
        // Hands the splash view an Intent for WindowBigActivity, serialised as a URI string with
        // toUri(0).
        splash.setIntentForAdDetailClose(new Intent(this, WindowBigActivity.class).toUri(0));
        // The same w and h are used for the layout params and the ad request, so the requested ad
        // matches the space it is given.
        splash.loadAd(Config.splashAD, w, h);
        splash.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag here also blocks a late ad callback or a queued skip() after
        // destruction. Clearing the handler drops any pending MSG_FINISH.
        isDestroy = true;
        if (handler != null) {
            handler.removeMessages(MSG_FINISH);
            handler = null;
        }
    }

    private void skip() {
        if (!isDestroy) {
            isDestroy = true;
            // Removing the pending message stops a second skip() arriving from the timer after a
            // tap or jump has already left.
            handler.removeMessages(MSG_FINISH);
            // The destination depends on which app build is running. Packages not listed here also
            // open WindowBigActivity.
            String pck = getPackageName();
            Intent mIntent;
            if (VIRUS_PCK.equals(pck)) {
                mIntent = new Intent(WelcomeActivity.this, WindowBigActivityForVirus.class);
            } else if (CLEANING_BUTLER_PCK.equals(pck)) {
                mIntent = new Intent(WelcomeActivity.this, WindowBigActivityForCleaning.class);
            } else if (SAVE_ELECTRIC_PCK.equals(pck)) {
                mIntent = new Intent(WelcomeActivity.this, WindowBigActivity.class);
            } else {
                mIntent = new Intent(WelcomeActivity.this, WindowBigActivity.class);
            }
            startActivity(mIntent);
            finish();
        }
    }
}
