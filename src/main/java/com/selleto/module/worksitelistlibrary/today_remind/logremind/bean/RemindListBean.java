/*
 * Server reply extending BaseResponse; datas holds the reminder items.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 提醒列表（按统计项查询的提醒）。
 */
public class RemindListBean extends BaseResponse {
    public List<TodayRemindBaseItem> datas;
}
