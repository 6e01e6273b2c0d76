/*
 * Plain response for the ranking page that does not extend BaseResponse. It has its own Code,
 * Message and Data fields. Each entry pairs a user nickname with customer counts, amounts and rank
 * positions.
 */
package com.selleto.module.worksitelistlibrary.ranking.bean;

import java.util.List;

/**
 * 跟单排名的一页（Code 为 0 表示成功）。
 */
public class RankingDataBean {
    public int Code;
    public String Message;
    public List<DataBean> Data;

    public static class DataBean {
        public String UserNickName;
        public int Total;//客户数量
        public int DepositRanking;//定金排名
        public int DepositTotal;//定金单数
        public double Deposit;//定金金额
        public int DepositProbabilityRanking;//转定率排名
        public double DepositProbability;//转定率（小数）
        public int OutputvalueRanking;//产值排名
        public int OutputvalueTotal;//产值单数
        public double Outputvalue;//产值金额
    }
}
