/*
 * Server reply with the follow-up steps to confirm after an upload, plus one RemindInfo with
 * countdown, fine and status.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 步骤提醒（上传后需确认的后续步骤）
 */
public class StepRemindResponse extends BaseResponse {

    /**
     * One entry per follow-up step; Info applies to the whole reply, not to each step.
     */
    public List<StepRemind> datas;
    public RemindInfo Info;

    /**
     * 提醒信息：倒计时、罚款、状态（TypeId 1=待操作 2=已操作 3=超时未操作 4=操作超时）、完成时间
     */
    public static class RemindInfo {
        public String CountDown;
        public String Fine;
        public int TypeId;
        public String FinishDate;
    }

    public static class StepRemind {
        public String TypeName;
        public int AutoDispatchingDay;
        /**
         * Stored as an int rather than a boolean, so its values come from the server's codes.
         */
        public int IsConfirm;
        public int PhotosFolderId;
        public int ShootType;
        public String PhotosName;
        public String ShotDate;
        /**
         * Key is a string kept as received, with no meaning assigned here.
         */
        public String Key;
    }
}
