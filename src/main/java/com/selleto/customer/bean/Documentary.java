/*
 * Holds the measured-house entries for one follow-up record as a public list that callers read
 * directly.
 */
package com.selleto.customer.bean;

import java.util.List;

/**
 * 跟单详情中的量房信息
 */
public class Documentary {

    public List<DocumentaryInfo> documentaryInfo;
}
