/*
 * Splits the per-role shooting reply into three parts: jjInfo for the site header, topUserData for
 * everyone attached to the site, and userData with one entry per role's shooting record. Each part
 * is null when the reply omits it.
 */
package com.selleto.module.materialchecklibrary.manager_list;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 材料各角色拍摄情况：工地信息、工地人员和各角色（监理/量房/配送/安装）的拍摄记录
 */
public class MaterialManagerResponse extends BaseResponse {

    public JjInfoBean jjInfo;
    public List<TopUserDataBean> topUserData;
    public List<UserDataBean> userData;

    public static class JjInfoBean {
        public String JJName;
        /** 户主姓名 */
        public String yName;
        /** 户主电话 */
        public String yTel;
        /** 开工天数 */
        public String startDay;
        public String area;
        public String Apartment;
        public String style;
        /** 开工日期 */
        public String startDate;
    }

    /**
     * Contact card for one person on the site; userTel is a plain string with no format checks.
     */
    public static class TopUserDataBean {
        public String userNickName;
        public String roleName;
        public String userImg;
        public String userTel;
        public int userId;
    }

    /**
     * isPsImg, isPsVideo and isPassed are int flags rather than booleans, and a flag missing from
     * the reply reads as 0.
     */
    public static class UserDataBean {
        public int roleId;
        /** 0 表示未指派 */
        public int userId;
        public String userNickName;
        public String userImg;
        public String userTel;
        /** 上传位置的时间 */
        public String createDate;
        /** 上传的位置 */
        public String intro;
        /** 是否有照片 */
        public int isPsImg;
        /** 是否有视频 */
        public int isPsVideo;
        /** 是否通过 */
        public int isPassed;
    }
}
