/*
 * Single-field response; IsShow is an int, unlike the String IsTrue in AddWorksiteResponse.
 */
package com.selleto.module.addworksite;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 公司是否要求选择项目经理/设计师时弹窗选择：IsShow 1 弹窗，0 列表
 */
public class ShowPopupResponse extends BaseResponse {
    public int IsShow;
}
