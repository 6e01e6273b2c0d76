package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 步骤提醒（上传后需确认的后续步骤）
 */
public class StepRemindResponse extends BaseResponse {

    public List<StepRemind> datas;
    public String Info;

    public static class StepRemind {
        public String TypeName;
        public int AutoDispatchingDay;
        public int IsConfirm;
        public String PhotosFolderId;
        public int ShootType;
        public String PhotosName;
        public String ShotDate;
        public String Key;
    }
}
