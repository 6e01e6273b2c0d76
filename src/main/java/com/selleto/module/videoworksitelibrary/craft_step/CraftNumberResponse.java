/*
 * Server reply that adds one NewsNum object to BaseResponse, holding four int counts, one for each
 * of the worksite's bottom tabs.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 工地底部（验收/跟踪/延期/问题）消息数量
 */
public class CraftNumberResponse extends BaseResponse {

    /**
     * Holds the four counts. Each one is a plain int, so any count left unset reads as 0.
     */
    public NewsNum newsNum;

    public static class NewsNum {
        /**
         * 验收
         */
        public int materialNum;
        /**
         * 跟踪
         */
        public int inspectionNum;
        /**
         * 延期
         */
        public int adultsNum;
        /**
         * 问题
         */
        public int problemNum;
    }
}
