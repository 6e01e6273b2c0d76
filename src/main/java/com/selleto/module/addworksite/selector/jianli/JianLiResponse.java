/*
 * List of supervisors in DesignerList, using the same four text fields as the designer list: id,
 * nickname, avatar and phone.
 */
package com.selleto.module.addworksite.selector.jianli;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 监理列表
 */
public class JianLiResponse extends BaseResponse {

    public List<DesignerListBean> DesignerList;

    public static class DesignerListBean {
        public String userid;
        public String UserNickName;
        public String UserImg;
        public String tel;
    }
}
