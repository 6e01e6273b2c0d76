/*
 * Server reply extending BaseResponse; datas holds the generated log halves.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 选择类别后的日志（按类别模板生成的文字和图片要求）。
 */
public class SelectLogClassResultBean extends BaseResponse {
    public List<LogListBean> datas;
}
