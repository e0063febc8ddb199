/*
 * Runtime permission helper for a single activity. checkPermissions collects only the permissions
 * not yet granted. It then either reports success at once or requests the missing ones with a
 * fixed request code. The activity must forward its onRequestPermissionsResult here. That method
 * ignores other request codes and calls permissionOK only when every result is granted; otherwise
 * it shows a toast.
 */
package com.raldedex.zk.bclearservice.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.raldedex.zk.bclearservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：只申请还没有的权限，全部授予后回调 permissionOK
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 100;
    private final Activity activity;
    private final String[] permissions;
    private final OnRequestListener listener;

    public PermissionUtils(Activity activity, String[] permissions, OnRequestListener listener) {
        this.activity = activity;
        this.permissions = permissions;
        this.listener = listener;
    }

    public void checkPermissions() {
        List<String> missing = new ArrayList<>();
        // Below M, permissions are granted at install, so nothing is missing and the listener
        // fires immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            listener.permissionOK();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result array starts as false and so counts as a denial. For results 0, -1, 0,
        // the AND over all of them ends false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.permissionOK();
        } else {
            Toast.makeText(activity, R.string.need_permissions, Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnRequestListener {
        void permissionOK();
    }
}
