package com.selleto.module.worksitelistlibrary.today_statistics;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 今日统计的一行（拍摄、罚款、动态）。
 */
public class TodayStatisticsResponse extends BaseResponse {
}
