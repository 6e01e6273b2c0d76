/*
 * Stand-in for AndPermission 1.x's Rationale (com.yanzhenjie.permission, not served on Maven Central in a fitting
 * version): after explaining why, the app either goes on with the request (resume) or drops it (cancel).
 */
package com.yanzhenjie.permission;

public interface Rationale {

    void resume();

    void cancel();
}
