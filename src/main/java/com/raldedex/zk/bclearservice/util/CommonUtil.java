/*
 * Static helpers for the app's icon and label, display sizes, sp-to-pixel conversion, and turning
 * a byte count into a number with a unit.
 */
package com.raldedex.zk.bclearservice.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import com.raldedex.zk.bclearservice.bean.StorageSize;

public class CommonUtil {

    public static Drawable getAppIcon(Context context) {
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getRealDisplayHeight(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Divides by 1024 while the value is at least 1024 and a larger unit remains. For example,
     * 3145728 bytes is divided twice and ends as 3 with suffix MB. Beyond GB the value stays in
     * GB, and zero or negative sizes stay in B.
     */
    public static StorageSize convertStorageSize(long size) {
        String[] suffixes = {"B", "KB", "MB", "GB"};
        StorageSize storageSize = new StorageSize();
        storageSize.value = size;
        int i = 0;
        while (storageSize.value >= 1024 && i < suffixes.length - 1) {
            storageSize.value /= 1024;
            i++;
        }
        storageSize.suffix = suffixes[i];
        return storageSize;
    }
}
