/*
 * After-sales staff in datas, each with an int user id, a nickname and the number of after-sales
 * orders in Total.
 */
package com.selleto.module.aftersalelibrary;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 某年某月的售后人员（售后列表按人员筛选）
 */
public class AfterSalesPersonListResponse extends BaseResponse {

    public List<DataBean> datas;

    public static class DataBean {
        public int UserId;
        public String UserNickName;
        /** 售后单数 */
        public int Total;
    }
}
