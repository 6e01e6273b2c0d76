/*
 * Server reply with the user's envelope totals and profile.
 */
package com.selleto.module.videoworksitelibrary.red_envelope.bean;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 我的红包统计
 */
public class MyEnvelopeTotalInfo extends BaseResponse {

    public TotalInfo datas;

    public static class TotalInfo {
        /**
         * Sum of all amounts received, as a double. RedEnvelopeNum and JJNum are separate int
         * counts.
         */
        public double MoneyTotal;
        public int RedEnvelopeNum;
        public int JJNum;
        public String UserImg;
        public String UserNickName;
        public String RoleName;
    }
}
