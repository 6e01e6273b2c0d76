/*
 * Holds the parsed reply for an operation history list. On top of what BaseResponse carries, it
 * keeps a list of DatasBean entries, each a plain record with completion type, add time, user
 * nickname, record count and two further fields. Every member is a bare getter or setter with no
 * checks, so null lists and null strings pass through unchanged.
 */
package com.selleto.module.worksitelistlibrary.list.operate_history;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 操作记录返回实体
 */

public class OperateHistoryResponse extends BaseResponse {


    /**
     * Stays null until setDatas is called, so callers of getDatas must handle null as well as an
     * empty list.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One history row. Each field keeps its Java default (null, 0 or false) until its setter is
     * called.
     */
    public static class DatasBean {

        private String completionType;
        private String addtime;
        private String userNickName;
        private int recordcount;

        public String getCompletionType() {
            return completionType;
        }

        public void setCompletionType(String completionType) {
            this.completionType = completionType;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public int getRecordcount() {
            return recordcount;
        }

        public void setRecordcount(int recordcount) {
            this.recordcount = recordcount;
        }

        private int CustomPrimaryKeyIdentify;
        private boolean IsSetCustomerFields;

        public int getCustomPrimaryKeyIdentify() {
            return CustomPrimaryKeyIdentify;
        }

        public void setCustomPrimaryKeyIdentify(int customPrimaryKeyIdentify) {
            CustomPrimaryKeyIdentify = customPrimaryKeyIdentify;
        }

        public boolean isIsSetCustomerFields() {
            return IsSetCustomerFields;
        }

        public void setIsSetCustomerFields(boolean isSetCustomerFields) {
            IsSetCustomerFields = isSetCustomerFields;
        }
    }
}
