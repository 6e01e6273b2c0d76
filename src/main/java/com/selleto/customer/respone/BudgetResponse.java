/*
 * Response holding the company's budget templates; each DatasDTO carries only an id and a title,
 * both read through getters.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 公司的预算模板列表（status 1 成功）
 */
public class BudgetResponse extends BaseResponse {

    /**
     * Null when the body has no datas field, so check it before iterating.
     */
    private List<DatasDTO> datas;

    public List<DatasDTO> getDatas() {
        return datas;
    }

    /**
     * 一个预算模板，Serializable 以便放进 Intent 传给 SelectActivity
     */
    public static class DatasDTO implements Serializable {
        private int Id;
        private String Title;

        public int getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }
    }
}
