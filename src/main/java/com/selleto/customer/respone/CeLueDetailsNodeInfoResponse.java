/*
 * Response wrapper whose single Data field holds one customer's node shot data.
 */
package com.selleto.customer.respone;

import com.selleto.customer.bean.CeLueDeatilsNodeInfoDateBean;
import com.selleto.lib.common.http.BaseCustomerResponse;

/**
 * 一个客户的节点拍摄
 */
public class CeLueDetailsNodeInfoResponse extends BaseCustomerResponse {

    public CeLueDeatilsNodeInfoDateBean Data;
}
