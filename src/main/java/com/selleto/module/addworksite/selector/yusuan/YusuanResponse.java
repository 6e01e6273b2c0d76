/*
 * List of a property's finished budgets in datas, each with an int Id and a Name.
 */
package com.selleto.module.addworksite.selector.yusuan;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 楼盘已完成的预算列表
 */
public class YusuanResponse extends BaseResponse {

    public List<YusuanBean> datas;

    public static class YusuanBean {
        public int Id;
        public String Name;
    }
}
