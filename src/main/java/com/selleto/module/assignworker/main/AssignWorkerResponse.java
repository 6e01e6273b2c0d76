/*
 * Models the schedule reply: header start and end dates, a day count, and a list of dates. Each
 * date holds the workers assigned to it, and each worker holds scheduling info entries. Status and
 * message come from BaseResponse. The nested classes are inner rather than static, so each
 * instance belongs to a response object.
 */
package com.selleto.module.assignworker.main;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;

public class AssignWorkerResponse extends BaseResponse {


    public String startDate;
    public String endDate;
    /**
     * Capital D, unlike the other header fields; getDay reads it.
     */
    public String Day;
    /**
     * The field shares its name with the nested class; Java keeps field and type names apart, and
     * getSchedulingDate returns this list.
     */
    public ArrayList<SchedulingDate> SchedulingDate;
    /**
     * Separate from SchedulingDate.dates; the activity reads only the per-date value.
     */
    public String dates;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDay() {
        return Day;
    }

    public ArrayList<AssignWorkerResponse.SchedulingDate> getSchedulingDate() {
        return SchedulingDate;
    }


    public class SchedulingDate {
        public String getDates() {
            return dates;
        }

        /**
         * Shadows the outer dates field inside this class, so getDates above returns this one.
         */
        public String dates;

        public ArrayList<AssignWorkerResponse.SchedulingList> getSchedulingList() {
            return SchedulingList;
        }

        public ArrayList<SchedulingList> SchedulingList;
    }

    /**
     * One assigned worker; the activity reads only the first entry of its SchedulingInfo list.
     */
    public class SchedulingList {

        public String getUserID() {
            return UserID;
        }

        public String getUserImg() {
            return UserImg;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public String getRoleName() {
            return RoleName;
        }

        public String getWorkTime() {
            return workTime;
        }

        public ArrayList<SchedulingInfo> getSchedulingInfo() {
            return SchedulingInfo;
        }

        public String UserID;
        public String UserImg;
        public String UserNickName;
        public String RoleName;
        public String workTime;
        public ArrayList<SchedulingInfo> SchedulingInfo;
    }

    public class SchedulingInfo {
        public String getSHUserNickName() {
            return SHUserNickName;
        }

        public void setSHUserNickName(String SHUserNickName) {
            this.SHUserNickName = SHUserNickName;
        }

        private String SHUserNickName;

        public String getPid() {
            return Pid;
        }

        public void setPid(String pid) {
            Pid = pid;
        }

        /**
         * Sent as Pid when the approval is posted.
         */
        private String Pid;

        public String getStatusA() {
            return StatusA;
        }

        public void setStatusA(String statusA) {
            StatusA = statusA;
        }

        /**
         * Compared as text: "0" hides the approval button and "2" blocks submitting in the dialog.
         */
        private String StatusA;

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        private String Remark;

        public String getYqDateTime() {
            return YqDateTime;
        }

        public void setYqDateTime(String yqDateTime) {
            YqDateTime = yqDateTime;
        }

        private String YqDateTime;

        public int getPosition() {
            return Position;
        }

        public void setPosition(int position) {
            Position = position;
        }

        private int Position;

        public int getPhotosFolderId() {
            return photosFolderId;
        }

        public void setPhotosFolderId(int photosFolderId) {
            this.photosFolderId = photosFolderId;
        }

        /**
         * Sent as the shoot page's stepId.
         */
        private int photosFolderId;

        public String getJJName() {
            return JJName;
        }

        public void setJJName(String JJName) {
            this.JJName = JJName;
        }

        private String JJName;

        public String getPsTime() {

            return PsTime;
        }

        public void setPsTime(String psTime) {
            PsTime = psTime;
        }

        private String PsTime;

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        /**
         * A non-empty address is shown in the row and sets the shoot page bundle's
         * isUploadLocation.
         */
        private String Address;

        public int getIsUploadImg() {
            return IsUploadImg;
        }

        public void setIsUploadImg(int isUploadImg) {
            IsUploadImg = isUploadImg;
        }

        /**
         * 1 shows the orange photo icon; the video flag below works the same way.
         */
        private int IsUploadImg;

        public int getIsUploadVideo() {
            return IsUploadVideo;
        }

        public void setIsUploadVideo(int isUploadVideo) {
            IsUploadVideo = isUploadVideo;
        }

        private int IsUploadVideo;
    }

    public String getDates() {
        return dates;
    }
}
