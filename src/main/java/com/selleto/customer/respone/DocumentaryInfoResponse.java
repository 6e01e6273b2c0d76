/*
 * Carries the follow-up detail reply; Data is a list, so a caller must check it is non-null and
 * non-empty before reading the entry at index 0.
 */
package com.selleto.customer.respone;

import com.selleto.customer.bean.CustomerDetailDataBean;
import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 跟单详情：客户信息（只用第一条）
 */
public class DocumentaryInfoResponse extends BaseCustomerResponse {

    public List<CustomerDetailDataBean> Data;
}
