/*
 * Holds the reply of the worksite list request: a BaseResponse whose datas list carries DatasBean
 * rows, each with one worksite's display fields. MyWorksitePresenter gives this class to XHttp.get
 * for server pages and also builds DatasBean rows from locally cached worksites, so a row may come
 * from either source.
 */
package com.selleto.module.worksitelistlibrary.list;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class WorksiteListResponse extends BaseResponse {

    /**
     * May be null when a reply has no list. The presenter checks it with RuleUtils.isEmptyList
     * before looping, and loadWorksiteInfo returns early on null.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Plain holder with no checks, so each field stays null or 0 until a setter or the response
     * parsing fills it.
     */
    public static class DatasBean {
        private String Received;
        private String Unclaimed;

        public String getReceived() {
            return Received;
        }

        public void setReceived(String received) {
            Received = received;
        }

        public String getUnclaimed() {
            return Unclaimed;
        }

        public void setUnclaimed(String unclaimed) {
            Unclaimed = unclaimed;
        }

        // 项目周期
        private int ContractDay;

        /***
         * 拍摄是否异常
         */
        private int ShootingAbnormalab;

        //房间号
        private String RoomNumber;

        public int getContractDay() {
            return ContractDay;
        }

        public void setContractDay(int ContractDay) {
            this.ContractDay = ContractDay;
        }

        public int getShootingAbnormalab() {
            return ShootingAbnormalab;
        }

        public void setShootingAbnormalab(int ShootingAbnormalab) {
            this.ShootingAbnormalab = ShootingAbnormalab;
        }

        /**
         * After a server page loads, MyWorksitePresenter appends this value, after a space, to
         * ListingsName.
         */
        public String getRoomNumber() {
            return RoomNumber;
        }

        public void setRoomNumber(String RoomNumber) {
            this.RoomNumber = RoomNumber;
        }

        /**
         * Rows built from the cache take StartDate from strDate and PbDateTime from lastDate.
         */
        private String StartDate;
        private String PbDateTime;
        /**
         * Kept as text, but the presenter parses it to int when queueing downloads, so ids must be
         * decimal integers.
         */
        private String JJId;
        private String ListingsImg;
        /**
         * For server rows this ends up as the name, a space and the room number, while rows built
         * from the cache keep the bare name.
         */
        private String ListingsName;
        /**
         * Rows built from the cache fill this from decorationProcedure.
         */
        private String Week;
        private String SAddress;
        /**
         * Copied from the cache for local rows; the presenter's download decision reads the ended
         * flag from the database instead of this field.
         */
        private int IsEnd;
        /**
         * Rows built from the cache fill this by parsing startDays as an int.
         */
        private int Duration;
        private int num;
        private int zlysunm;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getZlysunm() {
            return zlysunm;
        }

        public void setZlysunm(int zlysunm) {
            this.zlysunm = zlysunm;
        }

        /**
         * 工地联系人名称
         */
        private String UserNickName;

        /**
         * 工长姓名
         */
        private String ForemanName;
        /**
         * 差评次数
         * **/
        private int Poornum;

        /**
         * Rows built from the cache copy this from the cache's Poornum.
         */
        public int getPoornum() {
            return Poornum;
        }

        public void setPoornum(int poornum) {
            Poornum = poornum;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getPbDateTime() {
            return PbDateTime;
        }

        public void setPbDateTime(String PbDateTime) {
            this.PbDateTime = PbDateTime;
        }

        public String getJJId() {
            return JJId;
        }

        public void setJJId(String JJId) {
            this.JJId = JJId;
        }

        public String getListingsImg() {
            return ListingsImg;
        }

        public void setListingsImg(String ListingsImg) {
            this.ListingsImg = ListingsImg;
        }

        public String getListingsName() {
            return ListingsName;
        }

        public void setListingsName(String ListingsName) {
            this.ListingsName = ListingsName;
        }

        public String getWeek() {
            return Week;
        }

        public void setWeek(String Week) {
            this.Week = Week;
        }

        public String getSAddress() {
            return SAddress;
        }

        public void setSAddress(String SAddress) {
            this.SAddress = SAddress;
        }

        public int getIsEnd() {
            return IsEnd;
        }

        public void setIsEnd(int IsEnd) {
            this.IsEnd = IsEnd;
        }

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        /**
         * Rows built from the cache never hold null here, because empty or null becomes ""; server
         * rows hold whatever the reply gave.
         */
        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String userNickName) {
            UserNickName = userNickName;
        }

        /**
         * Same as UserNickName: cache-built rows turn an empty or null value into "".
         */
        public String getForemanName() {
            return ForemanName;
        }

        public void setForemanName(String foremanName) {
            ForemanName = foremanName;
        }
    }

}
