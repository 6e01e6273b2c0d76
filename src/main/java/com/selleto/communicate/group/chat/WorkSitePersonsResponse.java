/*
 * Server list of the people on a site. Each JJAboutBean carries an ID, nickname, avatar and role,
 * plus an isChecked flag that defaults to false.
 */
package com.selleto.communicate.group.chat;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工地相关人员，用于聊天面板中选择相关人
 */
public class WorkSitePersonsResponse extends BaseResponse {

    public List<JJAboutBean> JJAbout;

    public static class JJAboutBean {
        public int UserId;
        public String UserNickName;
        public String UserImg;
        public String RoleName;
        /**
         * 是否被选中（本地）
         */
        public boolean isChecked;
    }
}
