/*
 * Stand-in for AndPermission 1.x's RationaleListener (com.yanzhenjie.permission, not served on Maven Central in a
 * fitting version): asked to explain a request the user has refused before.
 */
package com.yanzhenjie.permission;

public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
