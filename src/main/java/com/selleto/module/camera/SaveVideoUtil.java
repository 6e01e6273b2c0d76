/*
 * Downloads a video over HTTP into a new timestamped folder under the common save path, shows the
 * progress on a dialog, and asks the media scanner to index the result. downMp4 runs
 * getFileFromServer on a background thread and then signals the caller through the shared static
 * mHandler. getVideoContentValues stands apart and builds media-store columns for any video file.
 */
package com.selleto.module.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.selleto.lib.common.config.FileConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveVideoUtil {
    /**
     * Set on each downMp4 call and read when a worker thread finishes, so a later call replaces
     * the handler that an earlier, still running download will message.
     */
    static Handler mHandler;

    /**
     * Saves the video at url with a horizontal 0 to 100 progress dialog. The handler gets message
     * 0 only after the download, the media scan broadcast and the dialog dismissal all finish
     * without throwing. An exception is printed and closes the dialog; the handler gets nothing.
     */
    public static void downMp4(final Activity activity, final String url, Handler handler) {
        mHandler = handler;
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMax(100);
        pd.setMessage("保存中...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // A null file means external storage was not mounted; the dialog is closed and
                    // the handler is not told.
                    File file = SaveVideoUtil.getFileFromServer(url, pd);
                    if (file == null) {
                        pd.dismiss();
                        return;
                    }
                    // Broadcasts the file URI so the media scanner adds the saved video to the
                    // device's media library.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +
                            file)));
                    sleep(1000);
                    pd.dismiss(); //结束掉进度条对话框
                    mHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }.start();
    }

    /**
     * Builds media-store column values for a video: title and display name from the file name, a
     * fixed 3gp MIME type, paramLong as the taken, modified and added time, and the file's
     * absolute path and byte length.
     */
    public static ContentValues getVideoContentValues(Context paramContext, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        localContentValues.put("mime_type", "video/3gp");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    /**
     * 从服务器端下载文件
     *
     * @param path     下载地址
     * @param progress 进度条
     */
    public static File getFileFromServer(String path, ProgressDialog progress) throws Exception {
        // Nothing is opened unless external storage is mounted; otherwise null comes back at once.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is limited, to five seconds.
            conn.setConnectTimeout(5 * 1000);
            //获取到文件的大小
            int contentLength = conn.getContentLength();
            InputStream is = conn.getInputStream();
            // Each download gets its own folder, named by the current millisecond appended
            // straight to the save path, and the file inside is named by a second timestamp.
            String saveFilePath = FileConfig.getSavePath() + System.currentTimeMillis();
            File parentFile = new File(saveFilePath);
            if (!parentFile.exists()) {
                // mkdir creates only the last level, so the save path's parent folders must
                // already exist.
                parentFile.mkdir();
            }
            File file = new File(parentFile, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // Progress is set only when the server sent a length; with an unknown length
                    // of -1 the bar stays at 0. Example: 512000 of 1024000 bytes gives
                    // 512000*100/1024000 = 50. The long multiply keeps total*100 from overflowing
                    // int on files above about 21 MB.
                    if (contentLength > 0) {
                        progress.setProgress((int) (total * 100L / contentLength));
                    }
                }
            } finally {
                // The nested finally closes the input stream and drops the connection even if
                // closing the output stream throws.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    is.close();
                    conn.disconnect();
                }
            }
            return file;
        } else {
            return null;
        }
    }
}
