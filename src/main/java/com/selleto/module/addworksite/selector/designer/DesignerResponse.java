/*
 * List of designers or budget clerks in DesignerList; each entry holds the user id, nickname,
 * avatar and phone as strings.
 */
package com.selleto.module.addworksite.selector.designer;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 设计师 / 预算员列表
 */
public class DesignerResponse extends BaseResponse {

    public List<DesignerListBean> DesignerList;

    public static class DesignerListBean {
        public String userid;
        public String UserNickName;
        public String UserImg;
        public String tel;
    }
}
