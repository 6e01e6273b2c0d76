/*
 * Extends BaseResponse rather than BaseCustomerResponse; isCheck is a plain field that starts
 * false on each new row.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 公司的跟单策略列表（status 0 成功）
 */
public class DocumentaryListResponse extends BaseResponse {

    public List<DataBean> Data;

    public static class DataBean {
        public String id;
        public String name;
        //是否选中，只在界面上用
        public boolean isCheck;
    }
}
