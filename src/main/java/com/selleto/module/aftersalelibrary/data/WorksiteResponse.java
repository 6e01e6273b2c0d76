/*
 * Holds a parsed worksite list whose JJList entries each carry a name, an integer id and an image
 * string.
 */
package com.selleto.module.aftersalelibrary.data;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 我的工地列表
 */
public class WorksiteResponse extends BaseResponse {

    public List<JJListBean> JJList;

    public static class JJListBean {
        public String JJName;
        public int JJId;
        public String JJImg;
    }
}
