package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 只有状态和消息的回复。
 */
public class NullResultBean extends BaseResponse {
}
