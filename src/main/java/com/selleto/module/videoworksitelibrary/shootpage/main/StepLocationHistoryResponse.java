/*
 * Server reply listing a step's removed locations, each with the removal time and the user who
 * removed it.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 步骤取消定位的历史记录
 */
public class StepLocationHistoryResponse extends BaseResponse {

    /**
     * List key is PositionSel, which differs from the field names in the other location replies.
     */
    public List<StepLocationHistory> PositionSel;

    public static class StepLocationHistory {
        public String DelTime;
        public String UserName;
    }
}
