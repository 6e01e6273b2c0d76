/*
 * Holds the parsed reply for receivables: an expected amount, a collected amount and a remark as
 * strings, plus a photo folder id, on top of BaseResponse's fields.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_photo;

import com.selleto.lib.common.http.BaseResponse;

public class ReceivablesResponse extends BaseResponse {

    public DatasBean datas;

    public static class DatasBean {
        /**
         * SKRemark : 收回备注
         * SSMoney : 已收金额
         * YSMoney : 应收金额
         */

        public String SKRemark;
        public String SSMoney;
        public String YSMoney;
        public int PhotosFolderId;
    }
}
