/*
 * Each InputItem pairs a numeric inputId with an inputKey label and its inputVlue, both kept as
 * plain strings.
 */
package com.selleto.module.materialchecklibrary.shoot.worksite_photo;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 测量属性列表（量房拍摄时填写的测量值）
 */
public class InputListResponse extends BaseResponse {

    public List<InputItem> inputItems;

    public static class InputItem {
        public int inputId;
        public String inputKey;
        public String inputVlue;
    }
}
