package com.selleto.module.assignworker.new_worker;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 工价结算的一行
 */
public class PriceResponse extends BaseResponse {
}
