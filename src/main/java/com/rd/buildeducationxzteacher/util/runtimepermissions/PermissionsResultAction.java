/*
 * Callback from PermissionsManager: onGranted, or onDenied with one refused permission.
 */
package com.rd.buildeducationxzteacher.util.runtimepermissions;

/**
 * 权限申请结果回调
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
