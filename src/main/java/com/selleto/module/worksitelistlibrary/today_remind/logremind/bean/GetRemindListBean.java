/*
 * Response for the unconfirmed date list; each entry is one step on one site, with its reminder
 * date and whether and when that date was confirmed.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 待确认的工期提醒（工期异常未确认）。
 */
public class GetRemindListBean extends BaseResponse {
    public List<DatasBean> datas;

    public static class DatasBean {
        public int JJId;
        public String JJName;
        public int PhotosFolderId;
        public String PhotosName;
        public String TypeName;
        public String ShotDate;//提醒日期
        public String StrConfirmDate;//确认日期
        public int IsConfirm;//1 已确认
        public int AutoDispatchingDay;//自动派单天数
    }
}
