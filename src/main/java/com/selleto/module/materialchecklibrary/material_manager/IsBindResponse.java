/*
 * ysId defaults to 0 when the reply does not include it.
 */
package com.selleto.module.materialchecklibrary.material_manager;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 工地是否绑定了材料预算；绑定时 ysId 为预算id
 */
public class IsBindResponse extends BaseResponse {
    public int ysId;
}
