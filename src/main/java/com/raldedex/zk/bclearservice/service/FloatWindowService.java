/*
 * Keeps a small floating ball above other apps while the service runs. Tapping the ball adds a
 * full-screen FloatWindowBigView to the same WindowManager. Both windows get their layout from
 * overlay(), which picks the window type by API level. On M and later, if the app cannot draw
 * overlays, the service stops itself before creating any view.
 */
package com.raldedex.zk.bclearservice.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.ui.FloatWindowBigView;

/**
 * 悬浮球：显示在其他应用上方，点击打开大悬浮窗
 */
public class FloatWindowService extends Service {
    private WindowManager windowManager;
    private ImageView floatingBall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On M and later, adding an overlay without this permission would fail. The service
        // therefore ends here and floatingBall stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            stopSelf();
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingBall = new ImageView(this);
        floatingBall.setImageResource(R.mipmap.icon_floatingball_click);
        floatingBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.addView(new FloatWindowBigView(FloatWindowService.this), overlay(WindowManager.LayoutParams.MATCH_PARENT));
            }
        });
        windowManager.addView(floatingBall, overlay(WindowManager.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDestroy() {
        // floatingBall is null when onCreate stopped early, and then there is no view to remove.
        if (floatingBall != null) {
            windowManager.removeView(floatingBall);
        }
        super.onDestroy();
    }

    /**
     * size is used for both width and height. FLAG_NOT_FOCUSABLE keeps key input with whatever app
     * is underneath.
     */
    private static WindowManager.LayoutParams overlay(int size) {
        return new WindowManager.LayoutParams(size, size, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }
}
