/*
 * List of project managers in UserList; counts and points arrive as strings, buildingJJ names the
 * sites each manager has under construction, and isSelect is a client-side flag that marks the
 * chosen row rather than a server field.
 */
package com.selleto.module.addworksite.selector.project_manager;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 项目经理列表：剩余可接工地数、在建工地数、积分和在建小区
 */
public class ProjectManagerResponse extends BaseResponse {

    public List<UserListBean> UserList;

    public static class UserListBean {
        public String UserId;
        public String UserNickName;
        public String UserImg;
        /** 门店 */
        public String shop;
        /** 剩余可接工地数 */
        public String SurplusJJCount;
        /** 在建工地数 */
        public String BuildingJJCount;
        public String UserIntegral;
        public List<BuildingJJBean> buildingJJ;
        /** 本地选中状态 */
        public boolean isSelect;

        public static class BuildingJJBean {
            public String jjName;
        }
    }
}
