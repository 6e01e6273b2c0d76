/*
 * Records a finished photo upload in the local analytics log. The photo upload controller comes
 * from VWLHelper, and the base upload service calls back on success. The callback loads the
 * PhotoAnalytics row whose id is the work site id, fills in the remote path, image id and current
 * formatted time, and saves it through PhotosAnalyticsHelper.
 */
package com.selleto.module.videoworksitelibrary.service;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.uploadservice.model.PhotoUploadController;
import com.selleto.lib.uploadservice.service.UploadService;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.analytics.PhotoAnalytics;
import com.selleto.module.videoworksitelibrary.analytics.PhotosAnalyticsHelper;

import org.xutils.ex.DbException;

public class UploadPicService extends UploadService {

    @Override
    public PhotoUploadController getController() {
        return VWLHelper.getmPhotoController();
    }

    @Override
    protected void onUploadSuccess(String work_site_id, String imageid, String remotePath) {
        PhotoAnalytics photoAnalytics = null;
        try {
            photoAnalytics = DBHelper.db.findById(PhotoAnalytics.class, work_site_id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed lookup or a missing row ends here, so the upload leaves the log unchanged.
        if(photoAnalytics == null){
            return;
        }
        photoAnalytics.setRemotePath(remotePath);
        photoAnalytics.setImageId(imageid);
        photoAnalytics.setUploadDate(DateUtils.formatDateAndTime(System.currentTimeMillis()));
        PhotosAnalyticsHelper.getInstance().saveOrUpdateLog(photoAnalytics);

    }
}
