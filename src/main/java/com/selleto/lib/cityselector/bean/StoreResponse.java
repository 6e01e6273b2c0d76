/*
 * Holds a parsed store list in a field named company; each entry carries the same three fields as
 * CompanyBean.
 */
package com.selleto.lib.cityselector.bean;

import java.util.List;

/**
 * 某公司的门店（GET_USER_SUPPORT_COMPANY，UserId + TypeId=0）。
 */
public class StoreResponse {

    public List<StoreBean> company;

    public static class StoreBean {
        public int userId;
        public String userNickName;
        public String mendianName;
    }
}
