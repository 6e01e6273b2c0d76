/*
 * Queues photo uploads and limits how many run at once, handing each admitted upload to the upload
 * service by posting an event after a short delay. addUpload starts the service, appends the
 * upload to a waiting list and tries to admit it; admission removes it from the list and raises an
 * in-flight counter. The service must call uploadFinish once per admitted upload, which lowers the
 * counter, admits the head of the list and announces when nothing is left. The counter and the
 * list are shared state and are changed inside blocks synchronized on this.
 */
package com.selleto.lib.uploadservice.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.uploadservice.events.PhotoSelectionAddedEvent;
import com.selleto.lib.uploadservice.events.UploadAllFinishedEvent;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.lib.uploadservice.service.UploadService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片上传控制类
 *
 */
public class PhotoUploadController {

    private Context mContext;
    private final ArrayList<PhotoUpload> mSelectedList;
    /**
     * Count of admitted uploads that have not yet been reported back through uploadFinish.
     */
    private int 当前正在上传的数量 = 0;

    /**
     * 同时上传的最大数量，如果超过，则添加到列表
     */
    private int maxUploadingNum = 3;

    public PhotoUploadController(Context context) {
        mContext = context;
        mSelectedList = new ArrayList<>();
    }

    //开始上传
    public void addUpload(PhotoUpload upload, Class<? extends UploadService> cls) {
        if (mContext == null) {
            mContext = BaseAPP.app;
        }
        if (upload != null) {
            mContext.startService(new Intent(mContext, cls));
            synchronized (this) {
                if (!mSelectedList.contains(upload)) {
                    mSelectedList.add(upload);
                    // Marks the upload as waiting (2) before it is known whether a slot is free,
                    // so listeners see it even if it stays queued.
                    upload.setUploadState(2);
                    postEvent(new UploadStateChangedEvent(upload));
                    startUpload(upload);
                }
            }
        }
    }

    /**
     * 未达到同时上传的最大数量时，延迟发送上传事件；否则留在列表中，等有一个上传完成后再开始
     */
    private void startUpload(final PhotoUpload selection) {
        // Example with the default limit of 3: four quick adds admit the first three (counter 3)
        // and leave the fourth in the list until an uploadFinish drops the counter to 2 and admits
        // it.
        if (当前正在上传的数量 < maxUploadingNum) {
            当前正在上传的数量++;
            mSelectedList.remove(selection);
            final Timer timer = new Timer();
            // The event is posted from the timer's own thread after 1200 ms, and the one-shot
            // timer is then cancelled so its thread ends.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("PhotoUploadController", "-------发送上传图片事件");
                    postEvent(new PhotoSelectionAddedEvent(selection));
                    timer.cancel();
                }
            }, 1200L);
        }
    }


    public void uploadFinish() {
        synchronized (this) {
            当前正在上传的数量--;
            if (mSelectedList.size() > 0) {
                startUpload(mSelectedList.get(0));
            }
            // Both checks are needed, because an empty waiting list alone can still leave admitted
            // uploads running.
            if (当前正在上传的数量 == 0 && mSelectedList.size() == 0) {
                postEvent(new UploadAllFinishedEvent());
            }
        }
    }


    private void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }


    public ArrayList<PhotoUpload> getmSelectedList() {
        return mSelectedList;
    }

    public int getCurrentUploadNum() {
        return 当前正在上传的数量;
    }

    public void setMaxUploadingNum(int maxUploadingNum) {
        this.maxUploadingNum = maxUploadingNum;
    }
}
