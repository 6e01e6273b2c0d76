/*
 * Holds a parsed list of provinces or cities under datas. Unlike the other ProvincesBean, this one
 * also takes its id and name through a constructor.
 */
package com.selleto.lib.cityselector.popup_full_net;

import java.util.List;

/**
 * 当前用户可选的省份或城市（GET_USER_SUPPORT_CITY，带 pid 时为该省的城市）。
 */
public class ProvinceResponse {

    public List<ProvincesBean> datas;

    public static class ProvincesBean {
        public int pId;
        public String pName;

        public ProvincesBean(int pId, String pName) {
            this.pId = pId;
            this.pName = pName;
        }
    }
}
