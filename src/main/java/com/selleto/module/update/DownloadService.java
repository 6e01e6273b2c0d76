/*
 * Downloads the update APK on the IntentService worker thread and then opens the installer.
 * onHandleIntent first looks in the cache for a file with the requested name. If its length
 * matches the size saved from the last download, that file is installed directly. Otherwise the
 * URL is streamed into the cache directory, the server's content length is saved, and each
 * whole-percent change posts a progress notification and broadcast. installAPk either sends the
 * user to the unknown-sources setting or opens the file with an install intent.
 */
package com.selleto.module.update;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selleto.lib.common.utils.SPUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.update.event.UpdateEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";
    /**
     * The same id 0 that CheckUpdateTask uses for its notification, so the two replace each other.
     */
    private static final int NOTIFICATION_ID = 0;
    private static final int BUFFER_SIZE = 10 * 1024;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Kept as fields so installAPk can put them in UpdateEvent. urlStr is only assigned after the
     * cache check.
     */
    String urlStr;
    String apkName;
    int appId;

    @Override
    protected void onHandleIntent(Intent intent) {
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);

        String nameAccount = getString(getApplicationInfo().labelRes);
        int smallIconId = getApplicationInfo().icon;

        // Must match UpdateConstants.KEY_APK_NAME, which is the key the sender uses.
        apkName = intent.getStringExtra("apk_name");
        appId = intent.getIntExtra("appId", 0);

        File cacheDir1 = StorageUtils.getCacheDirectory(DownloadService.this);
        List<File> list = StorageUtils.getFilesByName(cacheDir1.getPath(), apkName);


        // Stored as a long. The default 0 means no size has been saved, which skips the cache
        // shortcut.
        long fileSize = (long) SPUtils.get(DownloadService.this, UpdateConstants.KEY_APK_SIZE, 0l);
        // Only the first matching file is compared. A file whose length differs, such as a partial
        // one, leads to a fresh download.
        if (list.size() > 0 && fileSize > 0) {
            File file = list.get(0);
            if (file.length() == fileSize) {//如果文件存在并且大小与服务器一致，则安装
                installAPk(file);
                return;
            }
        }

        mBuilder.setContentTitle(nameAccount).setSmallIcon(smallIconId);

        urlStr = intent.getStringExtra(UpdateConstants.RESULT_KEY_URL);
        InputStream in = null;
        FileOutputStream out = null;

        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            //设置请求不写入缓存
            connection.setDoOutput(false);
            //设置连接超时
            connection.setConnectTimeout(10000);
            //设置读取超时
            connection.setReadTimeout(10000);
            //设置请求头的信息
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "identity");

            connection.connect();

            // getContentLength returns an int, and -1 when the length is unknown. The value is
            // saved before reading so the next run can compare the cached file against it.
            long fileLength = connection.getContentLength();
            SPUtils.put(DownloadService.this, UpdateConstants.KEY_APK_SIZE, fileLength);
            in = connection.getInputStream();

            File file = StorageUtils.getCacheDirectory(this);
            File saveFile = new File(file, apkName);
            // Overwrites any existing file with the same name.
            out = new FileOutputStream(saveFile);

            byte buffer[] = new byte[BUFFER_SIZE];

            int len;
            long total = 0;
            int progress = 0;
            while ((len = in.read(buffer)) != -1) {
                total += len;
                out.write(buffer, 0, len);
                int previousProgress = progress;
                // For example, total 524288 of fileLength 1048576 gives 50. Notifying only when
                // this integer changes caps progress updates at about 100 per download.
                progress = (int) (total * 100 / fileLength);
                // 百分比变化时才通知
                if (progress != previousProgress) {
                    updateProgress(progress);
                }
            }

            installAPk(saveFile);
            // Cancelled after the install intent has been started or the settings screen opened.
            mNotifyManager.cancel(NOTIFICATION_ID);

        } catch (Exception e) {
            Log.e(TAG, "download apk file error");
            mNotifyManager.cancel(NOTIFICATION_ID);
            // A non-null out means the file was created, so the partial file is deleted.
            if (out != null) {
                new File(StorageUtils.getCacheDirectory(this), apkName).delete();
            }
            ToastUtil.showMessage(this, "下载失败");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Updates the notification text and bar, then broadcasts the same percentage to
     * CheckUpdateTask's receiver.
     */
    private void updateProgress(int progress) {
        //通过builder更新进度
        mBuilder.setContentText(getString(R.string.android_auto_update_download_progress, progress))
                .setProgress(100, progress, false);
        //空Intent不会有反应
        Intent nullIntent = new Intent();
        // The intent has no target, so tapping the progress notification opens nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nullIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        //点击后执行的intent
        mBuilder.setContentIntent(pendingIntent);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
        Intent intent = new Intent();
        intent.putExtra("progress", progress);
        intent.setAction(UpdateConstants.INTENT_ACTION_PROGRESS);
        sendBroadcast(intent);
    }


    /**
     * 弹出安装
     *
     * @param file
     */
    private void installAPk(File file) {
        ToastUtil.showMessage(this, "下载完成，正在安装");
        // On API 26 and above, without permission to install packages, the user is sent to this
        // app's unknown-sources setting. Install is not attempted in this call.
        if (Build.VERSION.SDK_INT >= 26 && !this.getPackageManager().canRequestPackageInstalls()) {
            Uri selfPackageUri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
            // Publishes the url, APK name and app id to any UpdateEvent subscriber.
            EventBus.getDefault().post(new UpdateEvent(urlStr, apkName, appId));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //在授权标签上，可以赋予其他程序对此file文件读的权限.644
        try {
            Log.e(TAG, "installAPk: " + file.toString());
            // Makes the cached file readable by other processes (mode 644) so the installer can
            // open it. Failures are ignored.
            new ProcessBuilder("chmod", "644", file.toString()).start();
        } catch (IOException e) {

        }
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "installAPk: install fiailure");
            e.printStackTrace();

        }

    }

}
