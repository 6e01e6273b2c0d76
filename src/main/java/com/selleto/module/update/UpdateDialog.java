/*
 * Shows the update prompt, reports download progress in one shared progress dialog, and starts the
 * download service. The prompt's download button calls goToDownload. showProgress is called
 * repeatedly with a percentage: it creates the dialog on first use and drops it at 100.
 */
package com.selleto.module.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 更新提示框、下载进度框，开始下载
 */
public class UpdateDialog {

    /**
     * Kept static so repeated progress calls reuse one dialog; it is null whenever no progress is
     * on screen.
     */
    private static ProgressDialog progressDialog;

    /**
     * @param force "1"（或"true"）为强制更新：不能取消
     */
    public static void show(final Context context, String content, final String downloadUrl, final String apkName, String force, final int appId) {
        // For example, force "1" or "TRUE" makes the update mandatory, while null, "0" or "yes"
        // leave it optional. Null does not throw, because equals is called on the literal and
        // equalsIgnoreCase returns false for null.
        boolean isForce = "1".equals(force) || "true".equalsIgnoreCase(force);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.android_auto_update_dialog_title)
                .setMessage(content)
                .setCancelable(!isForce)
                .setPositiveButton(R.string.android_auto_update_dialog_btn_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToDownload(context, downloadUrl, apkName, appId);
                    }
                });
        // A forced update gets no cancel button, and back presses and outside touches are also
        // disabled, leaving download as the only choice.
        if (!isForce) {
            builder.setNegativeButton(R.string.android_auto_update_dialog_btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(!isForce);
        dialog.show();
    }

    /**
     * 下载进度，100时关闭
     */
    public static void showProgress(Context context, int progress) {
        // The first call builds the dialog with its context; later calls reuse that dialog and
        // ignore their own context.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getString(R.string.android_auto_update_notify_content));
            progressDialog.show();
        }
        progressDialog.setProgress(progress);
        // Reaching 100 or more dismisses and clears the dialog, so the next call starts a fresh
        // one. For example, 40 then 100 shows 40% and then closes the dialog.
        if (progress >= 100) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void goToDownload(Context context, String downloadUrl, String apkName, int appId) {
        // The Intent targets DownloadService through the application context rather than through
        // the calling screen.
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra(UpdateConstants.RESULT_KEY_URL, downloadUrl);
        intent.putExtra(UpdateConstants.KEY_APK_NAME, apkName);
        intent.putExtra("appId", appId);
        context.startService(intent);
    }
}
