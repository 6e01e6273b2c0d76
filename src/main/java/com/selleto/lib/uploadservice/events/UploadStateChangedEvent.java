/*
 * Wraps the PhotoUpload whose state or progress has just changed; the controller and UploadService
 * post it on the default EventBus after each change.
 */
package com.selleto.lib.uploadservice.events;

import com.selleto.lib.uploadservice.model.PhotoUpload;

/**
 * 上传状态MODIFY事件
 *
 */
public class UploadStateChangedEvent {

    /**
     * Reference to the PhotoUpload that changed
     */
    private final PhotoUpload mUpload;

    public UploadStateChangedEvent(PhotoUpload upload) {
        mUpload = upload;
    }

    public PhotoUpload getUpload() {
        return mUpload;
    }
}
