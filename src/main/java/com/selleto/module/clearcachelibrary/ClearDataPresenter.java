/*
 * Carries out the two clear actions for the data screen and reports back through the view.
 * clearCache deletes the package directory under data/data on the calling thread, then hides the
 * loading dialog and asks the view to exit. clearFile resolves a path against external storage and
 * deletes it on a new thread. Both pick their toast from the boolean returned by
 * FileUtils.delDirFile.
 */
package com.selleto.module.clearcachelibrary;

import android.content.Context;
import android.os.Environment;

import com.selleto.lib.common.utils.FileUtils;

import java.io.File;

import org.xutils.common.util.LogUtil;

public class ClearDataPresenter extends ClearDataContract.Presenter {


    public ClearDataPresenter(ClearDataContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void clearCache(Context context) {
        view.showLoadingDialog();
        //内置目录data/data/packName
        File cacheDir = new File("data/data/" + context.getPackageName());
        LogUtil.e("cacheDir:" + cacheDir.getAbsolutePath());
        // A true result gives the "cleared" toast and false gives the "already clean" toast; in
        // both cases the view is told to exit.
        if (FileUtils.delDirFile(cacheDir)) {
            view.showToast("应用缓存清理完毕.");
        } else {
            view.showToast("应用缓存已经清理干净了.");
        }
        view.hindLoadingDialog();
        view.exitAPP();
    }

    @Override
    public void clearFile(String filePath) {

        view.showLoadingDialog();
        // filePath is relative to the external storage root; the File is final so the worker
        // Runnable can capture it.
        final File fileDir = new File(Environment.getExternalStorageDirectory(), filePath);
        LogUtil.e("fileDir:" + fileDir.getAbsolutePath());
        // The files are deleted on a worker thread; the view posts the toast and the dialog's
        // dismissal to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (FileUtils.delDirFile(fileDir)) {
                    view.showToast("应用照片、视频文件清理完毕.");
                } else {
                    view.showToast("应用照片、视频文件已经清理干净了.");
                }
                view.hindLoadingDialog();
            }
        }).start();

    }
}
