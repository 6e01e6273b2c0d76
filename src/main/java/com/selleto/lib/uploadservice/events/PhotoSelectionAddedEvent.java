/*
 * Carries the PhotoUpload the controller releases for upload; UploadService subscribes to it and
 * starts the transfer when it arrives.
 */
package com.selleto.lib.uploadservice.events;

import com.selleto.lib.uploadservice.model.PhotoUpload;

/**
 * 上传图片 添加到上传队列时的通知（EventBus事件）
 */
public class PhotoSelectionAddedEvent {

    PhotoUpload photoUpload;

    public PhotoSelectionAddedEvent(PhotoUpload photoUpload) {
        this.photoUpload = photoUpload;
    }

    public PhotoUpload getTarget() {
        return photoUpload;
    }


}
