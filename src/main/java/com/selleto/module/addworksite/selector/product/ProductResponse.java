/*
 * List of decoration products in GoodsList, each pairing a text id with its name.
 */
package com.selleto.module.addworksite.selector.product;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 装修产品列表
 */
public class ProductResponse extends BaseResponse {

    public List<GoodsListBean> GoodsList;

    public static class GoodsListBean {
        public String GoodsId;
        public String GoodsName;
    }
}
