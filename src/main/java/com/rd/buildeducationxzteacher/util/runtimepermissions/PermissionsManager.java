/*
 * Requests Android runtime permissions for callers: when all are already granted onGranted runs at
 * once, otherwise the missing ones are requested from the activity and the callback is queued.
 * When the activity forwards the system's result to notifyPermissionsChange, every queued callback
 * receives the same verdict and the queue is emptied.
 */
package com.rd.buildeducationxzteacher.util.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 已全部授予时立即回调 onGranted, 否则申请, 结果由 notifyPermissionsChange 转交
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;
    /**
     * Callbacks waiting for a result; several requests made before a result arrives are all
     * answered by that one result.
     */
    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            pendingActions.add(action);
        }
        // Only the missing permissions are asked for, all under the same request code.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // An empty results array, as when the request is interrupted, counts as a denial of the
        // first permission, or of "" when none were given.
        String denied = results.length == 0 ? (permissions.length > 0 ? permissions[0] : "") : null;
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                // Only the first refused permission is reported; e.g. granted camera and refused
                // microphone gives onDenied with the microphone permission.
                denied = permissions[i];
                break;
            }
        }
        for (PermissionsResultAction action : pendingActions) {
            if (denied == null) {
                action.onGranted();
            } else {
                action.onDenied(denied);
            }
        }
        pendingActions.clear();
    }
}
