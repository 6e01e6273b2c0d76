/*
 * Extends BaseResponse with one string field, datas, which carries the mute flag.
 */
package com.selleto.communicate.group.chat;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 当前用户在工地群中的禁言状态：datas 为 "1" 时被禁言
 */
public class ChatRoomResponse extends BaseResponse {
    public String datas;
}
