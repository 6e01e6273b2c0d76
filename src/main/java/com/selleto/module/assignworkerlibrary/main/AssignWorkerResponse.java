/*
 * Response body for the schedule request, built by XHttp.get from this class and extending
 * BaseResponse, which supplies status and msg. It holds the range start and end, a Day string, and
 * a list of SchedulingDate entries. Each SchedulingDate holds the SchedulingList rows for that
 * date, and each row holds its own SchedulingInfo records, forming a three-level tree: date, then
 * worker, then task detail. The presenter reads getSchedulingDate, getStartDate, getEndDate and
 * getDay only when status is 1.
 */
package com.selleto.module.assignworkerlibrary.main;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;

public class AssignWorkerResponse extends BaseResponse {

    /**
     * Returned by getDay and passed as the third argument to view.refreshHeadDate.
     */
    public String Day;
    /**
     * getSchedulingDate returns this list as it is, so it is null if it was never filled.
     */
    public ArrayList<SchedulingDate> SchedulingDate;
    public String startDate;

    public String endDate;

    public ArrayList<AssignWorkerResponse.SchedulingDate> getSchedulingDate() {
        return SchedulingDate;
    }

    /**
     * status and msg are inherited from BaseResponse; these getters only expose them.
     */
    public int getStatus(){
        return status;
    }

    public String getMsg(){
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

    public String getDates() {
        return dates;
    }

    /**
     * Top-level dates string, separate from the dates field of each SchedulingDate entry.
     */
    public String dates;





    /**
     * Non-static inner class, so creating an instance requires an enclosing AssignWorkerResponse
     * object; the same holds for SchedulingList and SchedulingInfo.
     */
    public   class SchedulingDate{
        public String dates;
        public ArrayList<SchedulingList> SchedulingList;
        public String getDates() {
            return dates;
        }



        public ArrayList<AssignWorkerResponse.SchedulingList> getSchedulingList() {
            return SchedulingList;
        }


    }
    /**
     * One worker's row under a date: user id, image, nickname, role and work time, plus that
     * worker's SchedulingInfo records.
     */
    public   class SchedulingList{

        public String UserID;
        public String UserImg;
        public String UserNickName;
        public String RoleName;
        public String workTime;
        public ArrayList<SchedulingInfo> SchedulingInfo;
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


        public ArrayList<AssignWorkerResponse.SchedulingInfo> getSchedulingInfo() {
            return SchedulingInfo;
        }


    }

    /**
     * Per-task detail for a worker; unlike the two classes above, its fields are private and are
     * reached through getters and setters.
     */
    public   class SchedulingInfo{

        private String Pid;
        private String StatusA;
        private String Remark;
        private String YqDateTime;
        private String SHUserNickName;
        private int photosFolderId;

        public String getSHUserNickName() {
            return SHUserNickName;
        }

        public void setSHUserNickName(String SHUserNickName) {
            this.SHUserNickName = SHUserNickName;
        }

        public String getPid() {
            return Pid;
        }

        public void setPid(String pid) {
            Pid = pid;
        }

        public String getStatusA() {
            return StatusA;
        }

        public void setStatusA(String statusA) {
            StatusA = statusA;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getYqDateTime() {
            return YqDateTime;
        }

        public void setYqDateTime(String yqDateTime) {
            YqDateTime = yqDateTime;
        }

        /**
         * Position is declared further down in the class; in Java, field order does not limit
         * access from methods.
         */
        public int getPosition() {
            return Position;
        }

        public void setPosition(int position) {
            Position = position;
        }


        public int getPhotosFolderId() {
            return photosFolderId;
        }

        public void setPhotosFolderId(int photosFolderId) {
            this.photosFolderId = photosFolderId;
        }

        private String Address;
        private String JJName;
        private int Position;
        private String PsTime;
        /**
         * Both upload values are plain ints; this class sets no meaning for them.
         */
        private int IsUploadImg;
        private int IsUploadVideo;

        public String getJJName() {
            return JJName;
        }

        public void setJJName(String JJName) {
            this.JJName = JJName;
        }


        public String getPsTime() {
            return PsTime;
        }

        public void setPsTime(String PsTime) {
            this.PsTime = PsTime;
        }


        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }


        public int getIsUploadImg() {
            return IsUploadImg;
        }

        public void setIsUploadImg(int IsUploadImg) {
            this.IsUploadImg = IsUploadImg;
        }


        public int getIsUploadVideo() {
            return IsUploadVideo;
        }

        public void setIsUploadVideo(int IsUploadVideo) {
            this.IsUploadVideo = IsUploadVideo;
        }

    }

}
