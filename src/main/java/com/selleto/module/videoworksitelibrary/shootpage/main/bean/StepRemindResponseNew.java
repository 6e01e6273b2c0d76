/*
 * Newer step reminder reply that does not extend BaseResponse. Instead it carries its own status,
 * message and data fields, all read-only through getters. Its DatasBean groups the next steps,
 * workers to rate and workers to assign as lists, plus one reminder info object.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main.bean;

import java.util.List;

/**
 * 步骤提醒：下一步骤、需评价的工人、需分配的工人及提醒信息
 */
public class StepRemindResponseNew {

    /**
     * Declared here because the class has no BaseResponse parent to supply status and msg.
     */
    private int status;
    private String msg;
    private DatasBean datas;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * Every list may be absent in a reply, so callers should check each getter for null.
     */
    public static class DatasBean {
        private List<NextPhotosFolderListBean> NextPhotosFolderList;
        private List<RatingWorkerListBean> RatingWorkerList;
        private List<AssignWorkerListBean> AssignWorkerList;
        private RemindInfoBean RemindInfo;

        public List<NextPhotosFolderListBean> getNextPhotosFolderList() {
            return NextPhotosFolderList;
        }

        public List<RatingWorkerListBean> getRatingWorkerList() {
            return RatingWorkerList;
        }

        public List<AssignWorkerListBean> getAssignWorkerList() {
            return AssignWorkerList;
        }

        public RemindInfoBean getRemindInfo() {
            return RemindInfo;
        }
    }
}
