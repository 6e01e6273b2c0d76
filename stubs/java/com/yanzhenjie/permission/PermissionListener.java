/*
 * Stand-in for AndPermission 1.x's PermissionListener (com.yanzhenjie.permission; the versions on Maven Central lack
 * the 1.x calls the app makes): the result of a permission request.
 */
package com.yanzhenjie.permission;

public interface PermissionListener {

    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
