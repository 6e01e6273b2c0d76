/*
 * Describes the response to the change-record request: XHttp.get builds an instance of this class
 * from the server reply. The status and msg that BudgetChangeAct checks come from BaseResponse.
 * The datas list holds one DatasBean per change record, and each record is read field by field by
 * the list adapter.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;


public class BudgetChangeBean extends BaseResponse {

    /**
     * Stays null until set, and its contents are passed straight to the adapter's replaceData.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Intro and Num describe the value after the change, while OldIntro and OldNum describe the
     * value before it. The row shows the old pair only when OldIntro is non-empty.
     */
    public static class DatasBean {
        private int Id;
        private String Intro;
        private int Num;
        /**
         * This is already a formatted string and is shown exactly as received, with no date
         * parsing here.
         */
        private String StrCreateDate;
        private String OldIntro;
        /**
         * As an int, this defaults to 0 when unset, but it is displayed only when OldIntro has
         * text.
         */
        private int OldNum;
        private int UserId;
        private String UserNickName;
        private String RoleName;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String intro) {
            Intro = intro;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int num) {
            Num = num;
        }

        public String getStrCreateDate() {
            return StrCreateDate;
        }

        public void setStrCreateDate(String strCreateDate) {
            StrCreateDate = strCreateDate;
        }

        public String getOldIntro() {
            return OldIntro;
        }

        public void setOldIntro(String oldIntro) {
            OldIntro = oldIntro;
        }

        public int getOldNum() {
            return OldNum;
        }

        public void setOldNum(int oldNum) {
            OldNum = oldNum;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String userNickName) {
            UserNickName = userNickName;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String roleName) {
            RoleName = roleName;
        }
    }
}
