/*
 * List of house-inspection companies in ZList, each with a text id, a name in UserNickName and an
 * avatar.
 */
package com.selleto.module.addworksite.selector.yanfang_company;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 验房公司列表
 */
public class YFCompanyResponse extends BaseResponse {

    public List<ZListBean> ZList;

    public static class ZListBean {
        public String UserId;
        public String UserNickName;
        public String UserImg;
    }
}
