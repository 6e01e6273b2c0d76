/*
 * Starts update checks. Each method builds a new CheckUpdateTask with a display type and a dialog
 * setting, sets the app id and sometimes a listener, and executes it. checkForDialog and
 * checkByProgress show the checking dialog and offer the update in a dialog. checkForNotification
 * checks silently and offers it as a notification. checkUpdate checks silently and uses the dialog
 * type.
 */
package com.selleto.module.update;

import android.content.Context;
import android.util.Log;

public class CheckUpdateUtils {
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still share
     * one instance.
     */
    private static CheckUpdateUtils updateManager;
    /**
     * Holds only the most recent task. A new call overwrites the reference, but earlier tasks keep
     * running.
     */
    private static CheckUpdateTask checkUpdateUtils;

    public static synchronized CheckUpdateUtils getInstance() {
        if (updateManager == null)
            updateManager = new CheckUpdateUtils();
        return updateManager;
    }

    public void checkForDialog(Context context, int appid, CheckUpdateTask.UpdateListener updateListener) {
        if (context != null) {
            checkUpdateUtils = new CheckUpdateTask(context, UpdateConstants.TYPE_DIALOG, true);
            checkUpdateUtils.setAppId(appid);
            checkUpdateUtils.setUpdateListener(updateListener);
            // An AsyncTask can only be executed once, which is why each call builds a new task.
            checkUpdateUtils.execute();
        } else {
            Log.e(UpdateConstants.TAG, "The arg context is null");
        }
    }

    public void checkForNotification(Context context, int appid, CheckUpdateTask.UpdateListener updateListener) {
        if (context != null) {
            checkUpdateUtils = new CheckUpdateTask(context, UpdateConstants.TYPE_NOTIFICATION, false);
            checkUpdateUtils.setAppId(appid);
            checkUpdateUtils.setUpdateListener(updateListener);
            checkUpdateUtils.execute();
        } else {
            Log.e(UpdateConstants.TAG, "The arg context is null");
        }
    }

    /**
     * No listener is set here, so the outcome shows only in the UI and is never reported back.
     */
    public void checkUpdate(Context context, int appid) {
        if (context != null) {
            checkUpdateUtils = new CheckUpdateTask(context, UpdateConstants.TYPE_DIALOG, false);
            checkUpdateUtils.setAppId(appid);
            checkUpdateUtils.execute();
        }
    }

    public void checkByProgress(Context context, int appid) {
        if (context != null) {
            checkUpdateUtils = new CheckUpdateTask(context, UpdateConstants.TYPE_DIALOG, true);
            checkUpdateUtils.setAppId(appid);
            checkUpdateUtils.execute();
        }
    }

}
