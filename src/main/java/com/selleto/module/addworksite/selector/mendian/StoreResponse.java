/*
 * List of stores in DesignerList; each store reuses the person-shaped entry of id, nickname,
 * avatar and phone.
 */
package com.selleto.module.addworksite.selector.mendian;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 门店列表
 */
public class StoreResponse extends BaseResponse {

    public List<DesignerListBean> DesignerList;

    public static class DesignerListBean {
        public String userid;
        public String UserNickName;
        public String UserImg;
        public String tel;
    }
}
