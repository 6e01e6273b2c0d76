/*
 * Parsed page of after-sale orders; each AfterListBean row carries the order and JJ ids, a folder
 * id, name, date, staff name, status text and confirmation flag.
 */
package com.selleto.module.aftersalelibrary.shoot;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 售后列表（分页）
 */
public class AfterSaleListResponse extends BaseResponse {

    public List<AfterListBean> datas;

    public static class AfterListBean {
        /** 售后单id */
        public int AfterSalesId;
        public int JJId;
        /** 售后目录id */
        public int PhotosFolderId;
        public String JJName;
        /**
         * Kept as a string, so any date parsing or ordering happens outside this class.
         */
        public String CreateDate;
        /** 售后人员 */
        public String AfterSalesUserName;
        /** 整改状态 */
        public String StrStatus;
        /** 0 待确认，1 已确认 */
        public int IsConfirm;
    }
}
