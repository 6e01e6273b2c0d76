/*
 * Server reply with one page of the user's envelope records.
 */
package com.selleto.module.videoworksitelibrary.red_envelope.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 我的红包记录（分页）
 */
public class EnvelopeRecordInfo extends BaseResponse {

    /**
     * Each record names the worksite and step it came from, with a date string and amount.
     */
    public List<RecordDetail> datas;

    public static class RecordDetail {
        public String JJName;
        public String PhotosName;
        public String UserImg;
        public String StrCreateDate;
        public double Money;
    }
}
