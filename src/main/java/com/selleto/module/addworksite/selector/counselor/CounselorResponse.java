/*
 * List of counselors or customer managers in DesignerList, each with a user id, nickname, avatar
 * and phone, all held as text.
 */
package com.selleto.module.addworksite.selector.counselor;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 意向顾问 / 客户经理列表
 */
public class CounselorResponse extends BaseResponse {

    public List<DesignerListBean> DesignerList;

    public static class DesignerListBean {
        public String userid;
        public String UserNickName;
        public String UserImg;
        public String tel;
    }
}
