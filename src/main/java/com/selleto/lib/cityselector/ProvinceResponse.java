/*
 * Holds a parsed list of provinces or cities, each one an integer id and a name in ProvincesBean.
 */
package com.selleto.lib.cityselector;

import java.util.List;

/**
 * 省份或城市列表（GET_EJO_SUPPORT_CITY，带 pid 时为该省的城市）。
 */
public class ProvinceResponse {

    public List<ProvincesBean> provincesList;

    public static class ProvincesBean {
        public int pId;
        public String pName;
    }
}
