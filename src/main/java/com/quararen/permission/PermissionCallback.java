/*
 * Callback for a permission request: subclasses must implement onGranted, while onDenied does
 * nothing unless overridden.
 */
package com.quararen.permission;

public abstract class PermissionCallback {

    /**
     * 请求成功
     */
    public abstract void onGranted();

    /**
     * 请求失败
     *
     * @param permission
     */
    public void onDenied(final String permission, final String deniedTips) {

    }

}
