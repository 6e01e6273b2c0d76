package com.selleto.customer.respone;

/**
 * 跟单罚款列表中的一行（列表不读取字段）
 */
public class DoucumentaryFineResponse {
}
