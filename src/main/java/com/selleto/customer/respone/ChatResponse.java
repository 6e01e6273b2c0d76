/*
 * Response wrapper; Data is a list even when the server returns only the one message just sent.
 */
package com.selleto.customer.respone;

import com.selleto.customer.bean.ChatMessage;
import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 跟单对话消息（查询的一页，或发送后服务器保存的那一条）
 */
public class ChatResponse extends BaseCustomerResponse {

    public List<ChatMessage> Data;
}
