/*
 * Order details response whose entries carry the contact, room and fitment fields for the worksite
 * form.
 */
package com.selleto.module.addworksite;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 订单信息（从订单建工地时预填表单）
 */
public class DocumentaryBean extends BaseResponse {

    /**
     * A list, so a caller wanting one order reads its first entry after checking that the list is
     * not empty.
     */
    public List<DocumentaryInfoBean> documentaryInfo;

    public static class DocumentaryInfoBean {
        public String Tel;
        public String QQ;
        public String RoomNum;
        public String Name;
        /** 装修方式 */
        public String FitmentType;
        /** 户型 */
        public String RoomType;
    }
}
