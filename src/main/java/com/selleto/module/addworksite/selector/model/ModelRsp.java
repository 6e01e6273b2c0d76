/*
 * List of budget templates in datas, each with an int Id and a Title.
 */
package com.selleto.module.addworksite.selector.model;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 预算模板列表
 */
public class ModelRsp extends BaseResponse {

    public List<ModelListBean> datas;

    public static class ModelListBean {
        public int Id;
        public String Title;
    }
}
