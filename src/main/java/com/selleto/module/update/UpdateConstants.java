/*
 * Shared constants for the update flow: the query URL format, the two display types, app ids, the
 * JSON keys of the server reply, and the extra, preference and broadcast names shared by
 * CheckUpdateTask and DownloadService.
 */
package com.selleto.module.update;

import com.selleto.module.api.API;

public class UpdateConstants {
    /**
     * A format string with five placeholders that doInBackground fills in.
     */
    static final String UPDATE_URL = API.UPDATE_URL;

    //view Constants
    static final String TAG = "UpdateChecker";
    /**
     * Compared against CheckUpdateTask.mType to choose between a dialog and a notification.
     */
    static final int TYPE_DIALOG = 1;
    static final int TYPE_NOTIFICATION = 2;

    //AccountName Constants
    public static final int APP_NAME_EJUBAO = 1;
    /**
     * Passed in as the appid argument and placed in the query URL.
     */
    public static final int APP_NAME_YUNGUANKONG = 3;
    public static final int APP_NAME_TUOXING = 4;
    public static final int APP_NAME_PEISONGJIA = 5;
    public static final int APP_NAME_JUELAOTOU = 6;
    public static final int APP_NAME_XIUZHUANG = 8;

    //Result Constants
    static final String RESULT_KEY_STATUS = "status";
    static final String RESULT_KEY_UPDATE_LOG = "appLog";
    static final String RESULT_KEY_URL = "updateUrl";
    static final String RESULT_KEY_MSG = "msg";
    static final String RESULT_KEY_VERSION = "version";
    static final String RESULT_KEY_FORCEUPDATE = "forcedUpdate";

    /**
     * DownloadService reads this extra using the literal "apk_name", so the two must stay
     * identical.
     */
    static final String KEY_APK_NAME = "apk_name";
    /**
     * Preference key holding the last download's content length as a long.
     */
    static final String KEY_APK_SIZE = "apkSize";

    /**
     * Action that DownloadService broadcasts and CheckUpdateTask's receiver filters on. Both sides
     * use this constant.
     */
    public static final String INTENT_ACTION_PROGRESS = "reciver_progress";
}
