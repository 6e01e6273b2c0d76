/*
 * Server reply whose datas of 1 means the step has an envelope to collect.
 */
package com.selleto.module.videoworksitelibrary.shootpage.newpicandvideo.event;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 步骤红包状态：datas 为 1 表示有可领取的红包
 */
public class EnvelopeStatusRespons extends BaseResponse {

    public int datas;
}
