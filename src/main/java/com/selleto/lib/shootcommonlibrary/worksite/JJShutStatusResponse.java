/*
 * Gson-mapped response body holding a list of status records. Each JJShutStatus binds a
 * capitalized JSON key to a private field through @SerializedName and exposes it with a getter and
 * setter pair. Because the record implements Serializable, it can be placed in a Bundle or written
 * with Java serialization.
 */
package com.selleto.lib.shootcommonlibrary.worksite;

import com.selleto.lib.common.http.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JJShutStatusResponse extends BaseResponse {

    /**
     * No annotation, so Gson reads the JSON key "datas" exactly. The field stays null when the key
     * is absent.
     */
    public List<JJShutStatus> datas;

    public static class JJShutStatus implements Serializable {

        /**
         * Gson matches keys case-sensitively, so the JSON key must be spelled "JJId" exactly, not
         * "JJid" or "jjId".
         */
        @SerializedName("JJId")
        private int jJId;
        @SerializedName("JJName")
        private String jJName;
        /**
         * The JSON key "Status" is stored under the Java name statusX. Renaming the key on the
         * wire only needs this annotation changed, not the accessors.
         */
        @SerializedName("Status")
        private int statusX;
        /**
         * Dates, start date, end date and week are kept as raw strings. Nothing here parses or
         * checks their format.
         */
        @SerializedName("Dates")
        private String dates;
        @SerializedName("Intro")
        private String intro;
        /**
         * An int, so a missing or null CallDuration leaves 0, which looks the same as a real zero.
         */
        @SerializedName("CallDuration")
        private int callDuration;
        @SerializedName("StartDate")
        private String startDate;
        @SerializedName("EndDate")
        private String endDate;
        @SerializedName("FineAsk")
        private String fineAsk;
        @SerializedName("Week")
        private String week;
        @SerializedName("NickName")
        private String nickName;
        @SerializedName("Phone")
        private String phone;

        public int getJJId() {
            return jJId;
        }

        public void setJJId(int jJId) {
            this.jJId = jJId;
        }

        public String getJJName() {
            return jJName;
        }

        public void setJJName(String jJName) {
            this.jJName = jJName;
        }

        /**
         * The accessor names follow the Java field names, not the JSON keys, so code using
         * getStatusX is unaffected by the "Status" key.
         */
        public int getStatusX() {
            return statusX;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }

        public String getDates() {
            return dates;
        }

        public void setDates(String dates) {
            this.dates = dates;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getCallDuration() {
            return callDuration;
        }

        public void setCallDuration(int callDuration) {
            this.callDuration = callDuration;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getFineAsk() {
            return fineAsk;
        }

        public void setFineAsk(String fineAsk) {
            this.fineAsk = fineAsk;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
