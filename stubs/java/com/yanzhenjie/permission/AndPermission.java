/*
 * Stand-in for AndPermission 1.x (com.yanzhenjie.permission): the versions Maven Central serves lack the static
 * onRequestPermissionsResult(Object, int, String[], int[], PermissionListener) the app calls. Written from the app's
 * calls on the platform's runtime permissions: with(activity)...send() asks for the permissions not yet granted
 * (first through the RationaleListener when the system says an explanation is due); the activity's
 * onRequestPermissionsResult hands the answer to onRequestPermissionsResult, which tells the listener whether all
 * were granted. Cancelling the rationale answers the activity with the permissions as they stand.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** Tells listener whether every permission of the answer was granted. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        if (listener == null) {
            return;
        }
        boolean granted = grantResults != null;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            listener.onSucceed(requestCode);
        } else {
            listener.onFailed(requestCode);
        }
    }

    public static class Request implements Rationale {

        private final Activity activity;
        private int requestCode;
        private String[] permissions = new String[0];
        private RationaleListener rationaleListener;
        private String[] denied;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request rationale(RationaleListener listener) {
            this.rationaleListener = listener;
            return this;
        }

        public void send() {
            List<String> missing = new ArrayList<>();
            boolean explain = false;
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                    explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                }
            }
            if (missing.isEmpty()) {
                return;
            }
            denied = missing.toArray(new String[0]);
            if (explain && rationaleListener != null) {
                rationaleListener.showRequestPermissionRationale(requestCode, this);
            } else {
                resume();
            }
        }

        @Override
        public void resume() {
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        }

        @Override
        public void cancel() {
            int[] results = new int[denied.length];
            for (int i = 0; i < denied.length; i++) {
                results[i] = ContextCompat.checkSelfPermission(activity, denied[i]);
            }
            activity.onRequestPermissionsResult(requestCode, denied, results);
        }
    }
}
