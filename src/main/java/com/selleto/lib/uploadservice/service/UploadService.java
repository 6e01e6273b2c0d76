/*
 * Runs the actual file uploads for the controller: once started, it registers on the default
 * EventBus and, for each PhotoSelectionAddedEvent, passes the upload's params to XHttp.uploadFile
 * with a callback. The callback writes progress, state codes and server results into the shared
 * PhotoUpload and posts an UploadStateChangedEvent after each change so listeners can refresh. Its
 * onFinish hands the slot back through the controller that the subclass supplies, which lets the
 * next queued upload start. Subclasses provide getController and may override onUploadSuccess to
 * act on the local file before it is deleted.
 */
package com.selleto.lib.uploadservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressFullCallback;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.uploadservice.events.PhotoSelectionAddedEvent;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.lib.uploadservice.model.PhotoUpload;
import com.selleto.lib.uploadservice.model.PhotoUploadController;
import com.selleto.lib.uploadservice.model.UploadResultResponse;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

/**
 * 说明：上传Service
 *
 */
public abstract class UploadService extends Service {

    private EventBus bus = EventBus.getDefault();

    @Override
    public void onCreate() {
        CL.e("UploadService", "onCreate-------------------图片上传Service创建");
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("UploadService", "onStart-------------------图片上传Service,onStart");
        // The controller starts the service on every addUpload, so onStart can run many times;
        // this check keeps registration to one, since EventBus rejects registering the same
        // subscriber twice.
        if (!bus.isRegistered(this)) {
            Log.e("UploadService", "onStart-------------------图片上传事件接收EventBus注册");
            bus.register(this);
        }

    }

    @Subscribe
    public void onEvent(PhotoSelectionAddedEvent event) {
        Log.e("UploadService", "--------------收到上传图片event" + event.getTarget());
        if (event != null && event.getTarget() != null) {
            startUpload(event.getTarget());
        }
    }

    /**
     * State codes here: 2 while waiting, 3 once started and during progress, 5 on success, 0 on
     * error, cancel, and on finish unless the upload succeeded.
     */
    private void startUpload(final PhotoUpload upload) {
        // The callback closes over this one upload, so every state, progress and result update
        // below lands on the same object the controller queued.
        XHttp.uploadFile(upload.getParams(), UploadResultResponse.class, new ProgressFullCallback<UploadResultResponse>() {
            @Override
            public void onLoading(int progress, long total, long current, boolean isDownloading) {
                upload.setProgress(progress);
                upload.setUploadState(3);
                bus.post(new UploadStateChangedEvent(upload));
                Log.e("UploadService------------", upload.getName() + ":" + upload.getProgress());
            }

            @Override
            public void onSuccess(UploadResultResponse response) {
                // Any status other than 1 is handled as a server-reported failure through onError,
                // which sets state 0, and the result fields are never copied.
                if (response.status != 1) {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                    return;
                }
                upload.setUploadState(5);
                upload.setResultPhotoId(response.PhotosId);
                upload.setResultImgUrl(response.imgUrl);
                upload.setResultBigImg(response.bigImg);
                // Only the first entry of datas is read; a null or empty list leaves the id and
                // image fields as they were.
                if (response.datas != null && response.datas.size() > 0) {
                    UploadResultResponse.DatasBean datas = response.datas.get(0);
                    if (datas != null) {
                        upload.setId(datas.ImgId);
                        upload.setImgUrl(datas.ImgUrl);
                        upload.setSmallImg(datas.SmallImgUrl);
                        CL.e("UploadService", "上传成功返回的图片地址:" + datas.ImgUrl+",小图:"+datas.SmallImgUrl+",状态："+upload.getUploadState());
                    }
                }
                bus.post(new UploadStateChangedEvent(upload));
                CL.e("UploadService", upload.getName() + ":onSuccess");

                // Local cleanup runs only for uploads flagged for deletion, and only file params
                // whose file exists and whose name equals the upload's name are touched.
                if (upload.isNeedDelete() && upload.getParams().getFileParams() != null && upload.getParams().getFileParams().size() > 0) {
                    for (KeyValue file : upload.getParams().getFileParams()) {
                        if (file.value instanceof File) {
                            File file1 = (File) file.value;

                            if (file1.exists() && file1.getName().equals(upload.getName())) {
                                // The subclass hook runs before the delete so it can still use the
                                // path; the result of delete is only logged.
                                onUploadSuccess(file1.getAbsolutePath(), upload.getResultPhotoId(), upload.getResultImgUrl());
                                CL.e("UploadService", upload.getName() + ":delete=" + file1.delete());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                upload.setUploadState(0);
                bus.post(new UploadStateChangedEvent(upload));
                CL.e("UploadService", upload.getName() + ":onError");
            }

            @Override
            public void onFinish() {
                // A success has already set 5; any other outcome, including a status other than 1,
                // is forced to 0 so no upload is left reading as in progress.
                if (upload.getUploadState() != 5) {
                    upload.setUploadState(0);
                }
                bus.post(new UploadStateChangedEvent(upload));
                CL.e("UploadService", upload.getName() + ":onFinish");
                // Only onFinish calls uploadFinish, so the controller's in-flight counter drops
                // here and not in onError or onCancelled.
                getController().uploadFinish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cancel) {
                upload.setUploadState(0);
                bus.post(new UploadStateChangedEvent(upload));
                CL.e("UploadService", upload.getName() + ":onCancelled");
            }

            @Override
            public void onWaiting() {
                // Same waiting code (2) that the controller sets when it queues the upload.
                upload.setUploadState(2);
                bus.post(new UploadStateChangedEvent(upload));
                CL.e("UploadService", upload.getName() + ":onWaiting");
            }

            @Override
            public void onStarted() {
                upload.setUploadState(3);
                bus.post(new UploadStateChangedEvent(upload));
                CL.e("UploadService", upload.getName() + ":onStarted");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CL.e("UploadService", "onDestroy");
        // Unregistering on destroy stops the bus from delivering further upload events to this
        // service instance.
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    /**
     * Supplies the controller whose uploadFinish is called after each upload; it must be the
     * instance that admitted the upload, or that controller's counter never drops and queued
     * uploads stay waiting.
     */
    public abstract PhotoUploadController getController();

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started through startService, never bound.
        return null;
    }

    /**
     * 上传成功、删除上传用的本地文件之前调用，由子类处理
     */
    protected void onUploadSuccess(String path, String photoId, String imgUrl) {
    }
}
