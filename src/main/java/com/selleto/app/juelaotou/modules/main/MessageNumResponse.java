/*
 * Reply body for the unread message total, which MainPresenter reads when status is 1.
 */
package com.selleto.app.juelaotou.modules.main;

import com.selleto.lib.common.http.BaseResponse;

public class MessageNumResponse extends BaseResponse {
    public int messageNum;   //	消息中心总的未读数量
}
