/*
 * Static helpers for the status and navigation bars. Every flag change goes through setFlags. It
 * reads the decor view's current system UI visibility and sets or clears only the given bits, so
 * calls can be combined without undoing each other.
 */
package com.raldedex.zk.bclearservice.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * 状态栏和导航栏
 */
public class SysUIUtils {

    /** 沉浸式状态栏：内容延伸到透明的状态栏下 */
    public static void setDefault(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar. Use
            // setSBPadding to keep views clear of it.
            setFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** dark 时状态栏图标为深色 */
    public static void setSBMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark);
        }
    }

    /** 导航栏显隐；translucent 时导航栏透明 */
    public static void setNBVisibility(Activity activity, boolean visible, boolean translucent) {
        // IMMERSIVE_STICKY is set and cleared together with HIDE_NAVIGATION, so while hidden a
        // swipe shows the bar only briefly.
        setFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, !visible);
        if (translucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /** 给 view 加上状态栏高度的顶部内边距 */
    public static void setSBPadding(Activity activity, View view) {
        // Looked up by name in platform resources; when absent, the id is 0 and the added height
        // is 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding, so each call stacks another status-bar height.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static void setFlags(Activity activity, int flags, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int old = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? old | flags : old & ~flags);
    }
}
