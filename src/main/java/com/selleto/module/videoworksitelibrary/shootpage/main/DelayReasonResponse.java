/*
 * Server reply listing delay reasons, each with an id, description and fine.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 延期原因列表
 */
public class DelayReasonResponse extends BaseResponse {

    public List<Reason> datas;

    public static class Reason {
        public int Id;
        public String Intro;
        /**
         * Fine is kept as a string, as in the other replies here.
         */
        public String Fine;
    }
}
