/*
 * Parsed single after-sale order used to prefill the edit form; datas is one AfterInfoBean, not a
 * list.
 */
package com.selleto.module.aftersalelibrary.shoot;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 一张售后单（修改售后单时读取）
 */
public class AfterSalesInfoResponse extends BaseResponse {

    public AfterInfoBean datas;

    public static class AfterInfoBean {
        /**
         * Each user appears as an id plus a display name, the same pairs that
         * CreateAfterContract.Presenter.changeAfterSaleMan takes.
         */
        public int AfterSalesUserId;
        public String AfterSalesUserName;
        /** 工程部经理 */
        public int GcbUserId;
        public String GcbUserName;
        /** 售后文员 */
        public int AfterSalesClerkUserId;
        public String AfterSalesClerkUserName;
        public int Price;
        /** 整改天数 */
        public int RectifyDay;
        /** 责任方 */
        public String Responsible;
        public String Intro;
    }
}
