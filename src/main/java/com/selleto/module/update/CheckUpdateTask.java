/*
 * Asks an update server, on a background thread, whether a newer build exists, then acts on the
 * JSON reply on the main thread. The constructor registers a progress receiver. onPreExecute can
 * show a "checking" dialog. doInBackground builds the query URL from app id, version code and
 * device details and fetches it. onPostExecute passes the reply to parseJson. For status 1 the
 * download starts at once on Wi-Fi; otherwise a notification or dialog is shown according to
 * mType. Call setAppId and setUpdateListener before execute, because doInBackground and the result
 * paths read those fields.
 */
package com.selleto.module.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DeviceUtil;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<Void, Void, String> {

    /**
     * Used for the dialog, toasts, the notification and both registering and unregistering the
     * receiver, so the same context must stay valid until the task ends.
     */
    private Context mContext;
    //显示更新的类型
    private int mType;
    /**
     * Set in parseJson as the app name, "_", the version and ".apk"; for example version "2.1"
     * gives "<app name>_2.1.apk". The dialog, the download and the notification intent all receive
     * this same name, so they point at the same cached file.
     */
    private String apkName;
    private String url;
    private String TAG = CheckUpdateTask.class.getSimpleName();
    /**
     * Besides the checking dialog, this decides whether a non-update status shows the server
     * message and calls onUpdateError.
     */
    private boolean mShowProgressDialog;
    private ProgressDialog dialog;
    /**
     * Stays null if registerReceiver returns early, and every unregister call checks for that.
     */
    ProgressReceiver progressReceiver;
    /**
     * Stays 0 unless setAppId is called. It goes into the query URL and is passed on to the
     * dialog, the download and the notification intent.
     */
    private int appId;
    private UpdateListener updateListener;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Registering here means the receiver exists before execute, so each way the task can end has
     * to unregister it.
     */
    CheckUpdateTask(Context context, int type, boolean showProgressDialog) {
        mContext = context;
        mType = type;
        mShowProgressDialog = showProgressDialog;
        registerReceiver(new String[]{UpdateConstants.INTENT_ACTION_PROGRESS});
    }

    @Override
    protected void onPreExecute() {
        //open progressBar
        if (mShowProgressDialog) {
            // The context has to be able to host a dialog, which in practice means an Activity.
            dialog = new ProgressDialog(mContext);
            dialog.setMessage(mContext.getString(R.string.android_auto_update_dialog_checking));
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        //close progressBar
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        CL.e(TAG, "在这里获取更新结果===" + s);
        // HttpUtils.get returns null on any failure, so a null or empty reply is treated as an
        // error: the receiver is released and the listener is told.
        if (!TextUtils.isEmpty(s)) {
            parseJson(s);
        } else {
            if (progressReceiver != null)
                mContext.unregisterReceiver(progressReceiver);
            if (updateListener != null)
                updateListener.onUpdateError();
        }
    }

    /**
     * When the task is cancelled this runs instead of onPostExecute, so the receiver is released
     * here on that path.
     */
    @Override
    protected void onCancelled() {
        if (progressReceiver != null)
            mContext.unregisterReceiver(progressReceiver);
    }

    /**
     * getInt and getString throw JSONException when any of the six keys is missing. A reply with
     * status 1 but no forcedUpdate key therefore still ends in onUpdateError.
     */
    private void parseJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);

            int result = jsonObject.getInt(UpdateConstants.RESULT_KEY_STATUS);
            String msg = jsonObject.getString(UpdateConstants.RESULT_KEY_MSG);
            String log = jsonObject.getString(UpdateConstants.RESULT_KEY_UPDATE_LOG);
            String url = jsonObject.getString(UpdateConstants.RESULT_KEY_URL);
            String version = jsonObject.getString(UpdateConstants.RESULT_KEY_VERSION);
            String force = jsonObject.getString(UpdateConstants.RESULT_KEY_FORCEUPDATE);

            apkName = AppUtils.getAppName(mContext) + "_" + version + ".apk";

            // getPackageInfo can throw NameNotFoundException. That catch only prints the stack
            // trace and calls no listener method.
            Log.d("ddd", "apkVersion=" + version + "___ currentVersion=" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);

            // Only status 1 counts as an available update. Every other value goes to the else
            // branch.
            if (result == 1) {// 有更新
                //判断网络是否是Wifi
                if (NetUtils.isWifi(mContext)) {
                    ToastUtil.showMessage(mContext, "WiFi状态下自动下载更新包。");
                    goToDownload(mContext, url, apkName, appId);
                    if (updateListener != null)
                        updateListener.onUpdateSuccess(result, msg);
                } else {
                    // If mType is neither constant, nothing is shown, but the listener still gets
                    // onUpdateSuccess.
                    if (mType == UpdateConstants.TYPE_NOTIFICATION) {
                        showNotification(mContext, log, url);
                    } else if (mType == UpdateConstants.TYPE_DIALOG) {
                        showDialog(mContext, log, url, force);
                    }
                    if (updateListener != null)
                        updateListener.onUpdateSuccess(result, msg);

                }
            } else {
                // The message toast and onUpdateError only happen for checks that showed the
                // checking dialog. Silent checks report nothing for a non-update status.
                if (mShowProgressDialog) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    if (updateListener != null)
                        updateListener.onUpdateError();
                }
            }
        } catch (JSONException e) {
            ALog.e("parse json error");
            if (updateListener != null)
                updateListener.onUpdateError();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // This runs after every parse outcome, so the receiver from the constructor is
            // unregistered once the reply has been handled.
            if (progressReceiver != null)
                mContext.unregisterReceiver(progressReceiver);
        }

    }

    /**
     * The parameter shadows the field. Callers pass the field itself, so the two are the same
     * object.
     */
    private void showDialog(Context mContext, String log, String url, String mForce) {
        UpdateDialog.show(mContext, log, url, apkName, mForce, appId);
    }

    /**
     * Called from ProgressReceiver each time a progress broadcast arrives.
     */
    private void showShowProgressDialog(int progress) {
        UpdateDialog.showProgress(mContext, progress);
    }

    private void goToDownload(Context context, String updateUrl, String apkName, int appId) {
        UpdateDialog.goToDownload(mContext, updateUrl, apkName, appId);
    }

    /**
     * Each call replaces progressReceiver. When actions is null the field is left untouched, so it
     * stays null and later unregister calls are skipped.
     */
    protected final void registerReceiver(String[] actions) {
        if (actions == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }

        progressReceiver = new ProgressReceiver();
        mContext.registerReceiver(progressReceiver, intentFilter);
    }

    private void showNotification(Context context, String log, String url) {

        // Tapping the notification starts DownloadService with the url, the APK name and the app
        // id. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request
        // code 0, so the newest url is the one used.
        Intent intent = new Intent(context, DownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(UpdateConstants.RESULT_KEY_URL, url);
        intent.putExtra(UpdateConstants.KEY_APK_NAME, apkName);
        intent.putExtra("appId", appId);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        int smallIconId = context.getApplicationInfo().icon;
        //新建通知的构建器
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(context.getString(R.string.android_auto_update_notify_ticker))
                .setContentTitle(context.getString(R.string.android_auto_update_notify_content))
                .setContentText(log)
                .setSmallIcon(smallIconId)
                .setContentIntent(pendingIntent);
        // 构建Notification对象
        Notification notification = builder.build();
        // Assigning rather than OR-ing replaces whatever flags build set with auto-cancel alone,
        // so the notification clears when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is also DownloadService's NOTIFICATION_ID, so progress notifications from the
        // download replace this one.
        mNotifyManager.notify(0, notification);
    }

    @Override
    protected String doInBackground(Void... params) {
        int versionCode = AppUtils.getVersionCode(mContext);
        // Spaces are stripped so the values fit into the URL; for example "Model X 2" becomes
        // "ModelX2".
        String brand = DeviceUtil.getPhoneBrand().replace(" ", "");
        String model = DeviceUtil.getPhoneModel().replace(" ", "");
        int self = DeviceUtil.getBuildLevel();
        // UPDATE_URL is a format string filled in this order: app id, version code, brand, model
        // and build level. Its placeholders must match that order and those types.
        url = String.format(UpdateConstants.UPDATE_URL
                , appId
                , versionCode
                , brand
                , model
                , self);
        Log.d("ddd", url);
        ALog.d(url);
        // Returns null on any network error, and onPostExecute treats that as failure.
        return HttpUtils.get(url);
    }

    /**
     * Receives DownloadService's progress broadcasts on the main thread and forwards the
     * percentage to UpdateDialog.showProgress.
     */
    private class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            Log.d(UpdateConstants.TAG, "[onReceive] action:" + intent.getAction());

            if (UpdateConstants.INTENT_ACTION_PROGRESS.equals(intent.getAction())) {
                // Falls back to 0 when the extra is missing.
                int progress = intent.getIntExtra("progress", 0);
                showShowProgressDialog(progress);
            }
        }
    }

    /**
     * Both callbacks run on the main thread from onPostExecute or parseJson. onUpdateSuccess
     * always receives status 1 together with the server's msg.
     */
    public interface UpdateListener {
        /**
         * 服务器请求成功并判断完成
         *
         * @param status
         * @param msg
         */
        void onUpdateSuccess(int status, String msg);

        /**
         * 服务器请求失败
         */
        void onUpdateError();
    }
}
