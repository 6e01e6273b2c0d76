/*
 * List of project supervisors kept in private fields with getters and setters; each entry's UserId
 * is an int, while most other selector lists hold user ids as text.
 */
package com.selleto.module.addworksite.selector.project_supervisor;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工程监理列表
 */
public class SupervisorResponse extends BaseResponse {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One supervisor: int id, nickname and avatar image, each with a plain getter and setter.
     */
    public static class DatasBean {
        private int UserId;
        private String UserNickName;
        private String UserImg;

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

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String userImg) {
            UserImg = userImg;
        }
    }
}
