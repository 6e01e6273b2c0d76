package com.selleto.module.videoworksitelibrary.shootpage.projectsetting;

import com.selleto.module.videoworksitelibrary.shootpage.worksite_photo.WorksitePhotoFragment;

/**
 * 拍摄页的第二页：步骤的工地照片（拍照、上传、查看），照片提醒打开拍摄页时直接显示此页
 */
public class ProjectSettingFragment extends WorksitePhotoFragment {

    /**
     * 照片提醒打开时由拍摄页设置的步骤id
     */
    public String stepId;
}
