/*
 * Server reply whose datas is just the count of steps awaiting confirmation.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 需确认的步骤数量
 */
public class NeedConfirmStepNumResponse extends BaseResponse {

    public int datas;
}
