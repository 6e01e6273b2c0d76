/*
 * Holds the parsed list of companies, each with a user id, a nickname and an optional store name.
 */
package com.selleto.lib.cityselector.bean;

import java.util.List;

/**
 * 某城市里当前用户可选的公司（GET_USER_SUPPORT_COMPANY，userId + cityId）。
 */
public class CompanyResponse {

    public List<CompanyBean> company;

    public static class CompanyBean {
        /** 公司账号的用户 id，也用来查它的门店 */
        public int userId;
        public String userNickName;
        /** 门店名，可为空 */
        public String mendianName;
    }
}
