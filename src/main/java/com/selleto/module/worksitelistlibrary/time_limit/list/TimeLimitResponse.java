/*
 * Holds a page of duration-exception records. Each TimeLimit joins the site, the node, the
 * responsible and delaying users, the reason and days, the fine and its unit, and the remind,
 * delay and end times.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工期异常（延期）记录的一页。
 */
public class TimeLimitResponse extends BaseResponse {
    public List<TimeLimit> datas;

    public static class TimeLimit {
        public int JJID;//工地ID
        public String AddTime;
        public String JJName;
        public String ListingsImg;
        /**
         * The fine is a string, and it is read together with Unit to tell a per-time fine from a
         * per-day one.
         */
        public String Fine;//罚款
        public int Unit;//0 按次 1 按天
        public String AboutUserNickName;//责任人
        public String AboutRoleName;
        public String AboutUserImg;
        public String UserNickName;//延期人
        public String Reason;//延期原因
        public int PhotosFolderId;
        public String PhotosName;//节点
        public String TypeName;
        public int PostponeDay;//延期天数
        public String Fun;//"0" 未拍摄
        public String StrRemindDate;//提醒时间
        public String StrCreateDate;//延期时间
        public String StrEndDate;//延期至
        public int YanQiId;//大于0 已操作
        public int DEID;
    }
}
