package com.selleto.customer.respone;

/**
 * 角色罚款明细列表中的一行（列表只显示时间栏，不读取字段）
 */
public class FineInfoResponse {
}
