/*
 * Server reply with one step's envelope details: the amount the current user received, the
 * envelope total and a list of who received how much and when.
 */
package com.selleto.module.videoworksitelibrary.red_envelope.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 步骤红包详情：自己领取的金额、红包总额及领取记录
 */
public class EnvelopeDetailInfo extends BaseResponse {

    public DetailsInfo datas;

    public static class DetailsInfo {
        /**
         * 我领取的金额（未领取为0）
         */
        public double Money;
        /**
         * 红包金额
         */
        public double RedEnvelopeMoney;
        /**
         * One entry per receiver, each with a nickname, avatar, a preformatted date string and the
         * amount.
         */
        public List<RecordDetail> RecordList;

        public static class RecordDetail {
            public String UserNickName;
            public String UserImg;
            public String StrCreateDate;
            /**
             * Amount this receiver got, kept apart from the user's own Money above.
             */
            public double Money;
        }
    }
}
