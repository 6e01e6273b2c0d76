/*
 * Parsed list of suggested comment lines, each a DatasBean holding one comment string.
 */
package com.selleto.module.aftersalelibrary.evaluete;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 推荐评价语
 */
public class AfterSaleEvalueteResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {
        public String comment;
    }
}
